package com.google.android.gms.internal.auth;

import com.google.android.gms.tasks.TaskCompletionSource;

import remote.StatusCallback;

/**
 * Stand-in for Play services' auth callback (minified name): completes the task when the remote
 * end calls back.
 */
public class f0_2 extends StatusCallback {
    public f0_2(TaskCompletionSource source, int kind) {
        super(source, kind);
    }
}

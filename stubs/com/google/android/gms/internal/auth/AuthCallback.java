package com.google.android.gms.internal.auth;

import com.google.android.gms.tasks.TaskCompletionSource;

import remote.StatusCallback;

/**
 * Stand-in for Play services' auth callback: completes the task when the remote end calls back.
 */
public class AuthCallback extends StatusCallback {
    public AuthCallback(TaskCompletionSource source, int kind) {
        super(source, kind);
    }
}

package com.google.android.gms.internal.auth;

import android.os.IBinder;

import remote.RemoteClient;

/**
 * Stand-in for Play services' auth client (minified name): getService gives the auth service
 * proxy to the bound binder.
 */
public class a0_2 extends RemoteClient {
    public a0_2(IBinder binder) {
        super(binder);
    }

    @Override
    public Object getService() {
        return new c0_2(this.binder);
    }
}

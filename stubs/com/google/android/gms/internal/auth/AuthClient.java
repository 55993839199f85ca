package com.google.android.gms.internal.auth;

import android.os.IBinder;

import remote.RemoteClient;

/**
 * Stand-in for Play services' auth client: getService gives the auth service proxy to the bound
 * binder.
 */
public class AuthClient extends RemoteClient {
    public AuthClient(IBinder binder) {
        super(binder);
    }

    @Override
    public Object getService() {
        return new AuthService(this.binder);
    }
}

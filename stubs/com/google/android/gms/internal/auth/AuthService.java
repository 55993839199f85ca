package com.google.android.gms.internal.auth;

import android.os.IBinder;

import identity.BaseIdentityService;

/**
 * Stand-in for Play services' auth service proxy: obtainParcel() gives a request parcel and
 * sendTransaction(code, parcel) sends it.
 */
public class AuthService extends BaseIdentityService {
    public AuthService(IBinder remote) {
        super(remote);
    }
}

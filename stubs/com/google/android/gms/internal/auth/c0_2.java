package com.google.android.gms.internal.auth;

import android.os.IBinder;
import android.os.Parcel;

import identity.BaseIdentityService;

/**
 * Stand-in for Play services' auth service proxy (minified name): zza() a request parcel,
 * zzc(code, parcel) sends it.
 */
public class c0_2 extends BaseIdentityService {
    public c0_2(IBinder remote) {
        super(remote);
    }

    public final Parcel zza() {
        return obtainParcel();
    }

    public final void zzc(int code, Parcel data) {
        sendTransaction(code, data);
    }
}

package com.google.android.gms.internal.auth;

import android.os.IInterface;
import android.os.Parcel;

import remote.ParcelHelper;

/**
 * Stand-in for Play services' parcel writer (minified name): d writes the callback's binder.
 */
public final class p0_2 {
    public static void d(Parcel parcel, IInterface callback) {
        ParcelHelper.writeCallback(parcel, callback);
    }
}

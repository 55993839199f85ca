package com.google.android.gms.internal.auth;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import identity.BaseIdentityService;
import remote.StatusCallback;

/**
 * Stand-in for Play services' remote end: reads each request (interface token, callback binder,
 * then the request string when there is one) and calls the callback back with a Status and a
 * result made from the request code and string. An empty request string is refused.
 */
public final class ServiceBinder extends Binder {
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        data.enforceInterface(BaseIdentityService.DESCRIPTOR);
        IBinder callback = data.readStrongBinder();
        String request = data.dataAvail() > 0 ? data.readString() : null;
        Parcel answer = Parcel.obtain();
        try {
            if (request != null && request.isEmpty()) {
                new Status(CommonStatusCodes.DEVELOPER_ERROR, "empty request").writeToParcel(answer, 0);
                answer.writeString(null);
            } else {
                new Status(CommonStatusCodes.SUCCESS).writeToParcel(answer, 0);
                answer.writeString(code + (request == null ? "" : ":" + request));
            }
            answer.setDataPosition(0);
            callback.transact(StatusCallback.CALLBACK, answer, null, IBinder.FLAG_ONEWAY);
        } finally {
            answer.recycle();
        }
        if (reply != null) {
            reply.writeNoException();
        }
        return true;
    }
}

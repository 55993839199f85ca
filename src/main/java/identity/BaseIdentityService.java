package identity;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy to a remote service: each request starts with the interface token and is sent to the
 * remote binder, which answers through the callback binder the request carries.
 */
public class BaseIdentityService {
    public static final String DESCRIPTOR = "identity.BaseIdentityService";
    public final IBinder remote;

    public BaseIdentityService(IBinder remote) {
        this.remote = remote;
    }

    public final Parcel obtainParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    public final void sendTransaction(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}

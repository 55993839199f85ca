/*
 * Proxy over a remote binder that exposes BaseIdentityService's parcel setup and transaction as
 * newParcel and transact, with nothing added.
 */
package remote;

import android.os.IBinder;
import android.os.Parcel;

import identity.BaseIdentityService;

public class RemoteService extends BaseIdentityService {
    public RemoteService(IBinder remote) {
        super(remote);
    }

    public final Parcel newParcel() {
        return obtainParcel();
    }

    public final void transact(int code, Parcel data) {
        sendTransaction(code, data);
    }
}

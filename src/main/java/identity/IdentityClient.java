/*
 * Remote client whose getService wraps the same binder in an IdentityService instead of a plain
 * RemoteService.
 */
package identity;

import android.os.IBinder;

import remote.RemoteClient;

public class IdentityClient extends RemoteClient {
    public IdentityClient(IBinder binder) {
        super(binder);
    }

    @Override
    public Object getService() {
        return new IdentityService(this.binder);
    }
}

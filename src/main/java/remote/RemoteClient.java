package remote;

import android.os.IBinder;

/**
 * Client of a remote service bound as binder; getService gives the proxy that sends requests.
 */
public class RemoteClient {
    public final IBinder binder;

    public RemoteClient(IBinder binder) {
        this.binder = binder;
    }

    public Object getService() {
        return new RemoteService(this.binder);
    }
}

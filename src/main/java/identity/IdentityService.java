/*
 * Identity proxy that adds nothing to BaseIdentityService's interface-token and transaction
 * handling.
 */
package identity;

import android.os.IBinder;

public class IdentityService extends BaseIdentityService {
    public IdentityService(IBinder remote) {
        super(remote);
    }
}

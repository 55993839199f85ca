/*
 * A StatusCallback fixed to kind 0 that completes the given task source from the remote reply.
 */
package identity;

import com.google.android.gms.tasks.TaskCompletionSource;

import remote.StatusCallback;

public class IdentityCallback extends StatusCallback {
    public IdentityCallback(TaskCompletionSource source) {
        super(source, 0);
    }
}

/*
 * StatusCallback fixed to kind 0 that completes the given task source.
 */
package remote;

import com.google.android.gms.tasks.TaskCompletionSource;

public class TaskCallback extends StatusCallback {
    public TaskCallback(TaskCompletionSource source) {
        super(source, 0);
    }
}

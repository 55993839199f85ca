/*
 * Answers a Google Play services Task with JSON for JavaScript. Kind 0 reports a revoke-access
 * result and kind 1 a sign-out result, both sent straight to MainActivity.sendResultToJs; any
 * other kind treats owner as a JsBridge and hands the token task to a TokenRunnable.
 */
package app.bridge;

import com.cetupand.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskCompleteListener implements OnCompleteListener {

    public final int callbackId;
    public final Object owner;
    public final int kind;

    public TaskCompleteListener(Object owner, int callbackId, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.callbackId = callbackId;
    }

    @Override
    public final void onComplete(Task task) {
        String msg;
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.owner;
                // Only task.isSuccessful() is read; the task's exception text is not passed on.
                if (task.isSuccessful()) {
                    msg = "{\"success\":true,\"message\":\"Access revoked successfully\"}";
                } else {
                    msg = "{\"success\":false,\"error\":\"Revoke access failed\"}";
                }
                mainActivity.sendResultToJs(this.callbackId, msg);
                break;
            case 1:
                MainActivity mainActivity2 = (MainActivity) this.owner;
                if (task.isSuccessful()) {
                    msg = "{\"success\":true,\"message\":\"Signed out successfully\"}";
                } else {
                    msg = "{\"success\":false,\"error\":\"Sign out failed\"}";
                }
                mainActivity2.sendResultToJs(this.callbackId, msg);
                break;
            default:
                final JsBridge bridge = (JsBridge) this.owner;
                // The TokenRunnable runs on the UI thread through the bridge's activity, carrying
                // callbackId and the finished task.
                Runnable callback = new TokenRunnable(this.callbackId, bridge, task);
                bridge.activity.runOnUiThread(callback);
                break;
        }
    }
}

/*
 * Delivers a finished push-token request to JavaScript. run reads the task; on success it stores
 * the token on the owning JsBridge and builds a success JSON. On failure it builds an error JSON
 * with the escaped exception message, or a fixed text when there is no exception. It then hands
 * the JSON to the activity's sendResultToJs under callbackId. The task must already be complete,
 * since its result is read directly.
 */
package app.bridge;

import com.cetupand.MainActivity;
import com.google.android.gms.tasks.Task;

public final class TokenRunnable implements Runnable {
    /**
     * Tells the JavaScript side which pending call this result answers.
     */
    public final int callbackId;
    public final Task task;
    public final JsBridge owner;

    public TokenRunnable(int callbackId, JsBridge owner, Task task) {
        this.owner = owner;
        this.task = task;
        this.callbackId = callbackId;
    }

    @Override
    public final void run() {
        JsBridge bridge = this.owner;
        String result;
        if (this.task.isSuccessful() && this.task.getResult() != null) {
            String token = (String)this.task.getResult();
            bridge.fcmToken = token;
            result = "{\"success\":true,\"token\":\"" + token + "\",\"source\":\"firebase\"}";
        } else {
            String error = this.task.getException() != null ? this.task.getException().getMessage() : "FCM token is null";
            result = "{\"success\":false,\"error\":\"" + JsonObjectWriter.escapeJson(error) + "\"}";
        }

        ((MainActivity)bridge.activity).sendResultToJs(callbackId, result);
    }
}

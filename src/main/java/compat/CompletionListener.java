package compat;

import android.content.Context;

import app.bridge.JsBridge;
import app.bridge.TokenRunnable;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion of a refreshed push token: stores the token where getFCMToken reads it, then reports
 * the task to the bridge's callback id on the UI thread.
 */
public final class CompletionListener implements OnCompleteListener {
    public final int kind;
    public final JsBridge bridge;

    public CompletionListener(int kind, JsBridge bridge) {
        this.kind = kind;
        this.bridge = bridge;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful() && task.getResult() != null) {
            this.bridge.activity.getSharedPreferences("fcm_prefs", Context.MODE_PRIVATE)
                    .edit().putString("fcm_token", (String) task.getResult()).apply();
        }
        this.bridge.activity.runOnUiThread(new TokenRunnable(this.bridge.callbackId, this.bridge, task));
    }
}

/*
 * Runnable for the UI thread: with kind 0 it runs script in the activity's WebView, and with any
 * other kind it shows a short toast naming script as something that failed to open.
 */
package app.bridge;

import android.webkit.WebView;
import android.widget.Toast;

import com.cetupand.MainActivity;

public final class MainThreadTask implements Runnable {

    public final int kind;
    public final String script;
    public final MainActivity activity;

    public MainThreadTask(MainActivity activity, String script, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.script = script;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WebView webView = this.activity.webView;
                if (webView != null) {
                    // The null callback discards the script's result.
                    webView.evaluateJavascript(this.script, null);
                    break;
                } else {
                    // Without a WebView, the script is dropped.
                    return;
                }
            default:
                Toast.makeText(this.activity, "Failed to open " + this.script, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}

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
        int kindIdx = this.kind;
        String code = this.script;
        MainActivity instance = this.activity;
        switch (kindIdx) {
            case 0:
                WebView webView = instance.webView;
                if (webView != null) {
                    webView.evaluateJavascript(code, null);
                    break;
                } else {
                    return;
                }
            default:
                Toast.makeText(instance, "Failed to open " + code, 0).show();
                break;
        }
    }
}

package app.bridge;

import com.cetupand.MainActivity;

/**
 * Runnable posted to the UI thread. Kind 5 reloads the WebView of the JsBridge's activity.
 */
public final class ReloadRunnable implements Runnable {
    public final int kind;
    public final Object owner;

    public ReloadRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 5:
                ((MainActivity) ((JsBridge) this.owner).activity).webView.reload();
                break;
        }
    }
}

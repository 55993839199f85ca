package app.bridge;

import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cetupand.MainActivity;

/**
 * Custom WebChromeClient to handle:
 * - Custom view/fullscreen video
 * - New tab/window creation (opens in external browser)
 * - JavaScript console messages
 */
public final class AppWebChromeClient extends WebChromeClient {
    // region Fields

    public final MainActivity activity;

    // endregion

    // region Constructors

    public AppWebChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    // endregion

    // region WebChromeClient Overrides

    /**
     * Handles console messages from JavaScript.
     * Messages are not logged.
     */
    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return true;
    }

    /**
     * Handles popup windows and new tabs.
     * Opens URLs in external browser instead of creating new WebView instances.
     */
    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Create a temporary WebView to capture the URL
        WebView newWebView = new WebView(view.getContext());
        newWebView.setWebViewClient(new AppWebViewClient(1, this));

        // Hand the temporary WebView to the requesting page
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();

        return true;
    }

    @Override
    public final void onHideCustomView() {
        // Fullscreen video not supported in this app
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
        callback.onCustomViewHidden();
    }

    // endregion
}

/*
 * Handles WebView callbacks in two roles, chosen by kind. Kind 0 serves the MainActivity's own
 * WebView: main-frame errors load a local error page, a dead renderer recreates the activity, and
 * navigations either go out to another app or are reported back to JavaScript when they reach the
 * lobby URL. Any other kind serves the temporary popup WebView made by AppWebChromeClient, which
 * hands its first URL to a browser and is then destroyed. Each callback casts owner to the type
 * that its kind implies.
 */
package app.bridge;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cetupand.MainActivity;

/**
 * Custom WebViewClient to handle:
 * - Error pages and navigation
 * - External URLs
 * - Splash screen hiding on page finish
 */
public final class AppWebViewClient extends WebViewClient {
    // region Fields

    public final int kind;
    /**
     * A MainActivity when kind is 0, otherwise the AppWebChromeClient that created the popup; a
     * mismatch throws ClassCastException in the casts below.
     */
    public final Object owner;

    // endregion

    // region Constructors

    public AppWebViewClient(final int kind, final Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    // endregion

    // region WebViewClient Overrides

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Each finished page, including the error page loaded below, posts the same
        // PageLoadedRunnable that JsBridge.hideSplashScreen posts.
        switch (this.kind) {
            case 0:
                MainActivity activity = (MainActivity) owner;
                activity.runOnUiThread(new PageLoadedRunnable(7, activity));
                super.onPageFinished(view, url);
                return;
            default:
                super.onPageFinished(view, url);
                return;
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        switch (kind) {
            case 0:
                // Failed subresources such as images are ignored; only a failed top-level document
                // is replaced by error.html, and the runnable is posted here as well.
                if (request.isForMainFrame()) {
                    MainActivity activity = (MainActivity) owner;
                    activity.runOnUiThread(new PageLoadedRunnable(7, activity));
                    // Builds "Error: <code> - <description>" and adds " - <url>" only when the
                    // request has one; for example, code -2 with description D and no URL gives
                    // "Error: -2 - D".
                    String errorMessage = "Error: " + error.getErrorCode();
                    errorMessage += " - " + error.getDescription();
                    
                    if(request.getUrl() != null) {
                        errorMessage += " - " + request.getUrl().toString();
                    }
    
                    if (activity.webView != null) {
                        // Uri.encode escapes spaces, colons and slashes so the whole message stays
                        // a single query value; nothing is loaded while activity.webView is null.
                        String encodedErrorMessage = android.net.Uri.encode(errorMessage);
                        activity.webView.loadUrl("file:///android_asset/error.html?error=" + encodedErrorMessage);
                    }
                }
                break;
            default:
                super.onReceivedError(view, request, error);
                break;
        }
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        switch (kind) {
            case 0:
                if (request.isForMainFrame()) {
                    MainActivity activity = (MainActivity) owner;
                    activity.runOnUiThread(new PageLoadedRunnable(7, activity));
                    int statusCode = errorResponse.getStatusCode();
                    String errorMessage = "Error: " + statusCode;
            
                    if (request.getUrl() != null) {
                        String url = request.getUrl().toString();
                        try {
                            Uri uri = Uri.parse(url);
                            String path = uri.getPath();
                            // The path already begins with a slash, so it goes straight after the
                            // code: status 404 with path /lobby gives "Error: 404/lobby". An empty
                            // path or a parse exception appends a slash and the full URL instead.
                            if (path != null && !path.isEmpty()) {
                                errorMessage += path;
                            } else {
                                errorMessage += "/" + url;
                            }
                        } catch (Exception e) {
                            errorMessage += "/" + url;
                        }
                    }
            
                    if (activity.webView != null) {
                        String encodedErrorMessage = Uri.encode(errorMessage);
                        activity.webView.loadUrl("file:///android_asset/error.html?error=" + encodedErrorMessage);
                    }
                }
                break;
            default:
                super.onReceivedHttpError(view, request, errorResponse);
                break;
    
        }
    }

    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        switch (this.kind) {
            case 0:
                MainActivity activity = (MainActivity) this.owner;
                // recreate() restarts the activity from onCreate; returning true reports the crash
                // as handled, whereas returning false would let the system end the app process.
                activity.recreate();
                return true;
            default:
                return super.onRenderProcessGone(view, detail);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (kind) {
            case 0:
                String url = request.getUrl().toString();
                boolean handled = false;
                // An empty URL skips both checks and returns false, so WebView loads it itself.
                if (!TextUtils.isEmpty(url)) {
                    MainActivity activity = (MainActivity) owner;

                    // Check for external URLs
                    if (MainActivity.isExternalUrl(activity, url)) {
                        // External URLs are tested before the lobby prefix, so a URL that matches
                        // both leaves the app and is never reported to JavaScript.
                        MainActivity.openExternalUrl(activity, url);
                        handled = true;
                    }
                    // URLs starting with the lobby URL are reported back to JavaScript
                    else if (activity.lobbyUrl != null && activity.lobbyUrl.length() > 0 && url.startsWith(activity.lobbyUrl)) {
                        // escapeJson also writes each '/' as '\/', which JSON parsers read back as
                        // '/'.
                        String resultString = "{\"success\":true,\"url\":\"" + JsonObjectWriter.escapeJson(url) + "\"}";

                        // Replies to the callback ID stored by JsBridge.setLobbyUrl; returning
                        // true keeps the WebView from loading the lobby URL.
                        activity.sendResultToJs(activity.lobbyCallbackId, resultString);
                        handled = true;
                    } else {
                        // Let WebView handle other URLs
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                }
                return handled;
            default:
                return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // For kinds other than 0, the request overload above defers to WebViewClient, whose
        // default forwards the URL string to this method, so popup navigations end in the default
        // branch here.
        switch (this.kind) {
            case 0:
                boolean handled = false;
                if (!TextUtils.isEmpty(url)) {
                    MainActivity activity = (MainActivity) this.owner;

                    // Check for external URLs
                    if (MainActivity.isExternalUrl(activity, url)) {
                        MainActivity.openExternalUrl(activity, url);
                        handled = true;
                    }
                    // URLs starting with the lobby URL are reported back to JavaScript
                    else if (activity.lobbyUrl != null && activity.lobbyUrl.length() > 0 && url.startsWith(activity.lobbyUrl)) {
                        String resultString = "{\"success\":true,\"url\":\"" + JsonObjectWriter.escapeJson(url) + "\"}";

                        activity.sendResultToJs(activity.lobbyCallbackId, resultString);
                        handled = true;
                    } else {
                        // Let WebView handle other URLs
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
                return handled;
            default:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ((AppWebChromeClient) this.owner).activity.startActivity(browserIntent);
                // Destroying the popup after handing its URL to the browser means nothing is ever
                // shown in it; returning true cancels its own load.
                view.destroy();
                return true;
        }
    }

    // endregion
}

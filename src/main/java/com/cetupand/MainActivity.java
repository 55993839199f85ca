/*
 * Hosts the page in a WebView and answers its bridge calls: JsBridge gets this activity,
 * asynchronous requests keep a callback id in a field, and permission, activity-result and sign-in
 * outcomes are turned into JSON text for sendResultToJs. onCreate must run before anything touches
 * webView. Drawing stays blocked until a condition built on this activity holds, and link routing
 * compares hosts with the start URL.
 */
package com.cetupand;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.bridge.AppWebChromeClient;
import app.bridge.AppWebViewClient;
import app.bridge.DeviceInfo;
import app.bridge.JsBridge;
import app.bridge.JsonObjectWriter;
import app.bridge.MainThreadTask;
import app.bridge.NotificationChannels;
import app.bridge.TaskCompleteListener;
import app.libversion.ObjectWrapper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import org.json.JSONObject;

import permissions.PermissionChecker;

import widget.Condition;

/**
 * The start: a WebView showing the start URL, with JsBridge added under BRIDGE_NAME. Results of
 * asynchronous bridge calls reach the page as window.onNativeResult(callbackId, json).
 */
public class MainActivity extends Activity {
    /**
     * Page scripts reach the bridge as a global of this name, so renaming it breaks every page
     * call.
     */
    public static final String BRIDGE_NAME = "AndroidBridge";
    /**
     * Must stay distinct from the codes 1000, 1001 and 1002 that the result callbacks also match.
     */
    public static final int RC_SIGN_IN = 9001;

    public WebView webView;
    public String lobbyUrl;
    /**
     * Each id field keeps one value, so a newer request of the same kind replaces the id that an
     * earlier pending answer goes to.
     */
    public int lobbyCallbackId;
    public int notificationCallbackId;
    public int storageCallbackId;
    public int notificationPermissionCallbackId;
    public int signInCallbackId;
    public PowerManager.WakeLock wakeLock;
    public boolean pageLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceInfo.instance = new DeviceInfo();
        DeviceInfo.instance.activity = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = NotificationChannels.createDefaultChannel();
            NotificationChannels.setChannelDescription(channel);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }

        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // With multiple windows on, window.open and target-blank links go to the chrome client's
        // onCreateWindow instead of loading here.
        settings.setSupportMultipleWindows(true);
        webView.setWebViewClient(new AppWebViewClient(0, this));
        webView.setWebChromeClient(new AppWebChromeClient(this));
        JsBridge bridge = new JsBridge();
        bridge.activity = this;
        // Added before loadUrl because an interface becomes visible to pages from the next load
        // on.
        webView.addJavascriptInterface(bridge, BRIDGE_NAME);
        setContentView(webView);
        webView.loadUrl(getString(R.string.start_url));

        // Keeps the splash on screen (no frame is drawn) until the page ends it.
        final Condition splashDone = new ObjectWrapper(0, this);
        final View content = findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Returning false cancels this frame, and the check runs again before the next
                // one.
                if (!splashDone.isMet()) {
                    return false;
                }
                // Once the condition is met, the listener removes itself so later frames skip the
                // check.
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    /**
     * JSONObject.quote makes the JSON a quoted JavaScript string, so the page receives a string to
     * parse and quotes or line breaks cannot end the script; runOnUiThread lets any thread call
     * this.
     */
    public void sendResultToJs(int callbackId, String json) {
        String script = "window.onNativeResult(" + callbackId + ", " + JSONObject.quote(json) + ");";
        runOnUiThread(new MainThreadTask(this, script, 0));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result counts, and an empty array, as on a cancelled request, reads as
        // denied. success is true either way, and other codes get no answer.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == 1001) {
            sendResultToJs(notificationCallbackId, "{\"success\":true,\"hasNotificationPermission\":" + granted + "}");
        } else if (requestCode == 1002) {
            sendResultToJs(storageCallbackId, "{\"success\":true,\"hasStoragePermission\":" + granted + "}");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            // The result code is ignored and the permission is read afresh, so the reply reflects
            // its current state.
            boolean granted = PermissionChecker.checkPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
            sendResultToJs(notificationPermissionCallbackId, "{\"success\":true,\"hasNotificationPermission\":" + granted + "}");
        } else if (requestCode == RC_SIGN_IN) {
            try {
                // getResult throws ApiException when sign-in failed or was cancelled, which sends
                // the error reply instead.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                sendResultToJs(signInCallbackId, "{\"success\":true," + accountJson(account) + "}");
            } catch (ApiException e) {
                sendResultToJs(signInCallbackId, "{\"success\":false,\"error\":\"" + JsonObjectWriter.escapeJson(e.getMessage()) + "\"}");
            }
        }
    }

    public void shareText(String message, String title, int callbackId) {
        try {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, message);
            // success means the chooser started, not that the user shared; a null exception
            // message is escaped to an empty string.
            startActivity(Intent.createChooser(send, title));
            sendResultToJs(callbackId, "{\"success\":true}");
        } catch (Exception e) {
            sendResultToJs(callbackId, "{\"success\":false,\"error\":\"" + JsonObjectWriter.escapeJson(e.getMessage()) + "\"}");
        }
    }

    private GoogleSignInClient signInClient() {
        return GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_SIGN_IN);
    }

    public void signIn(int callbackId) {
        signInCallbackId = callbackId;
        startActivityForResult(signInClient().getSignInIntent(), RC_SIGN_IN);
    }

    public void checkSignedIn(int callbackId) {
        // Reads only the cached account, so no sign-in screen is shown.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        sendResultToJs(callbackId, account == null
                ? "{\"success\":true,\"isSignedIn\":false}"
                : "{\"success\":true,\"isSignedIn\":true," + accountJson(account) + "}");
    }

    public void signOut(int callbackId) {
        // Answered when the task completes; the listener is built with 1 here and with 0 in
        // revokeAccess.
        signInClient().signOut().addOnCompleteListener(new TaskCompleteListener(this, callbackId, 1));
    }

    public void revokeAccess(int callbackId) {
        signInClient().revokeAccess().addOnCompleteListener(new TaskCompleteListener(this, callbackId, 0));
    }

    /**
     * Returns fields without braces for callers to splice after success:true; values are escaped,
     * and a null email or name becomes an empty string.
     */
    private static String accountJson(GoogleSignInAccount account) {
        return "\"id\":\"" + JsonObjectWriter.escapeJson(account.getId())
                + "\",\"email\":\"" + JsonObjectWriter.escapeJson(account.getEmail())
                + "\",\"name\":\"" + JsonObjectWriter.escapeJson(account.getDisplayName()) + "\"";
    }

    public void acquireWakeLock() {
        // Repeat calls are no-ops, so the lock is acquired once; a partial lock keeps the CPU on
        // while the screen may turn off, and with no timeout it holds until released.
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "cetupand:bridge");
            wakeLock.acquire();
        }
    }

    public static boolean isExternalUrl(MainActivity activity, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // file URLs stay in the WebView; any scheme other than http and https, or no scheme at
        // all, counts as external.
        if ("file".equalsIgnoreCase(scheme)) {
            return false;
        }
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return true;
        }
        // Only hosts are compared, ignoring case, scheme and port: an http link to the start host
        // stays inside, while a subdomain or a hostless URL is external.
        String startHost = Uri.parse(activity.getString(R.string.start_url)).getHost();
        return !startHost.equalsIgnoreCase(uri.getHost());
    }

    public static void openExternalUrl(MainActivity activity, String url) {
        try {
            // When no app handles the URL, a MainThreadTask built with the URL and 1 runs on the
            // UI thread instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            activity.runOnUiThread(new MainThreadTask(activity, url, 1));
        }
    }
}

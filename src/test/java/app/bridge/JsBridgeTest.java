/*
 * Robolectric tests that drive the JavaScript bridge and the app's WebView clients through a
 * started MainActivity. Each test launches a fresh activity, takes the bridge registered on its
 * WebView and a shim around the installed WebViewClient, then calls bridge methods or client
 * callbacks as the page or the WebView would. Results reach the page as a script that calls
 * window.onNativeResult with a callback id and a quoted JSON string, so most checks read the last
 * evaluated script. Tests whose work is posted to the main thread idle the main looper before they
 * assert.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.cetupand.MainActivity;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    /**
     * These three fields are set afresh by launch before every test, so no state carries from one
     * test to the next.
     */
    MainActivity activity;
    JsBridge bridge;
    WebViewClientShim client;

    /** Runs the app's WebViewClient as the WebView would. */
    static final class WebViewClientShim {
        /**
         * This is the client MainActivity installed on its WebView, cast to the app's own type so
         * the test can call its callbacks directly.
         */
        final AppWebViewClient client;
        final WebView view;

        WebViewClientShim(MainActivity activity) {
            this.view = activity.webView;
            this.client = (AppWebViewClient) shadowOf(view).getWebViewClient();
        }

        /**
         * Returns true when the client keeps the navigation out of the WebView, by starting an
         * external intent or reporting the lobby, and false when the WebView should load the URL
         * itself.
         */
        boolean navigate(String url) {
            return client.shouldOverrideUrlLoading(view, request(url));
        }
    }

    /**
     * Builds a minimal request like a user-tapped top-level GET link with no headers. Only getUrl
     * varies, so any client code that branches on frame, redirect or gesture always sees the same
     * main-frame case.
     */
    static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Before
    public void launch() {
        // setupActivity takes the activity through create, start and resume, so the WebView, its
        // clients and the bridge are already in place.
        activity = Robolectric.setupActivity(MainActivity.class);
        // The bridge is looked up under the name the page uses to reach it, which also proves that
        // MainActivity registered it.
        bridge = (JsBridge) shadowOf(activity.webView).getJavascriptInterface(MainActivity.BRIDGE_NAME);
        client = new WebViewClientShim(activity);
    }

    String lastScript() {
        return shadowOf(activity.webView).getLastEvaluatedJavascript();
    }

    /**
     * The JSON reaches the page as a quoted JavaScript string, not as an object literal, so the
     * expected script wraps it with JSONObject.quote. The key order in json must match the
     * bridge's output exactly.
     */
    void assertResult(int callbackId, String json) {
        assertEquals("window.onNativeResult(" + callbackId + ", " + JSONObject.quote(json) + ");", lastScript());
    }

    @Test
    public void startCreatesChannelAndDeviceInfoAndKeepsSplashUntilPageFinished() {
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // The push notification channel must already exist after launch.
        assertNotNull(manager.getNotificationChannel("fcm_default_channel"));
        assertEquals(activity, DeviceInfo.instance.activity);
        // dispatchOnPreDraw returns true when a listener cancels the draw, and that is how the
        // splash is held. Once onPageFinished sets pageLoaded, the same call returns false and
        // drawing goes ahead.
        assertTrue(activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw());
        client.client.onPageFinished(activity.webView, "https://example.com/");
        assertTrue(activity.pageLoaded);
        assertFalse(activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw());
    }

    @Test
    public void hideSplashScreenEndsSplash() {
        // hideSplashScreen lets the page end the splash itself, without waiting for
        // onPageFinished.
        bridge.hideSplashScreen();
        assertTrue(activity.pageLoaded);
    }

    @Test
    public void loadErrorsShowErrorPageAndGoneRendererRecreates() {
        // A network failure with code -2 loads the asset error page. Its error query holds code,
        // description and failing URL joined by " - ", URI-encoded.
        client.client.onReceivedError(activity.webView, request("https://example.com/a"), new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertEquals("file:///android_asset/error.html?error="
                + Uri.encode("Error: -2 - net::ERR_NAME_NOT_RESOLVED - https://example.com/a"),
                shadowOf(activity.webView).getLastLoadedUrl());
        // A load error also ends the splash, so the error page can be seen.
        assertTrue(activity.pageLoaded);
        // HTTP errors use a shorter message made of the status code and the URL path, here
        // "404/missing".
        client.client.onReceivedHttpError(activity.webView, request("https://example.com/missing"),
                new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        assertEquals("file:///android_asset/error.html?error=" + Uri.encode("Error: 404/missing"),
                shadowOf(activity.webView).getLastLoadedUrl());
        // Returning true tells the WebView the lost renderer was handled. Idling the main looper
        // lets the queued recreation run, and after that the old activity reads as destroyed.
        assertTrue(client.client.onRenderProcessGone(activity.webView, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isDestroyed());
    }

    @Test
    public void navigationOpensExternalReportsLobbyAndKeepsOthers() {
        // A URL on a host other than the pages kept in the WebView goes to an ACTION_VIEW intent
        // with the same data.
        assertTrue(client.navigate("https://other.org/page"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://other.org/page", view.getDataString());
        // Non-web schemes such as tel: leave the WebView the same way.
        assertTrue(client.navigate("tel:123"));
        assertEquals("tel:123", shadowOf(activity).getNextStartedActivity().getDataString());

        // Once the page registers a lobby URL with callback 7, a navigation to that URL with a
        // query is stopped. It is reported to callback 7 with the full URL, and the expected text
        // has slashes escaped the way the JSON serializer writes them.
        bridge.setLobbyUrl("https://example.com/lobby", 7);
        assertTrue(client.navigate("https://example.com/lobby?room=1"));
        assertResult(7, "{\"success\":true,\"url\":\"https:\\/\\/example.com\\/lobby?room=1\"}");
        // A same-host page that is not the lobby loads in the WebView through both the request
        // overload and the older string overload, and no activity is started.
        assertFalse(client.navigate("https://example.com/news"));
        assertFalse(client.client.shouldOverrideUrlLoading(activity.webView, "https://example.com/news"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void externalUrlWithoutHandlerShowsToast() {
        // checkActivities(true) makes startActivity throw when no activity resolves the intent.
        // That failure path is the one that shows the toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.navigate("market://details?id=x"));
        assertEquals("Failed to open market://details?id=x", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void popupWindowOpensOutside() {
        AppWebChromeClient chrome = (AppWebChromeClient) shadowOf(activity.webView).getWebChromeClient();
        // The new popup WebView is handed back through this transport, which travels inside the
        // message.
        WebView.WebViewTransport transport = activity.webView.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        // Returning true tells the WebView that a window was created.
        assertTrue(chrome.onCreateWindow(activity.webView, false, true, message));
        WebView popup = transport.getWebView();
        // The popup's client sends its navigation to an external intent, so the popup's content
        // opens outside the app.
        assertTrue(shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, "https://ads.example.net/"));
        assertEquals("https://ads.example.net/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void pushPermissionsAreCheckedRequestedAndReported() throws Exception {
        // Robolectric starts with POST_NOTIFICATIONS not granted.
        assertFalse(new JSONObject(bridge.checkPushPermissions()).getBoolean("hasNotificationPermission"));
        bridge.requestPushPermissions(3);
        // The request uses code 1001, and its outcome goes to callback 3 only when the permission
        // result arrives.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1001, asked.requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        // -1 is PackageManager.PERMISSION_DENIED, which turns into hasNotificationPermission false
        // for the pending callback.
        activity.onRequestPermissionsResult(1001, asked.requestedPermissions, new int[] {-1});
        assertResult(3, "{\"success\":true,\"hasNotificationPermission\":false}");

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertTrue(new JSONObject(bridge.checkPushPermissions()).getBoolean("hasNotificationPermission"));
        // When the permission is already granted, callback 4 is answered at once, with no result
        // to wait for.
        bridge.requestPushPermissions(4);
        assertResult(4, "{\"success\":true,\"hasNotificationPermission\":true}");
    }

    @Test
    public void storagePermissionIsNotNeededWithMediaStore() {
        // Images are saved through MediaStore, so the storage request reports granted right away.
        bridge.requestStoragePermissions(5);
        assertResult(5, "{\"success\":true,\"hasStoragePermission\":true}");
        // With a pending storage callback id of 6, a code 1002 result with 0
        // (PackageManager.PERMISSION_GRANTED) is reported to that callback.
        activity.storageCallbackId = 6;
        activity.onRequestPermissionsResult(1002, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0});
        assertResult(6, "{\"success\":true,\"hasStoragePermission\":true}");
    }

    @Test
    public void notificationSettingsReportPermissionOnReturn() {
        // Opening notification settings uses request code 1000 and the app's package name as
        // extra. When the result comes back, the permission is read again, so granting it in
        // between gives true to callback 8.
        bridge.openNotificationSettings(8);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1000, started.requestCode);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.intent.getAction());
        assertEquals("com.cetupand", started.intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertResult(8, "{\"success\":true,\"hasNotificationPermission\":true}");
    }

    @Test
    public void rationaleIsAskedOfTheActivity() {
        // The bridge returns the activity's rationale answer, which follows whatever the package
        // manager shadow is set to.
        assertFalse(bridge.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS));
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        assertTrue(bridge.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS));
    }

    @Test
    public void clipboardCopiesAndReads() throws Exception {
        // An empty clipboard gives empty text with success false. The expected string also fixes
        // the key order: text first, then success.
        assertEquals("{\"text\":\"\",\"success\":false}", bridge.getClipboardText());
        // Quotes in the copied text must survive the JSON round trip.
        bridge.copyText("hello \"world\"");
        assertEquals("hello \"world\"", new JSONObject(bridge.getClipboardText()).getString("text"));
    }

    @Test
    public void shareStartsChooserOrReportsError() {
        // The text travels as EXTRA_TEXT of an intent wrapped in a chooser titled by the second
        // argument, and success is reported to callback 9.
        bridge.share("Look", "Share with", 9);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("Look", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertResult(9, "{\"success\":true}");
        // When nothing can handle the chooser, the failure goes to callback 10. Only the prefix up
        // to success false is checked, so the rest of the message is left open.
        shadowOf(activity.getApplication()).checkActivities(true);
        bridge.share("Look", "Share with", 10);
        assertTrue(lastScript().startsWith("window.onNativeResult(10, \"{\\\"success\\\":false"));
    }

    @Test
    public void saveBase64ToGalleryUsesMediaStoreAndRejectsInvalidData() throws Exception {
        String png = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";
        // The image in the data URL is stored through MediaStore, and its content URI is returned
        // as path.
        bridge.saveBase64ToGallery(png, "shot", 11);
        // The result is a quoted string after the 26-character prefix "window.onNativeResult(11, "
        // and before the trailing ");". Making it the value of key s lets JSONObject unquote it,
        // and a second parse reads the result object.
        JSONObject saved = new JSONObject(new JSONObject("{\"s\":" + lastScript().substring(26, lastScript().length() - 2) + "}").getString("s"));
        assertTrue(saved.getBoolean("success"));
        assertTrue(saved.getString("path").startsWith("content://media/external/images/media"));
        // Once invalid image data is no longer allowed, bytes that do not decode as an image give
        // the "Invalid image data" error.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        bridge.saveBase64ToGallery("bm90IGFuIGltYWdl", "x", 12);
        assertResult(12, "{\"success\":false,\"error\":\"Invalid image data\"}");
        // The legacy save writes under the public Pictures directory. A name with "../" segments
        // must still end up directly inside that directory.
        String legacy = bridge.saveBitmapLegacy(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), "../../up.jpg");
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), new File(legacy).getParentFile());
    }

    @Test
    public void webViewWindowAndWakeLockCalls() throws Exception {
        bridge.reloadWebView();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        // On the main thread the colour is applied at once to both the status bar and the
        // navigation bar.
        bridge.setBackgroundColor(0xFF112233);
        assertEquals(0xFF112233, activity.getWindow().getStatusBarColor());
        assertEquals(0xFF112233, activity.getWindow().getNavigationBarColor());
        // JavaScript interface calls arrive on a background thread, so here the change is posted
        // to the main thread. The status bar keeps the old colour until the main looper is idled.
        Thread binder = new Thread(() -> bridge.setBackgroundColor(0xFF445566));
        binder.start();
        binder.join();
        assertEquals(0xFF112233, activity.getWindow().getStatusBarColor());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF445566, activity.getWindow().getNavigationBarColor());
        // Acquire holds a wake lock. Release lets it go and also clears the activity's wakeLock
        // field.
        bridge.acquireWakeLock();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        bridge.releaseWakeLock();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertNull(activity.wakeLock);
    }

    @Test
    public void deviceInfoAndInsetsAreJson() throws Exception {
        JSONObject info = new JSONObject(bridge.getDeviceInfo());
        for (String key : new String[] {"plat", "icode", "imei", "name", "imsi", "os_version", "version_sdk", "mac_id",
                "sim_type", "net_operator", "net_countryIso", "language", "brand", "version_name", "trick_param",
                "cacheDir", "packageName", "hasAppListPermission"}) {
            // Each listed key must be present in the device info JSON; the key name is the failure
            // message.
            assertTrue(key, info.has(key));
        }
        assertEquals("com.cetupand", info.getString("packageName"));
        // version_sdk comes back as the string "35" in this environment, not as a number.
        assertEquals("35", info.getString("version_sdk"));
        // The MAC identifier must carry no trailing newline and no surrounding whitespace.
        assertFalse(info.getString("mac_id").endsWith("\n"));
        assertEquals(info.getString("mac_id").trim(), info.getString("mac_id"));
        // trick_param reads "0" for the default build fingerprint and "1" once the fingerprint
        // starts with "generic".
        assertEquals("0", info.getString("trick_param"));
        ShadowBuild.setFingerprint("generic/sdk_gphone/emu");
        assertEquals("1", new JSONObject(bridge.getDeviceInfo()).getString("trick_param"));
        JSONObject insets = new JSONObject(bridge.getSafeAreaInsets());
        // Safe-area insets report all four edges.
        assertTrue(insets.has("top") && insets.has("bottom") && insets.has("left") && insets.has("right"));
        // Without the phone-state permission, the imei lookup still returns a non-null value
        // instead of failing.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        assertNotNull(DeviceInfo.instance.imei());
    }
}

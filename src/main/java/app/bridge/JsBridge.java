/*
 * Exposes native features to the page's JavaScript through @JavascriptInterface methods:
 * clipboard, sharing, Google sign-in, FCM tokens, notification and storage permissions, saving
 * images to the gallery, wake locks, bar colours and device info. Methods that can answer at once
 * return a JSON string. The others take a callbackId and reply later through
 * MainActivity.sendResultToJs, either directly or from a listener or a runnable posted to the UI
 * thread. The activity field must hold a MainActivity before the page calls in, because the
 * methods that need the host cast it. Callback IDs for permission and settings requests are parked
 * on the activity, where Android delivers those answers.
 */
package app.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Window;

import com.cetupand.MainActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import compat.PermissionRequester;
import permissions.PermissionChecker;

/**
 * The bridge class between native Android code and the WebView's JavaScript.
 * Functions annotated with @JavascriptInterface are exposed to JavaScript.
 */
public final class JsBridge {
    // region Fields

    public Activity activity;

    /**
     * Checked first by getFCMToken; a token read from SharedPreferences there is not stored into
     * this field.
     */
    public String fcmToken;                    // Cached FCM token in memory
    /**
     * Set by each getFCMToken call and reused by the error path of refreshFCMToken, which takes no
     * ID of its own; it is 0 until getFCMToken has run.
     */
    public int callbackId;                     // Callback ID for async operations
    

    // endregion

    // region Private Helper Methods

    // region Save Bitmap Methods

    /**
     * Saves bitmap for Android 9 and below using legacy Environment.getExternalStoragePublicDirectory().
     */

    public final String saveBitmapLegacy(Bitmap bitmap, String filename) {
        try {
            // Environment.getExternalStoragePublicDirectory() is used on Android 9 and below,
            // where WRITE_EXTERNAL_STORAGE permission is checked before saving.
            // On Android 10+, the MediaStore API is used instead (see saveBitmapScoped below).
            File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            
            // If the folder still cannot be made, the FileOutputStream below throws an IOException
            // and the method returns null.
            if (!picturesDir.exists()) {
                picturesDir.mkdirs();
            }
    
            // A missing name becomes IMG_ plus the current epoch milliseconds, and the next step
            // then adds .jpg to it.
            if (filename == null || filename.isEmpty()) {
                filename = "IMG_" + System.currentTimeMillis();
            }

            // The extension test ignores case, and the extension alone picks the format: "photo"
            // becomes "photo.jpg" and is written as JPEG, while "Shot.PNG" keeps its name and is
            // written as PNG, whatever format the source data had.
            if (!filename.toLowerCase().endsWith(".jpg") && !filename.toLowerCase().endsWith(".png")) {
                filename += ".jpg";
            }
            boolean png = filename.toLowerCase().endsWith(".png");

            // getName() keeps only the last path segment, so "a/b/c.png" is written as c.png
            // directly in Pictures; an existing file with that name is overwritten.
            File imageFile = new File(picturesDir, new File(filename).getName());
            try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                // Quality 100 matters only for JPEG; PNG ignores the quality argument.
                bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
            }

            // Files written straight to external storage are not indexed automatically; this scan
            // broadcast adds the file to the media store so that gallery apps list it.
            Intent mediaScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScan.setData(Uri.fromFile(imageFile));
            activity.sendBroadcast(mediaScan);

            return imageFile.getAbsolutePath();
        } catch (IOException e) {
            // Any IOException, whether from opening or from writing, ends in null, which
            // saveBase64ToGallery reports as a failed save.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves bitmap for Android 10+ using MediaStore API.
     * Uses the public Pictures directory.
     */
    public final String saveBitmapScoped(Bitmap bitmap, String filename) {
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        
        if (filename == null || filename.isEmpty()) {
            filename = "IMG_" + System.currentTimeMillis();
        }
    
        if (!filename.toLowerCase().endsWith(".jpg") && !filename.toLowerCase().endsWith(".png")) {
            filename += ".jpg";
        }
        boolean png = filename.toLowerCase().endsWith(".png");
    
        // Together these columns let MediaStore place the image under Pictures, with the MIME type
        // following the extension chosen above.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.Media.MIME_TYPE, png ? "image/png" : "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        
        // insert() returns null when the row cannot be created, and the method then returns null
        // without writing anything.
        Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        
        if (imageUri != null) {
            try (OutputStream out = resolver.openOutputStream(imageUri)) {
                if (out != null) {
                    bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    return imageUri.toString();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Deleting the row after a failed write keeps an entry without image data out of
                // the gallery.
                resolver.delete(imageUri, null, null);
            }
        }
        return null;
    }

    // endregion

    // endregion

    // region Permission & Push Notifications

    /**
     * Checks if notification permissions are granted.
     */
    @android.webkit.JavascriptInterface
    public String checkPushPermissions() {
        try {
            JSONObject response = new JSONObject();
            // Below API 33 there is no runtime notification permission, so the answer is true
            // there; from API 33 it reflects the POST_NOTIFICATIONS grant. The answer is returned
            // synchronously rather than through a callback.
            boolean notificationGranted = (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) ||
                    PermissionChecker.checkPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
            
            response.put("hasNotificationPermission", notificationGranted);
            response.put("success", true);
            return response.toString();
        } catch (JSONException e) {
            return "{\"success\":false,\"error\":\"" + e.getMessage() + "\"}";
        }
    }

    /**
     * Requests notification permissions if not already granted.
     */
    @android.webkit.JavascriptInterface
    public void requestPushPermissions(int callbackId) {
        MainActivity app = (MainActivity) activity;
        // Stored on the activity because the outcome of requestPermissions is delivered to the
        // activity's permission callback under request code 1001, not to this bridge.
        app.notificationCallbackId = callbackId;
        
        // Left empty below API 33, so the loop finds nothing to request and the success reply is
        // sent at once.
        String[] permissions = {};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                Manifest.permission.POST_NOTIFICATIONS
            };
        }

        boolean needRequest = false;
        for (String permission : permissions) {
            if (PermissionChecker.checkPermission(app, permission) != PackageManager.PERMISSION_GRANTED) {
                needRequest = true;
                break;
            }
        }

        if (needRequest) {
            PermissionRequester.requestPermissions(app, permissions, 1001);
        } else {
            app.sendResultToJs(app.notificationCallbackId, "{\"success\":true,\"hasNotificationPermission\":true}");
        }
    }

    /**
     * Requests storage permissions if not already granted.
     */
    @android.webkit.JavascriptInterface
    public void requestStoragePermissions(int callbackId) {
        MainActivity app = (MainActivity) activity;
        app.storageCallbackId = callbackId;

        // Storage permission is not needed for Android 10+ (API 29+)
        // because MediaStore API is used. Only request for Android 9 and below (API < 29).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Below API 29 the grant is checked and requested if needed, with the result arriving
            // under request code 1002; from API 29 on, saving goes through MediaStore, so the
            // reply is success without asking.
            String[] permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

            // Check if permission is not granted
            if (PermissionChecker.checkPermission(app, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                // Request the permission; the result is delivered to the activity
                PermissionRequester.requestPermissions(app, permissions, 1002);
            } else {
                // Permission already granted
                app.sendResultToJs(app.storageCallbackId, "{\"success\":true,\"hasStoragePermission\":true}");
            }
        } else {
            // Android 10+ uses MediaStore API, no permission is needed
            app.sendResultToJs(app.storageCallbackId, "{\"success\":true,\"hasStoragePermission\":true}");
        }
    }

    // endregion

    // region Clipboard

    /**
     * Copies text to the clipboard.
     */
    @android.webkit.JavascriptInterface
    public void copyText(String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The label is only descriptive metadata; the clip's content is the text alone.
            ClipData clip = ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {
            // Silent fail
        }
    }

    /**
     * Gets text from the clipboard.
     */
    @android.webkit.JavascriptInterface
    public String getClipboardText() {
        try {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard.hasPrimaryClip()) {
                ClipData clip = clipboard.getPrimaryClip();
                if (clip != null && clip.getItemCount() > 0) {
                    // Only the first item is read; a clip whose first item has no text, such as a
                    // bare URI, yields success false with empty text.
                    ClipData.Item item = clip.getItemAt(0);
                    CharSequence text = item.getText();
                    
                    if (text != null) {
                        JSONObject result = new JSONObject();
                        // JSONObject escapes quotes and newlines in the clipboard text.
                        result.put("text", text.toString());
                        result.put("success", true);
                        return result.toString();
                    }
                }
            }
            return "{\"text\":\"\",\"success\":false}";
        } catch (JSONException e) {
            return "{\"success\":false,\"error\":\"" + e.getMessage() + "\"}";
        }
    }

    // endregion

    // region Share

    /**
     * Shares text using Android's share sheet.
     */
    @android.webkit.JavascriptInterface
    public void share(String message, String title, int callbackId) {
        try {
            ((MainActivity) activity).shareText(message, title, callbackId);
        } catch (Exception e) {
            // Silent fail
        }
    }

    // endregion

    // region Google SignIn/SignOut

    /**
     * Triggers Google Sign-In process.
     */
    @android.webkit.JavascriptInterface
    public void nativeGoogleLogin(int callbackId) {
        Activity app = activity;
        // Errors thrown while starting sign-in are sent to the same callback; a null exception
        // message shows up as "error":"null".
        try {
            ((MainActivity) app).signIn(callbackId);
        } catch (Exception e) {
            ((MainActivity) app).sendResultToJs(callbackId, "{\"success\":false,\"error\":\"" + e.getMessage() + "\"}");
        }
    }

    /**
     * Checks if user is signed in with Google.
     */
    @android.webkit.JavascriptInterface
    public void isSignedInGoogle(int callbackId) {
        Activity app = activity;
        try {
            ((MainActivity) app).checkSignedIn(callbackId);
        } catch (Exception e) {
            ((MainActivity) app).sendResultToJs(callbackId, "{\"success\":false,\"error\":\"" + e.getMessage() + "\"}");
        }
    }

    /**
     * Signs out from Google.
     */
    @android.webkit.JavascriptInterface
    public void nativeGoogleLogout(int callbackId) {
        Activity app = activity;
        try {
            ((MainActivity) app).signOut(callbackId);
        } catch (Exception e) {
            ((MainActivity) app).sendResultToJs(callbackId, "{\"success\":false,\"error\":\"" + e.getMessage() + "\"}");
        }
    }

    /**
     * Revokes Google access and signs out.
     */
    @android.webkit.JavascriptInterface
    public void nativeGoogleRevokeLogin(int callbackId) {
        Activity app = activity;
        try {
            ((MainActivity) app).revokeAccess(callbackId);
        } catch (Exception e) {
            ((MainActivity) app).sendResultToJs(callbackId, "{\"success\":false,\"error\":\"" + e.getMessage() + "\"}");
        }
    }


    // endregion

    // region FCM

    /**
     * Gets the FCM token, either from cache or by fetching from Firebase.
     */
    @android.webkit.JavascriptInterface
    public void getFCMToken(int callbackId) {
        Activity app = activity;
        
        try {
            // Saved before any branch so that refreshFCMToken can report its errors to the last ID
            // given here.
            this.callbackId = callbackId;
            
            // The lookup order is memory, then SharedPreferences, then Firebase, and the source
            // field names which one answered; the first two reply at once, and the last replies
            // asynchronously.
            if (fcmToken != null) {
                String resultJson = "{\"success\":true,\"token\":\"" + fcmToken + "\",\"source\":\"memory\"}";
                ((MainActivity) app).sendResultToJs(callbackId, resultJson);
                return;
            }

            // A token found here is sent but not copied into fcmToken, so later calls read
            // preferences again.
            android.content.SharedPreferences prefs = app.getSharedPreferences("fcm_prefs", Context.MODE_PRIVATE);

            String savedToken = prefs.getString("fcm_token", null);
            if (savedToken != null) {
                String resultJson = "{\"success\":true,\"token\":\"" + savedToken + "\",\"source\":\"preferences\"}";
                ((MainActivity) app).sendResultToJs(callbackId, resultJson);
                return;
            }

            // getToken() runs asynchronously; TaskCompleteListener with kind 2 receives the Task
            // and posts a TokenRunnable on the UI thread carrying callbackId.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new TaskCompleteListener(this, callbackId, 2));
            
        } catch (Exception e) {
            String resultJson = "{\"success\":false,\"error\":\"" + e.getMessage() + "\"}";
            ((MainActivity) app).sendResultToJs(callbackId, resultJson);
        }
    }

    /**
     * Refreshes the FCM token from Firebase.
     */
    @android.webkit.JavascriptInterface
    public void refreshFCMToken() {
        try {
            // Always asks Firebase, skipping both the memory and preference caches.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new compat.CompletionListener(2, this));
        } catch (Exception e) {
            String resultJson = "{\"success\":false,\"error\":\"" + e.getMessage() + "\"}";
            ((MainActivity) activity).sendResultToJs(callbackId, resultJson);
        }
    }

    // endregion

    // region Camera/Gallery

    /**
     * Saves a base64 image to the device's gallery.
     * Handles both Android 9 and below (using legacy storage) and Android 10+ (using MediaStore API).
     */
    @android.webkit.JavascriptInterface
    public void saveBase64ToGallery(String base64Data, String filename, int callbackId) {
        Activity app = activity;
        
        try {
            // Below API 29 the WRITE_EXTERNAL_STORAGE grant is only checked here, not requested;
            // requestStoragePermissions is the method that asks for it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (PermissionChecker.checkPermission(app, Manifest.permission.WRITE_EXTERNAL_STORAGE) 
                    != PackageManager.PERMISSION_GRANTED) {
                    ((MainActivity) app).sendResultToJs(callbackId, "{\"success\":false,\"error\":\"Storage permission denied\"}");
                    return;
                }
            }
    
            // Accepts either plain base64 or a data URL: everything up to and including the first
            // comma is dropped, so "data:image/png;base64,XYZ" decodes XYZ.
            String base64String = (base64Data.contains(",") ? base64Data.substring(base64Data.indexOf(",") + 1) : base64Data);
            // Base64.decode throws IllegalArgumentException on malformed input, which the outer
            // catch turns into an error reply.
            byte[] decodedBytes = android.util.Base64.decode(base64String, android.util.Base64.DEFAULT);
            // decodeByteArray returns null rather than throwing when the bytes are not an image,
            // hence the explicit check.
            Bitmap bitmap = android.graphics.BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            
            if (bitmap == null) {
                ((MainActivity) app).sendResultToJs(callbackId, "{\"success\":false,\"error\":\"Invalid image data\"}");
                return;
            }

            // In both save methods the filename, not the decoded data, picks JPEG or PNG; a null
            // result or an exception from either gives the generic failure reply.
            String savedPath = null;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    savedPath = saveBitmapScoped(bitmap, filename);
                } else {
                    savedPath = saveBitmapLegacy(bitmap, filename);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String resultJson;
            if (savedPath != null) {
                resultJson = "{\"success\":true,\"path\":\"" + savedPath + "\",\"message\":\"Image saved to gallery\"}";
                ((MainActivity) app).sendResultToJs(callbackId, resultJson);
            } else {
                resultJson = "{\"success\":false,\"error\":\"Failed to save image\"}";
                ((MainActivity) app).sendResultToJs(callbackId, resultJson);
            }

        } catch (Exception e) {
            ((MainActivity) app).sendResultToJs(callbackId, "{\"success\":false,\"error\":\"" + e.getMessage() + "\"}");
        }
    }

    // endregion

    // region WebView Management

    /**
     * Reloads the WebView.
     */
    @android.webkit.JavascriptInterface
    public void reloadWebView() {
        // JavascriptInterface methods run on a WebView background thread, not the UI thread, so
        // WebView and window work in this class is posted with runOnUiThread.
        ReloadRunnable reloadTask = new ReloadRunnable(5, this);
        activity.runOnUiThread(reloadTask);
    }

    /**
     * Checks if the app should show rational for requesting permission.
     */
    @android.webkit.JavascriptInterface
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Returns the Activity method's result directly; it is false for a permission that has
        // never been requested.
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * Hides the splash screen.
     */
    @android.webkit.JavascriptInterface
    public void hideSplashScreen() {
        try {
            MainActivity app = (MainActivity) activity;
            // Posts the same PageLoadedRunnable that AppWebViewClient posts when a page finishes.
            app.runOnUiThread(new PageLoadedRunnable(7, app));
        } catch (Exception e) {
            // Silent fail
        }
    }

    /**
     * Stores the lobby URL and the callback ID reported when navigation reaches it.
     */
    @android.webkit.JavascriptInterface
    public void setLobbyUrl(String url, int callbackId) {
        MainActivity app = (MainActivity) activity;
        // AppWebViewClient treats any navigation whose URL starts with this prefix as a lobby hit
        // and answers lobbyCallbackId; a null or empty URL turns the check off. Each call replaces
        // the previous pair.
        app.lobbyUrl = url;
        app.lobbyCallbackId = callbackId;
    }

    /**
     * Sets the status bar and navigation bar color.
     */
    @android.webkit.JavascriptInterface
    public void setBackgroundColor(int color) {
        // The value is a packed ARGB int passed unchanged to both bars, so the alpha byte counts:
        // a colour sent without it is transparent.
        Window window = activity.getWindow();
        activity.runOnUiThread(() -> {
            window.setStatusBarColor(color);
            window.setNavigationBarColor(color);
        });
    }
    /**
     * Opens the app's settings to allow user to enable notifications manually.
     */
    @android.webkit.JavascriptInterface
    public void openNotificationSettings(int callbackId) {
        Activity app = activity;
        if (app != null) {
            ((MainActivity) app).notificationPermissionCallbackId = callbackId;
            Intent intent = new Intent();
            // From API 26 the intent opens the app's own notification settings page; earlier
            // versions fall back to the general app details screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, app.getPackageName());
            } else {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", app.getPackageName(), null));
            }
            // Started for a result under request code 1000, so the activity is called back when
            // the user leaves Settings, with the callback ID waiting on the activity for that
            // moment.
            app.startActivityForResult(intent, 1000);
        }
    }
    @android.webkit.JavascriptInterface
    public void releaseWakeLock() {
        Activity app = activity;
        if (app != null) {
            MainActivity mainApp = (MainActivity) app;
            if (mainApp.wakeLock != null) {
                try {
                    // release() throws a RuntimeException when the lock is not held; it is caught,
                    // and since the field is cleared only after a successful release, the
                    // reference is kept in that case.
                    mainApp.wakeLock.release();
                    mainApp.wakeLock = null;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @android.webkit.JavascriptInterface
    public void acquireWakeLock() {
        Activity app = activity;
        if (app != null) {
            MainActivity mainApp = (MainActivity) app;
            // Acquisition is left to the activity, which owns the wakeLock field.
            mainApp.acquireWakeLock();
        }
    }


    // endregion

    // region Device & Safe Area Info

    /**
     * Gets device information for debugging and feature detection.
     */
    @android.webkit.JavascriptInterface
    public String getDeviceInfo() {
        try {
            // Both info methods return JSON text directly; any exception comes back as a success
            // false object carrying the message.
            return DeviceInfo.instance.buildDeviceInfo().toString();
        } catch (Exception e) {
            return "{\"success\":false,\"error\":\"" + e.getMessage() + "\"}";
        }
    }

    /**
     * Gets safe area insets from DeviceInfo.
     */
    @android.webkit.JavascriptInterface
    public String getSafeAreaInsets() {
        try {
            return DeviceInfo.instance.getScreenInsets().toString();
        } catch (Exception e) {
            return "{\"success\":false,\"error\":\"" + e.getMessage() + "\"}";
        }
    }
            

    // endregion
}

/*
 * Robolectric tests for the bridge's push-token and Google sign-in calls, driven from a launched
 * MainActivity. Each test calls a bridge method with a callback id, idles the main looper so
 * posted results run, then decodes the JSON the page would get from the last window.onNativeResult
 * script. The token tests cover where a token comes from, a failing token task and a refresh. The
 * sign-in tests return results to the activity under RC_SIGN_IN, then check the account state the
 * bridge reports.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cetupand.MainActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PushAndSignInTest {
    MainActivity activity;
    JsBridge bridge;

    @Before
    public void launch() {
        // Each test gets a fresh activity and the bridge registered under BRIDGE_NAME.
        activity = Robolectric.setupActivity(MainActivity.class);
        bridge = (JsBridge) shadowOf(activity.webView).getJavascriptInterface(MainActivity.BRIDGE_NAME);
    }

    /** The JSON that the last result handed the page, once the main looper has run. */
    JSONObject lastResult(int callbackId) throws Exception {
        // Results are delivered through the main looper, so it must be idled before the script is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(activity.webView).getLastEvaluatedJavascript();
        String prefix = "window.onNativeResult(" + callbackId + ", ";
        assertTrue(script, script.startsWith(prefix));
        // For callback 10 the prefix "window.onNativeResult(10, " is 26 characters. Dropping it
        // and the trailing ");" leaves a quoted JSON string, which is unquoted as the value of key
        // r and then parsed as the result.
        return new JSONObject(new JSONObject("{\"r\":" + script.substring(prefix.length(), script.length() - 2) + "}").getString("r"));
    }

    @Test
    public void fcmTokenComesFromPushServiceThenMemoryThenPreferences() throws Exception {
        // With no token in memory or in preferences, the first call fetches one from the push
        // service and reports source firebase.
        bridge.getFCMToken(1);
        JSONObject fetched = lastResult(1);
        assertEquals("firebase", fetched.getString("source"));
        String token = fetched.getString("token");
        // The fetched token stays on the bridge, so the next call answers from memory.
        bridge.getFCMToken(2);
        assertEquals("memory", lastResult(2).getString("source"));

        // With the field cleared and a token saved under fcm_prefs/fcm_token, the saved value is
        // returned with source preferences instead of a new fetch.
        bridge.fcmToken = null;
        activity.getSharedPreferences("fcm_prefs", Context.MODE_PRIVATE).edit().putString("fcm_token", "saved").apply();
        bridge.getFCMToken(3);
        JSONObject saved = lastResult(3);
        assertEquals("preferences", saved.getString("source"));
        assertEquals("saved", saved.getString("token"));
        assertTrue(token.length() > 0);
    }

    @Test
    public void failingTokenTaskReportsError() throws Exception {
        // The listener reports the failed task's exception message as error to callback 4.
        new TaskCompleteListener(bridge, 4, 2).onComplete(Tasks.forException(new Exception("SERVICE_NOT_AVAILABLE")));
        JSONObject failed = lastResult(4);
        assertEquals(false, failed.getBoolean("success"));
        assertEquals("SERVICE_NOT_AVAILABLE", failed.getString("error"));
    }

    @Test
    public void refreshedTokenIsStoredAndReported() throws Exception {
        // refreshFCMToken takes its callback from the bridge's callbackId field rather than from
        // an argument, so the field is set first. The new token is then saved to preferences and
        // kept on the bridge.
        bridge.callbackId = 5;
        bridge.refreshFCMToken();
        String token = lastResult(5).getString("token");
        assertEquals(token, activity.getSharedPreferences("fcm_prefs", Context.MODE_PRIVATE).getString("fcm_token", null));
        assertEquals(token, bridge.fcmToken);
    }

    /**
     * Starts sign-in, checks that it was launched with RC_SIGN_IN, and returns the given intent as
     * an OK result. A null intent carries no account.
     */
    void signInWith(Intent result, int callbackId) {
        bridge.nativeGoogleLogin(callbackId);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainActivity.RC_SIGN_IN, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
    }

    @Test
    public void googleSignInCheckSignOutAndRevoke() throws Exception {
        // The account extra carries id 42, an email and a display name, and the success result
        // reports the id and the name.
        signInWith(new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, new GoogleSignInAccount("42", "ann@example.com", "Ann")), 10);
        JSONObject account = lastResult(10);
        assertTrue(account.getBoolean("success"));
        assertEquals("42", account.getString("id"));
        assertEquals("Ann", account.getString("name"));
        // isSignedInGoogle then sees the signed-in account together with its email.
        bridge.isSignedInGoogle(11);
        JSONObject signedIn = lastResult(11);
        assertTrue(signedIn.getBoolean("isSignedIn"));
        assertEquals("ann@example.com", signedIn.getString("email"));

        // Logout succeeds once. A second logout with no account signed in reports "Sign out
        // failed".
        bridge.nativeGoogleLogout(12);
        assertEquals("Signed out successfully", lastResult(12).getString("message"));
        bridge.isSignedInGoogle(13);
        assertEquals(false, lastResult(13).getBoolean("isSignedIn"));
        bridge.nativeGoogleLogout(14);
        assertEquals("Sign out failed", lastResult(14).getString("error"));

        // Revoke needs a signed-in account: it succeeds after signing in again, and the next
        // attempt fails.
        signInWith(new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, new GoogleSignInAccount("42", "ann@example.com", "Ann")), 15);
        bridge.nativeGoogleRevokeLogin(16);
        assertEquals("Access revoked successfully", lastResult(16).getString("message"));
        bridge.nativeGoogleRevokeLogin(17);
        assertEquals("Revoke access failed", lastResult(17).getString("error"));
    }

    @Test
    public void cancelledSignInReportsError() throws Exception {
        // A missing result intent is reported as a failure whose error text starts with 12501.
        signInWith(null, 20);
        JSONObject failed = lastResult(20);
        assertEquals(false, failed.getBoolean("success"));
        assertTrue(failed.getString("error").startsWith("12501"));
    }
}

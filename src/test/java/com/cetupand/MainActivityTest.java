/*
 * Starts MainActivity under Robolectric and inspects its WebView through the shadow to check
 * setup. The page loaded last must be the start_url string resource. The JavaScript interface
 * registered under BRIDGE_NAME must be a JsBridge that holds this activity, and the view and
 * chrome clients must be the app's own types.
 */
package com.cetupand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import app.bridge.AppWebChromeClient;
import app.bridge.AppWebViewClient;
import app.bridge.JsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startLoadsStartUrlWithBridgeAndClients() {
        // setupActivity runs the activity through create, start and resume, so the WebView is
        // already configured when it is read.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowWebView web = shadowOf(activity.webView);
        Object bridge = web.getJavascriptInterface(MainActivity.BRIDGE_NAME);
        // Calling bridge.getClass() throws NullPointerException here if no interface was added
        // under BRIDGE_NAME, before any assert runs.
        System.out.println("Loaded " + web.getLastLoadedUrl() + " with " + bridge.getClass().getName()
                + " added as " + MainActivity.BRIDGE_NAME);
        assertEquals(activity.getString(R.string.start_url), web.getLastLoadedUrl());
        assertEquals(activity, ((JsBridge) bridge).activity);
        assertTrue(web.getWebViewClient() instanceof AppWebViewClient);
        assertTrue(web.getWebChromeClient() instanceof AppWebChromeClient);
    }
}

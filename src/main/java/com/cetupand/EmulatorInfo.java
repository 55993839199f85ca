/*
 * Checks Build's fingerprint, model, manufacturer, hardware, product, brand and device strings for
 * emulator markers and folds any match into a single flag.
 */
package com.cetupand;

import android.os.Build;

public abstract class EmulatorInfo {
    /**
     * "1" when android.os.Build tells of an emulator, "0" otherwise.
     */
    public static String getDeviceStatus() {
        // One hit among these checks is enough; only the brand and device tests must both start
        // with generic together.
        boolean emulator = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
        return emulator ? "1" : "0";
    }
}

package compat;

import android.app.Activity;

public abstract class PermissionRequester {
    /**
     * Asks the activity for the permissions; the result reaches its onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}

package o;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Stand-in for AndroidX's NotificationManagerCompat (minified name): holds the platform's
 * NotificationManager in a.
 */
public final class y_2 {
    public final NotificationManager a;

    public y_2(Context context) {
        this.a = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}

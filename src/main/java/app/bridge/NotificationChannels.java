/*
 * Static Android helpers: one turns on StrictMode's unbuffered-I/O detection on a thread policy
 * builder, and two create and describe the default push notification channel. Channel types exist
 * only from API 26, hence the TargetApi marks.
 */
package app.bridge;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.StrictMode;

public abstract class NotificationChannels
{
	public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder threadPolicyBuilder) {
		// detectUnbufferedIo exists only from API 26, so callers on older releases must not reach
		// this.
		threadPolicyBuilder.detectUnbufferedIo();
	}
	
	@TargetApi (Build.VERSION_CODES.O)
	public static NotificationChannel createDefaultChannel()
	{
		return new android.app.NotificationChannel("fcm_default_channel",
		                                           "FCM Push Notification",
		                                           NotificationManager.IMPORTANCE_DEFAULT);
	}
	
	@TargetApi (Build.VERSION_CODES.O)
	public static void setChannelDescription(NotificationChannel channel)
	{
		channel.setDescription("Receive FCM push messages");
	}
}

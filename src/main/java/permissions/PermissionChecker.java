/*
 * Answers whether this process holds a permission, as PERMISSION_GRANTED (0) or PERMISSION_DENIED
 * (-1). Before Android 13 the notification permission is not a runtime grant, so it is answered
 * from whether notifications are enabled. Every other permission goes to Context.checkPermission
 * with this process's pid and uid.
 */
package permissions;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.os.BuildCompat;

/**
 * Compatibility helper to check whether a particular permission is granted.
 */
public abstract class PermissionChecker
{
	public static final int PERMISSION_DENIED = -1;
	public static final int PERMISSION_GRANTED = 0;
	public static final Object LOCK_PRIMARY = new Object();
	public static final Object LOCK_SECONDARY = new Object();
	
	public static int checkPermission(Context context, String permission)
	{
		int result;
		// A null permission throws at once rather than being reported as denied.
		if (permission == null)
		{
			throw new NullPointerException("permission must be non-null");
		} else if (!BuildCompat.isAtLeastT() && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission))
		{
			// Answered from whether notifications are enabled
			result =
					NotificationManagerCompat.from(context).areNotificationsEnabled()
							? PERMISSION_GRANTED
							: PERMISSION_DENIED;
		} else
		{
			// Passing the caller's own pid and uid makes the check reflect this app's grants.
			result =
					context.checkPermission
									(
											permission,
											Process.myPid(),
											Process.myUid()
									);
		}
		return result;
	}
}

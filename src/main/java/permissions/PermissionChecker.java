package permissions;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import o.y_2;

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
		if (permission == null)
		{
			throw new NullPointerException("permission must be non-null");
		} else if (!s2.a_2.q() && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission))
		{
			// Answered from whether notifications are enabled
			result =
					new y_2(context).a.areNotificationsEnabled()
							? PERMISSION_GRANTED
							: PERMISSION_DENIED;
		} else
		{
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

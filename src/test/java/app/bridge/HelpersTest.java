package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import permissions.PermissionChecker;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void jsonWriterNestsEscapesAndSkipsNulls() {
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("path", "a/b\n\"c\"\u0001");
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("skipped", null);
        values.put("inner", inner);
        values.put("writer", new JsonObjectWriter(new LinkedHashMap()));
        values.put("bytes", new byte[] {1});
        values.put("n", 5);
        assertEquals("{\"inner\":{\"path\":\"a\\/b\\n\\\"c\\\"\\u0001\"},\"writer\":{},\"bytes\":\"\",\"n\":\"5\"}",
                new JsonObjectWriter(values).toString());
        assertEquals("", JsonObjectWriter.escapeJson(null));
        assertEquals("{}", new JsonObjectWriter(Collections.singletonMap("a", null)).toString());
    }

    @Test
    public void permissionCheckerAsksTheContextAndRejectsNull() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(PermissionChecker.PERMISSION_DENIED, PermissionChecker.checkPermission(context, Manifest.permission.POST_NOTIFICATIONS));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertEquals(PermissionChecker.PERMISSION_GRANTED, PermissionChecker.checkPermission(context, Manifest.permission.POST_NOTIFICATIONS));
        try {
            PermissionChecker.checkPermission(context, null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void notificationChannelsMakeTheDefaultChannel() {
        NotificationChannel channel = NotificationChannels.createDefaultChannel();
        NotificationChannels.setChannelDescription(channel);
        assertEquals("fcm_default_channel", channel.getId());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.getImportance());
        assertEquals("Receive FCM push messages", channel.getDescription());
    }
}

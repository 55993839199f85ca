/*
 * Small I/O and null-check helpers; copyResourceToFile opens a raw resource and hands the stream
 * to copyStreamToFile, and each side closes its own stream quietly so a close failure never
 * changes the returned result.
 */
package util;

import android.content.Context;
import android.content.res.Resources;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class Utils {
    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Null is ignored and IOException from close is swallowed, so it fits finally blocks where a
     * close error must not mask the outcome.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * A new empty file in the cache dir, or null when none can be made.
     */
    public static File getTempFile(Context context) {
        // With a null suffix the name ends in .tmp; the file is created on disk now and stays
        // until it is deleted.
        try {
            return File.createTempFile(".font", null, context.getCacheDir());
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean copyStreamToFile(File file, InputStream stream) {
        OutputStream out = null;
        try {
            // Opened with append off, so any existing content of the file is replaced.
            out = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            int read;
            // Copies at most 1024 bytes per pass until read returns -1; a 2500-byte stream takes
            // passes of 1024, 1024 and 452.
            while ((read = stream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean copyResourceToFile(File file, Resources resources, int id) {
        InputStream stream = null;
        try {
            // A missing resource id throws from openRawResource out of this method instead of
            // returning false.
            stream = resources.openRawResource(id);
            return copyStreamToFile(file, stream);
        } finally {
            closeQuietly(stream);
        }
    }
}

/*
 * Holds a shared ObjectWrapper built with 9 and a typeface cache limited to 16 entries.
 */
package typeface;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.LruCache;

import app.libversion.ObjectWrapper;

public abstract class TypefaceHelper {
    public static final ObjectWrapper impl = new ObjectWrapper(9);
    public static final LruCache<String, Typeface> cache = new LruCache<>(16);

    /**
     * Joins package name, file, cookie, id and style with hyphens, so the same resource with
     * another style or cookie gets its own cache entry.
     */
    public static String createCacheKey(Resources resources, int id, String file, int cookie, int style) {
        return resources.getResourcePackageName(id) + '-' + file + '-' + cookie + '-' + id + '-' + style;
    }
}

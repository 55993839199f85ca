package s2;

import android.os.Build;

import java.util.Objects;

/**
 * Stand-in for the Kotlin runtime's intrinsics (minified name): parameter null checks, equality
 * and the API level test that its callers use.
 */
public final class a_2 {
    public static void i(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
        }
    }

    public static boolean d(Object first, Object second) {
        return Objects.equals(first, second);
    }

    /** True from API 33 (Tiramisu). */
    public static boolean q() {
        return Build.VERSION.SDK_INT >= 33;
    }
}

package s2;

import java.util.Objects;

/**
 * Stand-in for the Kotlin runtime's intrinsics (minified name): parameter null checks and
 * equality.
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
}

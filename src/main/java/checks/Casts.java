package checks;

public abstract class Casts {
    /**
     * Throws NullPointerException when the value is null.
     */
    public static void check(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}

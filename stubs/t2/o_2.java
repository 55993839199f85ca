package t2;

/**
 * Stand-in for the Kotlin runtime's two-argument function type (minified name): the fold
 * operation.
 */
public interface o_2 {
    Object apply(Object first, Object second);
}

package t2;

/**
 * Stand-in for the Kotlin runtime's class reference type (minified name).
 */
public interface k_2 {
}

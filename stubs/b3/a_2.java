package b3;

/**
 * Stand-in for the Kotlin runtime's KClass (minified name).
 */
public interface a_2 extends t2.k_2 {
}

package u2;

/**
 * Stand-in for the Kotlin runtime's lambda base class (minified name).
 */
public abstract class e_2 {
}

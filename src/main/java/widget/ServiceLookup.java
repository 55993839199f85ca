package widget;

/**
 * Hands out the services a component needs; the library's caller implements it.
 */
public interface ServiceLookup {
    Object get(Class type);
}

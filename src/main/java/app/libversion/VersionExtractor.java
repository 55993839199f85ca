/*
 * Empty marker interface that MultiHandler implements; it declares no methods of its own.
 */
package app.libversion;

public interface VersionExtractor {
}

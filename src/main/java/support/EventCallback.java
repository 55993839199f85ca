/*
 * Receives integer codes for events and for updates through separate methods.
 */
package support;

public interface EventCallback {
    void onEvent(int code);

    void onUpdate(int code);
}

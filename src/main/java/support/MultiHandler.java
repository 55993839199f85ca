package support;

import app.libversion.VersionExtractor;

/**
 * Tells VersionComponent which value to read: 12 target SDK, 13 min SDK, 14 device type, any
 * other the installer package.
 */
public final class MultiHandler implements VersionExtractor {
    public final int kind;

    public MultiHandler(int kind) {
        this.kind = kind;
    }
}

package fontprovider;

import android.net.Uri;

/**
 * A font a font provider offers, read from its uri.
 */
public final class ProviderFont {
    public final Uri uri;
    public final int weight;
    public final boolean italic;

    public ProviderFont(Uri uri, int weight, boolean italic) {
        this.uri = uri;
        this.weight = weight;
        this.italic = italic;
    }
}

package extract;

/**
 * Tells selectBestMatch how to read weight and italic: kind 0 from ProviderFont, others from
 * FontFileEntry.
 */
public final class StyleExtractor {
    public final int kind;

    public StyleExtractor(int kind) {
        this.kind = kind;
    }
}

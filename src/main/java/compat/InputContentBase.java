/*
 * Immutable holder of a content URI, its clip description, a link URI and a kind, the same values
 * InputContentApi25 passes to InputContentInfo.
 */
package compat;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Holds the content of a commit below API 25.
 */
public final class InputContentBase {
    public final Uri contentUri;
    public final ClipDescription description;
    public final Uri linkUri;
    public final int kind;

    public InputContentBase(Uri contentUri, ClipDescription description, Uri linkUri, int kind) {
        this.contentUri = contentUri;
        this.description = description;
        this.linkUri = linkUri;
        this.kind = kind;
    }
}

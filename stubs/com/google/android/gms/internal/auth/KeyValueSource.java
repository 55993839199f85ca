package com.google.android.gms.internal.auth;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Stand-in for Play services' key/value source: the resolver and uri that ObjectWrapper.queryMap
 * reads, and COLUMNS, the key and value columns.
 */
public final class KeyValueSource {
    public static final String[] COLUMNS = {"key", "value"};
    public final ContentResolver resolver;
    public final Uri uri;

    public KeyValueSource(ContentResolver resolver, Uri uri) {
        this.resolver = resolver;
        this.uri = uri;
    }
}

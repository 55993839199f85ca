package com.google.android.gms.internal.auth;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Stand-in for Play services' key/value source (minified name): the resolver and uri that
 * ObjectWrapper.queryMap reads, and h, the key and value columns.
 */
public final class u0_2 {
    public static final String[] h = {"key", "value"};
    public final ContentResolver a;
    public final Uri b;

    public u0_2(ContentResolver a, Uri b) {
        this.a = a;
        this.b = b;
    }
}

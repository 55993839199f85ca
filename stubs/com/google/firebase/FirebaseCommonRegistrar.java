package com.google.firebase;

/**
 * Stand-in for Firebase Common's registrar: safeValue(String) makes a value safe for a
 * space-separated "name/version" list.
 */
public final class FirebaseCommonRegistrar {
    public static String safeValue(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}

package com.google.firebase;

/**
 * Stand-in for Firebase Common's registrar: a(String) makes a value safe for a space-separated
 * "name/version" list.
 */
public final class FirebaseCommonRegistrar {
    public static String a(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}

package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google Sign-In's options: only the default sign-in the app asks for.
 */
public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();
}

package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google Sign-In's client: the sign-in intent (answered by the account picker) and
 * sign-out and revoke, which end the signed-in state.
 */
public final class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        return GoogleSignIn.signOut();
    }

    public Task<Void> revokeAccess() {
        return GoogleSignIn.signOut();
    }
}

/*
 * Stand-in for Google sign-in (a sign-in service, not rebuilt here): only the members that
 * FirebaseManager calls. The sign-in screen is the intent of GoogleSignInClient.getSignInIntent();
 * its result intent carries the account the player chose in the string extras "id" and
 * "displayName". A result without "id" is a sign-in closed without an account.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    /**
     * Ignores the options, so requested ID token and email settings change nothing here.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("id");
        if (id == null || id.isEmpty()) {
            return new Task<>(null, new ApiException("12501: sign-in closed without an account"));
        }
        return new Task<>(new GoogleSignInAccount(id, data.getStringExtra("displayName")), null);
    }
}

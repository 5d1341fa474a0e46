/*
 * Stand-in for Firebase Auth (a sign-in service, not rebuilt here): only the members that
 * FirebaseManager calls. A Google ID token signs in the account it was issued for, which becomes
 * the current user; an empty or malformed token fails.
 */
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Finishes at once with no server check, whereas Firebase verifies the token and completes the
     * task later.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            GoogleSignInAccount account = GoogleSignInAccount.fromIdToken(credential.idToken);
            currentUser = new FirebaseUser(account.getId(), account.getDisplayName());
            return new Task<>(new AuthResult(), null);
        } catch (RuntimeException e) {
            return new Task<>(null, e);
        }
    }

    public void signOut() {
        currentUser = null;
    }
}

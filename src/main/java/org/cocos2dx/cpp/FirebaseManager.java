/*
 * Connects Google sign-in and Firebase authentication to native code through three JNI callbacks.
 * setActicity must run first: it stores the activity, builds a Google sign-in client that requests
 * an ID token for the given web client id, takes the FirebaseAuth instance, and then calls
 * prepared(). google_login clears the Firebase session and starts the Google sign-in activity.
 * onActivityResultCallback reads that result and passes the account's ID token to
 * firebaseAuthWithGoogle, which exchanges it with Firebase. A successful sign-in reports the
 * user's uid and display name through onLoginSuccess, and each failure path sends a reason string
 * through onLoginFailed.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

public class FirebaseManager {
    private static final String TAG = "FirebaseManager";

    // Request code for the Google sign-in activity
    public static final int RC_SIGN_IN = 9001;

    private FirebaseAuth mAuth;

    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static FirebaseManager manager = null;
    private boolean initOK = false;
    private Activity activity;

    /**
     * A newly created instance has no activity, client or FirebaseAuth until setActicity runs.
     */
    public static FirebaseManager getInstance(){
        if(manager == null){
            manager = new FirebaseManager();
        }
        return manager;
    }

    /**
     * The native callbacks below are implemented in the loaded native library and called from
     * Java.
     */
    private static native void onLoginFailed(String reason);

    private static native void onLoginSuccess(String userId, String userName);

    private static native void prepared();


    /**
     * A null user is only logged, so native code then gets neither a success nor a failure
     * callback.
     */
    private void updateUI(FirebaseUser user) {
        if (user != null) {
            Log.d(TAG, "updateUI");
            onLoginSuccess(user.getUid(), user.getDisplayName());
            return;
        }else{
            Log.e(TAG, "user == null");
        }

    }

    /**
     * Reports an existing Firebase session without a new sign-in and does nothing when none
     * exists; mAuth is set only by setActicity.
     */
    public void checkFirebaseUserAuth() {
        // Check if user is signed in (non-null) and update UI accordingly.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser != null) {
            updateUI(currentUser);
        }
    }

    public void firebaseAuthWithGoogle(String idToken) {

        // Only the Google ID token is used, so the access token is passed as null.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d(TAG, "signInWithCredential:success");
                            FirebaseUser user = mAuth.getCurrentUser();
                            updateUI(user);
                        } else {
                            // If sign in fails, report the failure to native code.
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            onLoginFailed("signInWithCredential:failure");
                        }
                    }
                });
    }

    /**
     * Signing out of Firebase first means the sign-in that follows starts with no current Firebase
     * user.
     */
    public void google_login() {
        Log.d(TAG, "google_login");

        FirebaseAuth fbAuth = FirebaseAuth.getInstance();
        fbAuth.signOut();

        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);

    }

    public void google_logout() {
        Log.d(TAG, "google_logout");
        FirebaseAuth fbAuth = FirebaseAuth.getInstance();
        fbAuth.signOut();
    }

    /**
     * The intent is parsed as a Google sign-in result without checking requestCode or resultCode,
     * so callers pass only RC_SIGN_IN results here.
     */
    public void onActivityResultCallback(int requestCode, int resultCode, Intent intent) {

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
        try {
            // Google Sign In was successful, authenticate with Firebase
            GoogleSignInAccount account = task.getResult(ApiException.class);
            if (account != null) {
                Log.d(TAG, "firebaseAuthWithGoogle:" + account.getId());
                firebaseAuthWithGoogle(account.getIdToken());
            } else {
                onLoginFailed("google login failed, account == null");
            }
        } catch (ApiException e) {
            // Google Sign In failed, report the failure to native code
            Log.w(TAG, "Google sign in failed", e);
            onLoginFailed("firebaseAuthWithGoogle failed");
        }

    }

    // Code to run when activity is ready
    public void setActicity(Activity activity, String webClientId){
        Log.d(TAG, "setActicity");
        this.activity = activity;
        // requestIdToken(webClientId) makes the returned account carry the ID token that
        // firebaseAuthWithGoogle needs.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(webClientId)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);

        mAuth = FirebaseAuth.getInstance();

        // Tells native code that the login calls can now be used.
        prepared();
    }
}

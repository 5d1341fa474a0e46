/*
 * Stand-in for Google sign-in (a sign-in service, not rebuilt here): only the members that
 * FirebaseManager calls.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}

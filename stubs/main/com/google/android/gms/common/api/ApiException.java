/*
 * Stand-in for Google sign-in (a sign-in service, not rebuilt here): only the members that
 * FirebaseManager calls.
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}

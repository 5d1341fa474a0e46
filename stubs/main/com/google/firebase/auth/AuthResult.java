/*
 * Stand-in for Firebase Auth (a sign-in service, not rebuilt here): only the members that
 * FirebaseManager calls.
 */
package com.google.firebase.auth;

public class AuthResult {
}

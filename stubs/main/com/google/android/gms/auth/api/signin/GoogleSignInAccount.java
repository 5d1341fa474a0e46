/*
 * Stand-in for Google sign-in (a sign-in service, not rebuilt here): only the members that
 * FirebaseManager and the Firebase Auth stand-in call. The ID token carries the account's id and
 * name, Base64 (URL-safe) encoded and joined by a new line, as a real ID token carries its claims.
 */
package com.google.android.gms.auth.api.signin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class GoogleSignInAccount {
    private final String id;
    private final String displayName;

    GoogleSignInAccount(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Always gives a token here, where the real account gives null unless the options requested an
     * ID token.
     */
    public String getIdToken() {
        String claims = id + "\n" + displayName;
        return Base64.getUrlEncoder().encodeToString(claims.getBytes(StandardCharsets.UTF_8));
    }

    /** The account an ID token was issued for; IllegalArgumentException for a malformed token. */
    public static GoogleSignInAccount fromIdToken(String idToken) {
        String[] claims = new String(Base64.getUrlDecoder().decode(idToken), StandardCharsets.UTF_8).split("\n", -1);
        if (claims.length != 2 || claims[0].isEmpty()) {
            throw new IllegalArgumentException("malformed ID token");
        }
        return new GoogleSignInAccount(claims[0], claims[1]);
    }
}

/*
 * Checks Google sign-in through FirebaseManager. loginAnswered starts the sign-in activity and
 * feeds its result back as RESULT_OK, so AppActivity routes it by request code. A chosen account's
 * id and name reach the engine; a result with no account is reported as a failure.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

public class FirebaseManagerTest extends AppTestBase {

    /** The engine asks for a login; the sign-in screen answers with data. */
    private ShadowActivity.IntentForResult loginAnswered(Intent data) {
        FirebaseManager.getInstance().google_login();
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, data);
        idle();
        return screen;
    }

    @Test
    public void googleLoginReachesFirebaseAndTheEngine() {
        launch();
        Intent chosen = new Intent().putExtra("id", "uid-7").putExtra("displayName", "Ann");
        assertEquals(FirebaseManager.RC_SIGN_IN, loginAnswered(chosen).requestCode);
        // Index 1, because launch's prepared call comes first.
        assertEquals(Arrays.asList("onLoginSuccess", "uid-7", "Ann"), Engine.heard.get(1));

        Engine.heard.clear();
        // While signed in, checking again reports the same user.
        FirebaseManager.getInstance().checkFirebaseUserAuth();
        assertEquals(Arrays.asList(Arrays.asList("onLoginSuccess", "uid-7", "Ann")), Engine.heard);

        Engine.heard.clear();
        FirebaseManager.getInstance().google_logout();
        FirebaseManager.getInstance().checkFirebaseUserAuth();
        // After logout the check reports nothing, not even a failure.
        assertEquals(0, Engine.heard.size());
    }

    @Test
    public void signInClosedWithoutAnAccountFails() {
        launch();
        loginAnswered(new Intent());
        assertEquals(Arrays.asList("prepared", "onLoginFailed"), heardNames());
    }
}

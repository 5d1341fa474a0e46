/*
 * Gives every test a started AppActivity and a way to drain the main looper, where callbacks are
 * posted. heardNames() reduces Engine's recorded calls to their names so that tests can check
 * their order.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a device does. Each test class runs in a process of its own (see the pom); the
 * tests of one class share it, so launch() lets BaseUtils' one-time init run again for each start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppActivity activity;

    protected void launch() {
        BaseUtils.sInited = false;
        // Cleared before the activity is built, so heard holds only the calls of this launch.
        Engine.heard.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Drained so that callbacks posted during onCreate have run before the test looks.
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names of the engine calls heard, in order. */
    protected static List<String> heardNames() {
        List<String> names = new ArrayList<>();
        for (List<String> call : Engine.heard) {
            names.add(call.get(0));
        }
        return names;
    }
}

/*
 * Starts the app as a device would, under Robolectric (see the README): AppActivity is launched,
 * the main thread runs until it is idle, and the app's log and what the engine's stand-in heard are
 * printed.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("toasts shown: " + ShadowToast.shownToastCount());
        System.out.println("engine heard: " + Engine.heard);
    }
}

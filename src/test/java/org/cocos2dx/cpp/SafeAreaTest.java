/*
 * Checks the safe-area strings that dg2System and BaseUtils build from a display cutout. Insets
 * arrive either dispatched to the decor view or planted where getRootWindowInsets() reads them.
 * The expected margin is the cutout's top inset in portrait and its left or right inset in
 * landscape.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

public class SafeAreaTest extends AppTestBase {

    private static WindowInsets cutout(int left, int top, int right, int bottom, Rect bounds) {
        // Only the safe insets and one bounding rect are set; the other cutout arguments are null.
        DisplayCutout cutout = new DisplayCutout(Insets.of(left, top, right, bottom), null, bounds, null, null);
        return new WindowInsets.Builder().setDisplayCutout(cutout).build();
    }

    /** The insets that the window reports to getRootWindowInsets(). */
    private void windowReports(WindowInsets insets) {
        View decorView = activity.getWindow().getDecorView();
        ReflectionHelpers.setField(decorView.getViewRootImpl(), "mLastWindowInsets", insets);
    }

    @Test
    public void portraitMarginIsTheTopInsetOfTheDeliveredCutout() {
        launch();
        activity.getWindow().getDecorView().dispatchApplyWindowInsets(cutout(30, 80, 0, 0, new Rect(100, 0, 220, 80)));
        // The top inset of 80 is the margin; the left inset of 30 is ignored in portrait.
        assertEquals("80:470", dg2System.GetSafeArea());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeMarginIsTheLeftInsetOfTheDeliveredCutout() {
        launch();
        activity.getWindow().getDecorView().dispatchApplyWindowInsets(cutout(96, 40, 0, 0, new Rect(0, 100, 96, 220)));
        assertEquals("96:470", dg2System.GetSafeArea());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeMarginIsTheRightInsetWhenTheCutoutIsOnTheRight() {
        launch();
        activity.getWindow().getDecorView().dispatchApplyWindowInsets(cutout(0, 40, 96, 0, new Rect(374, 100, 470, 220)));
        assertEquals("96:470", dg2System.GetSafeArea());
    }

    @Test
    public void stdSafeAreaReadsTheWindowCutout() {
        launch();
        windowReports(cutout(10, 80, 20, 5, new Rect(100, 0, 220, 80)));
        // The order is left:bottom:right:top, so insets left 10, top 80, right 20 and bottom 5
        // give 10:5:20:80.
        assertEquals("10:5:20:80", dg2System.GetSTDSafeArea());
    }

    @Test
    public void safeStrBuildsGivesTheDefaultFlagOrNothing() {
        // A first argument of 1 joins the four values; -1 gives "unkown" and 0 gives an empty
        // string.
        assertEquals("1:2:3:4", dg2System.GetSafeStr(1, 1, 2, 3, 4));
        assertEquals("unkown", dg2System.GetSafeStr(-1, 1, 2, 3, 4));
        assertEquals("", dg2System.GetSafeStr(0, 1, 2, 3, 4));
    }

    @Test
    public void olderSafeAreaTakesTheNotchRectFromTheNotchLibrary() {
        launch();
        windowReports(cutout(60, 0, 0, 0, new Rect(0, 100, 60, 200)));
        BaseUtils.PreGetSafeAreaNew(activity);
        idle();
        // BaseUtils prints floats, and the margin of 60.0 is the notch's width from the left edge.
        assertEquals("60.0:320.0", BaseUtils.GetSafeArea());
    }
}

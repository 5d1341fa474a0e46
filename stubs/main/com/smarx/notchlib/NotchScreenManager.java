/*
 * Stand-in for the notch library com.smarx.notchlib, which no package registry serves: a small
 * replacement written for this project with only the members that its code calls. It works on the
 * Android API itself (API 28+): the window's cutout mode and the display cutout of its insets.
 */
package com.smarx.notchlib;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

public class NotchScreenManager {
    private static final NotchScreenManager INSTANCE = new NotchScreenManager();

    public static NotchScreenManager getInstance() {
        return INSTANCE;
    }

    /** Lets the window lay out into the cutout on the short edges. */
    public void setDisplayInNotch(Activity activity) {
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if (lp.layoutInDisplayCutoutMode != WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    /** Answers, once the window is laid out, from the display cutout of its insets. */
    public void getNotchInfo(Activity activity, final INotchScreen.NotchScreenCallback callback) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                INotchScreen.NotchScreenInfo info = new INotchScreen.NotchScreenInfo();
                WindowInsets insets = Build.VERSION.SDK_INT >= 28 ? decorView.getRootWindowInsets() : null;
                DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                if (cutout != null && !cutout.getBoundingRects().isEmpty()) {
                    info.hasNotch = true;
                    info.notchRects = cutout.getBoundingRects();
                }
                callback.onResult(info);
            }
        });
    }
}

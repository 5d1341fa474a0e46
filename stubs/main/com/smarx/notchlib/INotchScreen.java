/*
 * Stand-in for the notch library com.smarx.notchlib, which no package registry serves: a small
 * replacement written for this project with only the members that its code calls.
 */
package com.smarx.notchlib;

import android.graphics.Rect;

import java.util.List;

public interface INotchScreen {

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    class NotchScreenInfo {
        public boolean hasNotch;
        // The cutout's bounding rects in window px; null when there is no notch.
        public List<Rect> notchRects;
    }
}

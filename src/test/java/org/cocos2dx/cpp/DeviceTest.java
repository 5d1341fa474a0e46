/*
 * Checks device facts and window handling in dg2System and BaseUtils. Most run on a 400x800 dp
 * screen at xhdpi, where one dp is two pixels. The tests cover sizes and unit conversions, the
 * immersive flags set by hideBottomNav, which permissions get requested, and that blank text never
 * reaches the clipboard.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class DeviceTest extends AppTestBase {

    @Test
    @Config(qualifiers = "w400dp-h800dp-xhdpi")
    public void deviceAndScreenFacts() {
        launch();
        assertEquals(Build.MODEL, dg2System.GetModel());
        assertEquals(35, dg2System.GetAndroidNumder());
        // 400x800 dp at density 2 gives 800x1600 pixels.
        assertArrayEquals(new int[] {800, 1600}, dg2System.getScreenSize(activity));
        assertEquals(96, dg2System.getNavigationBarHeight(activity));
        // A null activity gives 0 rather than failing.
        assertEquals(0, dg2System.getNavigationBarHeight(null));
        // Conversions round to nearest: 301 / 2 = 150.5 gives 151, and 100.3 * 2 = 200.6 gives
        // 201.
        assertEquals(151, dg2System.px2dip(activity, 301));
        assertEquals(201, dg2System.dip2px(activity, 100.3f));
        // Both helpers turn 10 dp into 20 px at this density.
        assertEquals(20, dg2System.Tran_dpTo_px(10));
        assertEquals(20, BaseUtils.Tran_dpTo_px(10));
    }

    @Test
    public void hideBottomNavMakesTheScreenImmersive() {
        launch();
        BaseUtils.hideBottomNav();
        idle();
        // The flags must be exactly these four, with nothing extra.
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, flags);
    }

    @Test
    public void onlyMissingPermissionsAreRequested() {
        launch();
        BaseUtils.setNeedPermission(new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO});
        // Only CAMERA is granted, so RECORD_AUDIO is still missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertFalse(BaseUtils.isPermissionOK(activity));

        // true means a request was made, and it asks only for the missing permission.
        assertTrue(BaseUtils.requestPermissionIfNecessary());
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(BaseUtils.isPermissionOK(activity));
        // With everything granted, nothing is requested and false comes back.
        assertFalse(BaseUtils.requestPermissionIfNecessary());
    }

    @Test
    public void clipboardGetsTextButNotBlankText() {
        launch();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        BaseUtils.setClipBord("invite code 42");
        idle();
        assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Whitespace-only text must leave the earlier clip in place.
        BaseUtils.setClipBord("   ");
        idle();
        assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

/*
 * Checks a full launch with a signature planted for the package. Only prepared reaches the engine,
 * and five identical long toasts are shown. BaseUtils' build-config lookup gives the certificate
 * digest, an empty string for an unknown key and the default safe area. Without a signature the
 * digest is empty.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public class StartTest extends AppTestBase {

    @Test
    public void startSetsTheAppGoing() {
        // Planted before launch, because the certificate is read while the app starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.dalbevel.DungeonSurvival.gp")
                .signatures = new Signature[] {new Signature("3082010a0282010100c0ffee")};
        launch();

        assertEquals(Arrays.asList("prepared"), heardNames());
        assertEquals(5, ShadowToast.shownToastCount());
        String latest = ShadowToast.getTextOfLatestToast();
        assertFalse(latest.isEmpty());
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            assertEquals(latest, ReflectionHelpers.getField(shadowOf(toast), "text"));
            assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        }
        assertEquals("886517c4e0d203987fe47d4776e0c1c8", BaseUtils.getBuildConfig("CER"));
        assertEquals("", BaseUtils.getBuildConfig("no such key"));
        assertEquals("0:470", BaseUtils.getBuildConfig("GetSafeArea"));
    }

    @Test
    public void noSignatureGivesNoCertificate() {
        launch();
        assertEquals("", BaseUtils.getBuildConfig("CER"));
    }
}

/*
 * Checks the rewarded-ad flow through the calls Engine records. Preloading caches an ad. Showing
 * one reports start, reward and cancel and then caches the next. Showing with no ad cached only
 * loads one.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public class AdMobHelperTest extends AppTestBase {

    @Test
    public void rewardedAdIsCachedShownRewardedAndReloaded() {
        launch();
        AdMobHelper.preloadAD();
        idle();
        assertEquals(Arrays.asList("prepared", "onCachedAD"), heardNames());

        Engine.heard.clear();
        AdMobHelper.showAD();
        idle();
        assertEquals(Arrays.asList("onStartAD", "onRewardAD", "onCancelAD"), heardNames().subList(0, 3));
        assertEquals("onCachedAD", heardNames().get(heardNames().size() - 1));
    }

    @Test
    public void showingBeforeAnAdIsLoadedOnlyLoadsOne() {
        launch();
        // Clearing the cached ad by reflection leaves showAD nothing to show.
        ReflectionHelpers.setStaticField(AdMobHelper.class, "sRewardedAd", null);
        AdMobHelper.showAD();
        idle();
        assertEquals(Arrays.asList("prepared", "onCachedAD"), heardNames());
    }
}

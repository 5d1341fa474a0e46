/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members that
 * AdMobHelper calls. An ad loads at once and is answered on the main thread.
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd rewardedAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}

/*
 * Loads and shows one rewarded ad through the Google Mobile Ads SDK, and reports each stage to
 * native code through the static native callbacks. initAd must run first, because preloadAD and
 * showAD both post work through the stored activity and would throw with a null activity. The
 * single cached RewardedAd lives in a static field, and a successful load stores it and fires
 * onCachedAD. A dismissal, a failed show, an earned reward or a show attempt with nothing cached
 * each call preloadAD again, so the class keeps trying to have the next ad ready.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdMobHelper {
    /**
     * Set only by initAd, and dereferenced by every static method.
     */
    private static Activity sActivity = null;
    /**
     * The ad that is ready to show. It is null before the first successful load, after a failed
     * load and after a dismissal.
     */
    private static RewardedAd sRewardedAd;
    private static RewardedAdLoadCallback sRewardedAdLoadCallback;
    private static OnUserEarnedRewardListener sRewardedAdListener;

    private static final String TAG = "AdMobHelper";

    /**
     * Implemented on the native side. onCachedAD fires after a load, onStartAD when the ad is
     * shown, onRewardAD when the reward is earned, and onCancelAD on a dismissal or a failed show.
     */
    private static native void onCachedAD();
    private static native void onCancelAD();
    private static native void onRewardAD();
    private static native void onStartAD();
    private static native void onCloseAD();

    public AdMobHelper() {

    }

    /**
     * An instance method that fills static state; MobileAds.initialize is started before the
     * activity is stored.
     */
    public void initAd(Activity rootActivity) {
        Log.d(TAG, "initAd");
        MobileAds.initialize(rootActivity);
        sActivity = rootActivity;
    }

    public static void preloadAD() {
        Log.d(TAG, "preloadAD() ");
        String REWARDED_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        AdRequest adRequest = new AdRequest.Builder().build();

        // RewardedAd.load is posted to the UI thread, so preloadAD may be called from any thread.
        // The load itself finishes later, in one of the two callbacks.
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardedAd.load(sActivity, REWARDED_AD_UNIT_ID, adRequest, new RewardedAdLoadCallback() {
                     @Override
                     public void onAdFailedToLoad(LoadAdError loadAdError) {
                       // Handle the error.
                         Log.d(TAG, loadAdError.getMessage());
                         // Clearing the field on failure sends the next showAD down its not-ready
                         // branch, which starts a new load.
                         sRewardedAd = null;
                     }

                     @Override
                     public void onAdLoaded(RewardedAd rewardedAd) {
                         sRewardedAd = rewardedAd;
                         Log.d(TAG, "Ad was loaded.");
                         Log.i(TAG, "onAdLoaded() ");
                         onCachedAD();

                         // The callback is attached to each newly loaded ad, so every ad reports
                         // its own show and dismiss events.
                         sRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                             @Override
                             public void onAdDismissedFullScreenContent() {
                                 // Called when fullscreen content is dismissed.
                                 Log.d(TAG, "Ad was dismissed.");
                                 // The shown ad is dropped before reloading, so showAD cannot show
                                 // it a second time.
                                 sRewardedAd = null;
                                 onCancelAD();
                                 preloadAD();
                             }

                             @Override
                             public void onAdFailedToShowFullScreenContent(AdError adError) {
                                 // Called when fullscreen content failed to show.
                                 Log.e(TAG, "Ad failed to show.");
                                 // The failed ad stays in the field until a new load replaces it.
                                 onCancelAD();
                                 preloadAD();
                             }

                             @Override
                             public void onAdShowedFullScreenContent() {
                                 // Called when fullscreen content is shown.
                                 Log.d(TAG, "Ad was shown.");
                                 onStartAD();
                             }
                         });
                     }
                });
            }
        });
    }

    public static void showAD() {
        Log.d(TAG, "showAD() ");
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sRewardedAd != null) {
                    // A rewarded view calls preloadAD here and again on dismissal, so two loads
                    // can run at once, and whichever finishes last is kept in sRewardedAd.
                    sRewardedAd.show(sActivity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            // Handle the reward.
                            Log.d(TAG, "The user earned the reward.");

                            onRewardAD();

                            preloadAD();
                        }
                    });
                } else {
                    // Nothing is shown and no native callback fires now; native code hears only
                    // onCachedAD, once the retried load succeeds.
                    Log.d(TAG, "The rewarded ad wasn't ready yet.");
                    preloadAD();
                }
            }
        });

    }
}

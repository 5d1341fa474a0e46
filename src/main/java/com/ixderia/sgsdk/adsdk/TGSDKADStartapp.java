/*
 * Adapts StartApp ads to the TGSDK ad interface for three ad types: interstitial, interstitial
 * video and rewarded video. The first preload initializes the StartApp SDK and passes on GDPR
 * consent. Each preload then starts loading into the slot for the requested type. show checks the
 * slot through couldShow and either displays the ad with that type's display listener or reports
 * "NOT READY". The anonymous listener fields forward StartApp load, display, click, close and
 * video-completion events to the preload, ad and monitor listeners. When a load fails the slot is
 * cleared, and when an ad is closed the slot is cleared and a new ad is loaded. preload must run
 * before show, because it sets the context and starts the loads that show depends on.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.VideoListener;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

/**
 * Adapter that keeps one StartAppAd per ad type. A null slot means no ad has been requested yet,
 * the last load failed, or the last one was closed and a new one has not been created.
 */
public final class TGSDKADStartapp extends TGSDKADStartappVersion{

    /**
     * Set through setADListener; every callback null-checks it, so display events are silently
     * dropped until a listener is set.
     */
    private ITGADListener listener = null;
    private ITGPreloadListener preloadListener = null;
    private ITGADMonitorListener monitorListener = null;
    /**
     * Scene of the most recent show call, shared by all three ad types; every display and
     * completion callback reports this value rather than a per-ad scene.
     */
    private String showScene = null;

    /**
     * Set before StartAppSDK.init runs, so later preloads skip both initialization and the consent
     * update.
     */
    private boolean hasInit = false;

    /**
     * Application context captured by preload; the fetch methods create every StartAppAd with it,
     * including the refetches started from close callbacks.
     */
    private Context context = null;
    private StartAppAd interstitialAd = null;
    private StartAppAd interstitialVideoAd = null;
    private StartAppAd rewardedVideoAd = null;

    @Override
    public String name() {
        return "startapp";
    }

    @Override
    public String platformId() {
        return "49";
    }

    @Override
    public boolean checkParams(TGSDKAD keys) {
        // Both checks must pass: the factory's parameter check for the "StartappAppId" key and the
        // activity check in checkADSDK.
        return TGSDKADSDKFactory.checkADSDKParams(name(),"StartappAppId") && checkADSDK(keys);
    }

    @Override
    public boolean checkADSDK(TGSDKAD keys) {
        // The activity is named by a string, so this check does not need the StartApp activity
        // class at compile time.
        return TGSDKADSDKFactory.checkADSDKActivity(name(),"com.startapp.android.publish.adsCommon.activities.FullScreenActivity");
    }

    @Override
    public void init(TGSDKAD keys) {

    }

    @Override
    public void reloadAd(Activity activity, TGSDKAD configKeys) {

    }

    @Override
    public void preload(Activity activity, TGSDKAD configKeys, TGSDKADConfig adConfig, ITGPreloadListener preloadListener) {
        this.preloadListener = preloadListener;
        // Keeps the application context rather than the activity, so ads refetched after a close
        // do not depend on this activity.
        context = activity.getApplicationContext();
        if (!hasInit) {
            hasInit = true;
            // Reads the app id from the same "StartappAppId" key that checkParams requires.
            StartAppSDK.init(activity, configKeys.getFromSGPROMO("StartappAppId"));
            String gdpr = TGSDK.getUserGDPRConsentStatus();
            // Consent is forwarded only when a status exists: "yes" in any letter case grants it,
            // and any other non-empty value, such as "no", denies it. An empty or null status
            // leaves the SDK's own default unchanged.
            if (!TextUtils.isEmpty(gdpr)) {
                if ("yes".equalsIgnoreCase(gdpr)) {
                    StartAppSDK.setUserConsent(activity, "pas", System.currentTimeMillis(), true);
                } else {
                    StartAppSDK.setUserConsent(activity, "pas", System.currentTimeMillis(), false);
                }
            }
        }
        // Each supported type starts one fetch. Any other type loads nothing, although the preload
        // listener above has still been replaced.
        switch (adConfig.type) {
            case TGAdType3rdCP:
                fetchInterstitialAd();
                break;
            case TGAdType3rdVideo:
                fetchInterstitialVideoAd();
                break;
            case TGAdType3rdAward:
                fetchRewardedVideoAd();
                break;
        }

    }


    @Override
    public boolean couldShow(TGSDKADConfig adConfig) {
        // A slot that is still loading is non-null but not ready, so this returns false until
        // StartApp reports the ad as ready. Unlisted types also return false.
        switch (adConfig.type) {
            case TGAdType3rdCP:
                if (interstitialAd == null || !interstitialAd.isReady()) {
                    return false;
                }
                return true;
            case TGAdType3rdVideo:
                if (interstitialVideoAd == null || !interstitialVideoAd.isReady()) {
                    return false;
                }
                return true;
            case TGAdType3rdAward:
                if (rewardedVideoAd == null || !rewardedVideoAd.isReady()) {
                    return false;
                }
                return true;
        }
        return false;
    }

    @Override
    public void setADListener(ITGADListener listener) {
        this.listener = listener;
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener listener) {
        this.monitorListener = listener;
    }

    @Override
    public void show(Activity activity, TGSDKAD configKeys, TGSDKADConfig adConfig) {
        // The scene is stored before the readiness check, so even a failed show changes the scene
        // that later callbacks report.
        this.showScene = adConfig.scene;
        // Because couldShow has just confirmed that the slot is non-null and ready, the branches
        // below can call showAd without a null check.
        if (couldShow(adConfig)) {
            switch (adConfig.type) {
                case TGAdType3rdAward:
                    rewardedVideoAd.showAd(rewardedVideoAdDisplayListener);
                    break;
                case TGAdType3rdVideo:
                    interstitialVideoAd.showAd(interstitialVideoAdDisplayListener);
                    break;
                case TGAdType3rdCP:
                    interstitialAd.showAd(interstitialAdDisplayListener);
                    break;
            }
        } else {
            if (listener != null) {
                // Reached when the slot is empty or still loading; the scene comes from the
                // config, which is the same value just stored in showScene.
                listener.onShowFailed(adConfig.scene, name(), "NOT READY");
            }
        }
    }


    @Override
    public void closeBanner() {

    }

    @Override
    public void cleanCache() {

    }

    @Override
    public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig adConfig) {
        return null;
    }

    @Override
    public void back(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Loads only into an empty slot. A failed load clears its slot, so the next preload of this
     * type loads a new ad.
     */
    private void fetchInterstitialAd() {
        // The null check makes a repeated preload a no-op while a load is in progress or a loaded
        // ad is waiting, so a second ad is never requested over it.
        if (interstitialAd == null) {
            interstitialAd = new StartAppAd(context);
            interstitialAd.loadAd(StartAppAd.AdMode.AUTOMATIC, interstitialAdListener);
        }
    }

    private void fetchInterstitialVideoAd() {
        if (interstitialVideoAd == null) {
            interstitialVideoAd = new StartAppAd(context);
            // The video listener is attached before loading, so completion of this ad is reported
            // to the monitor listener.
            interstitialVideoAd.setVideoListener(interstitialVideoAdVideoListener);
            interstitialVideoAd.loadAd(StartAppAd.AdMode.VIDEO, interstitialVideoAdListener);
        }
    }

    private void fetchRewardedVideoAd() {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new StartAppAd(context);
            // Same pattern as the interstitial video slot, but loaded in REWARDED_VIDEO mode with
            // its own completion listener.
            rewardedVideoAd.setVideoListener(rewardedVideoAdVideoListener);
            rewardedVideoAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, rewardedVideoAdListener);
        }
    }


    // Interstitial
    private AdEventListener interstitialAdListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            TGSDKUtil.debug("Startapp interstitialAd onReceiveAd");
            if (preloadListener != null) {
                // All three load listeners call onInterstitialLoaded with only the adapter name,
                // so the preload listener cannot tell which type finished loading.
                preloadListener.onInterstitialLoaded(name());
            }
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
            TGSDKUtil.warning("Startapp interstitialAd onFailedToReceiveAd: " + ad.getErrorMessage());
            // Clearing the slot makes couldShow return false and lets the next preload create a
            // new ad instead of reusing the failed one.
            interstitialAd = null;
            if (monitorListener != null) {
                monitorListener.onADFetchFailed(name(), ad.getErrorMessage());
            }
        }
    };
    private AdDisplayListener interstitialAdDisplayListener = new AdDisplayListener() {
        @Override
        public void adHidden(Ad ad) {
            TGSDKUtil.debug("Startapp interstitialAd adHidden");
            // The slot must be cleared before the fetch, because fetchInterstitialAd does nothing
            // while the slot is non-null.
            interstitialAd = null;
            fetchInterstitialAd();
            if (listener != null) {
                // The third argument is false for both interstitial types; the rewarded close
                // callback passes true.
                listener.onADClose(showScene, name(),false);
            }
        }

        @Override
        public void adDisplayed(Ad ad) {
            TGSDKUtil.debug("Startapp interstitialAd adDisplayed");
            if (listener != null) {
                listener.onShowSuccess(showScene,name());
            }
        }

        @Override
        public void adClicked(Ad ad) {
            TGSDKUtil.debug("Startapp interstitialAd adClicked");
            if (listener != null) {
                listener.onADClick(showScene,name());
            }
        }

        @Override
        public void adNotDisplayed(Ad ad) {
            // A display failure leaves the slot as it is; on the next show, couldShow decides from
            // isReady whether this ad can be used.
            TGSDKUtil.warning("Startapp interstitialAd adNotDisplayed: " + ad.getErrorMessage());
            if (listener != null) {
                listener.onShowFailed(showScene, name(), ad.getErrorMessage());
            }
        }
    };

    // Interstitial Video
    private AdEventListener interstitialVideoAdListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            TGSDKUtil.debug("Startapp interstitialVideoAd onReceiveAd");
            if (preloadListener != null) {
                preloadListener.onInterstitialLoaded(name());
            }
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
            TGSDKUtil.warning("Startapp interstitialVideoAd onFailedToReceiveAd: " + ad.getErrorMessage());
            interstitialVideoAd = null;
            if (monitorListener != null) {
                monitorListener.onADFetchFailed(name(), ad.getErrorMessage());
            }
        }
    };
    private AdDisplayListener interstitialVideoAdDisplayListener = new AdDisplayListener() {
        @Override
        public void adHidden(Ad ad) {
            TGSDKUtil.debug("Startapp interstitialVideoAd adHidden");
            // Clears the slot and then refetches, in the same order as the interstitial close
            // callback, so a new video ad starts loading at once.
            interstitialVideoAd = null;
            fetchInterstitialVideoAd();
            if (listener != null) {
                listener.onADClose(showScene, name(),false);
            }
        }

        @Override
        public void adDisplayed(Ad ad) {
            TGSDKUtil.debug("Startapp interstitialVideoAd adDisplayed");
            if (listener != null) {
                listener.onShowSuccess(showScene, name());
            }
        }

        @Override
        public void adClicked(Ad ad) {
            TGSDKUtil.debug("Startapp interstitialVideoAd adClicked");
            if (listener != null) {
                listener.onADClick(showScene, name());
            }
        }

        @Override
        public void adNotDisplayed(Ad ad) {
            TGSDKUtil.warning("Startapp interstitialVideoAd adNotDisplayed: " + ad.getErrorMessage());
            if (listener != null) {
                listener.onShowFailed(showScene, name(), ad.getErrorMessage());
            }
        }
    };
    private VideoListener interstitialVideoAdVideoListener = new VideoListener() {
        @Override
        public void onVideoCompleted() {
            TGSDKUtil.debug("Startapp interstitialVideoAd onVideoCompleted");
            if (monitorListener != null) {
                // Completion goes to the monitor listener, not the ad listener, and reports the
                // scene of the latest show.
                monitorListener.onADComplete(showScene, name());
            }
        }
    };

    // Rewarded Video
    private AdEventListener rewardedVideoAdListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            TGSDKUtil.debug("Startapp rewardedVideoAd onReceiveAd");
            if (preloadListener != null) {
                preloadListener.onInterstitialLoaded(name());
            }
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
            TGSDKUtil.warning("Startapp rewardedVideoAd onFailedToReceiveAd: " + ad.getErrorMessage());
            // A failed rewarded load clears the slot, so the next preload of this type requests a
            // new ad.
            rewardedVideoAd = null;
            if (monitorListener != null) {
                monitorListener.onADFetchFailed(name(), ad.getErrorMessage());
            }
        }
    };
    private AdDisplayListener rewardedVideoAdDisplayListener = new AdDisplayListener() {
        @Override
        public void adHidden(Ad ad) {
            TGSDKUtil.debug("Startapp rewardedVideoAd adHidden");
            // The closed ad is dropped and a replacement starts loading before the close event is
            // reported.
            rewardedVideoAd = null;
            fetchRewardedVideoAd();
            if (listener != null) {
                // Passes true here, where both interstitial close callbacks pass false.
                listener.onADClose(showScene, name(),true);
            }
        }

        @Override
        public void adDisplayed(Ad ad) {
            TGSDKUtil.debug("Startapp rewardedVideoAd adDisplayed");
            if (listener != null) {
                listener.onShowSuccess(showScene, name());
            }
        }

        @Override
        public void adClicked(Ad ad) {
            TGSDKUtil.debug("Startapp rewardedVideoAd adClicked");
            if (listener != null) {
                listener.onADClick(showScene, name());
            }
        }

        @Override
        public void adNotDisplayed(Ad ad) {
            TGSDKUtil.warning("Startapp rewardedVideoAd adNotDisplayed: " + ad.getErrorMessage());
            if (listener != null) {
                listener.onShowFailed(showScene, name(), ad.getErrorMessage());
            }
        }
    };
    private VideoListener rewardedVideoAdVideoListener = new VideoListener() {
        @Override
        public void onVideoCompleted() {
            TGSDKUtil.debug("Startapp rewardedVideoAd onVideoCompleted");
            if (monitorListener != null) {
                // Rewarded completion is reported to the monitor listener in the same way as
                // interstitial video completion.
                monitorListener.onADComplete(showScene, name());
            }
        }
    };

}

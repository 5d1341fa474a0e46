/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members that
 * AdMobHelper calls. An ad loads at once and is answered on the main thread.
 */
package com.google.android.gms.ads.rewarded;

/**
 * Empty here; the real interface gives getAmount and getType.
 */
public interface RewardItem {
}

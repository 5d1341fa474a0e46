/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members that
 * AdMobHelper calls. An ad loads at once and is answered on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context) {
        // Only logs; the real call starts the SDK.
        Log.i("MobileAds", "initialize (stand-in)");
    }
}

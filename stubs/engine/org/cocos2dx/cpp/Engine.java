/*
 * Stand-in for the game's native side (the cocos2d-x engine and the game in C++, not rebuilt here).
 * Robolectric shadows (listed in robolectric.properties) receive every native call of AdMobHelper,
 * FirebaseManager and BillingManager; each call is printed with its arguments and kept in heard.
 */
package org.cocos2dx.cpp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Engine {
    /** Each call as its name followed by its arguments. */
    public static final List<List<String>> heard = new ArrayList<>();

    static void hear(String name, String... args) {
        List<String> call = new ArrayList<>();
        call.add(name);
        call.addAll(Arrays.asList(args));
        System.out.println("engine <- " + call);
        heard.add(call);
    }

    @Implements(AdMobHelper.class)
    public static class AdMob {
        @Implementation
        protected static void onCachedAD() {
            hear("onCachedAD");
        }

        @Implementation
        protected static void onCancelAD() {
            hear("onCancelAD");
        }

        @Implementation
        protected static void onRewardAD() {
            hear("onRewardAD");
        }

        @Implementation
        protected static void onStartAD() {
            hear("onStartAD");
        }

        @Implementation
        protected static void onCloseAD() {
            hear("onCloseAD");
        }
    }

    @Implements(FirebaseManager.class)
    public static class Firebase {
        @Implementation
        protected static void onLoginFailed(String reason) {
            hear("onLoginFailed", reason);
        }

        @Implementation
        protected static void onLoginSuccess(String userId, String userName) {
            hear("onLoginSuccess", userId, userName);
        }

        @Implementation
        protected static void prepared() {
            hear("prepared");
        }
    }

    @Implements(BillingManager.class)
    public static class Billing {
        @Implementation
        protected void onSkuDetailsResponseCPP(String[] products) {
            hear("onSkuDetailsResponseCPP", products);
        }

        @Implementation
        protected void onPurchaseUpdatedCPP(String[] successObj) {
            hear("onPurchaseUpdatedCPP", successObj);
        }
    }
}

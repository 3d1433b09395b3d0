// Stand-in for the Klevin SDK core's ad manager; only its interstitial listener slot, which the
// core's InterstitialAd.show() fills before it starts InterstitialAdActivity.
package com.tencent.klevin.ads.manager;

import com.tencent.klevin.ads.ad.InterstitialAd;

public class AdManager {
    private static InterstitialAd.InterstitialAdListener interstitialListener;

    public static void setInterstitialListener(InterstitialAd.InterstitialAdListener listener) {
        interstitialListener = listener;
    }

    public static InterstitialAd.InterstitialAdListener getInterstitialListener() {
        return interstitialListener;
    }

    public static void clearInterstitialListener() {
        interstitialListener = null;
    }
}

// Stands in for Google Mobile Ads' interstitial (pre-v20 API; not served). It has no ad of its
// own: a load succeeds only for an ad unit that the caller filled, else reports no fill. Events
// reach the ad's listener on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAd {
    private static final List<String> filled = new ArrayList<>();
    private static InterstitialAd onScreen;

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** Stand-in only: the network has one interstitial for this ad unit (one load takes it). */
    public static synchronized void fill(String adUnitId) {
        filled.add(adUnitId);
    }

    private static synchronized boolean take(String adUnitId) {
        return filled.remove(adUnitId);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (take(adUnitId)) {
            post(() -> {
                loaded = true;
                listener.onAdLoaded();
            });
        } else {
            post(() -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Opens the loaded ad full screen; an ad shows once. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        onScreen = this;
        post(() -> listener.onAdOpened());
    }

    /** Stand-in only: the viewer taps the ad on screen, which leaves the app for the advertiser's page. */
    public static void clickOnScreen() {
        final AdListener l = onScreen.listener;
        post(() -> {
            l.onAdClicked();
            l.onAdLeftApplication();
        });
    }

    /** Stand-in only: the viewer closes the ad on screen. */
    public static void closeOnScreen() {
        final AdListener l = onScreen.listener;
        onScreen = null;
        post(l::onAdClosed);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

// Stands in for the Klevin ad SDK's interstitial ad (not served). It has no ad of its own: load
// answers with an ad that the caller filled for the position, else with a load error.
package com.tencent.klevin.ads.ad;

public class InterstitialAd {
    private InterstitialAdListener listener;
    private boolean shown;

    /** Stand-in only: an interstitial for the caller to fill. */
    public InterstitialAd() {
    }

    /** Stand-in only: the ad that the network has for this position (one load takes it). */
    public static void fill(long posId, InterstitialAd ad) {
        AdStock.fill(posId, ad);
    }

    public static void load(InterstitialAdRequest request, final InterstitialAdLoadListener listener) {
        AdStock.load(request.posId, InterstitialAd.class, 1, ads -> listener.onAdLoaded(ads.get(0)), listener::onAdLoadError);
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** An ad shows once. */
    public boolean isValid() {
        return !shown;
    }

    public void show() {
        if (shown) {
            AdStock.post(() -> listener.onAdError(AdStock.ERROR_NO_AD, "ad already shown"));
            return;
        }
        shown = true;
        AdStock.post(() -> listener.onAdShow());
    }

    /** Stand-in only: the viewer taps the ad on screen. */
    public void click() {
        AdStock.post(() -> listener.onAdClick());
    }

    /** Stand-in only: the viewer closes the ad. */
    public void close() {
        AdStock.post(() -> listener.onAdClosed());
    }

    public interface InterstitialAdLoadListener {
        void onAdLoaded(InterstitialAd ad);

        void onAdLoadError(int code, String message);
    }

    public interface InterstitialAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onAdError(int code, String message);
    }
}

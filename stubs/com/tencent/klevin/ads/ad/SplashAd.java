// Stands in for the Klevin ad SDK's splash ad (not served). It has no ad of its own: load answers
// with an ad that the caller filled for the position, else with a load error. It answers at once,
// so the wait time never runs out.
package com.tencent.klevin.ads.ad;

public class SplashAd {
    private SplashAdListener listener;
    private boolean shown;

    /** Stand-in only: a splash ad for the caller to fill. */
    public SplashAd() {
    }

    /** Stand-in only: the ad that the network has for this position (one load takes it). */
    public static void fill(long posId, SplashAd ad) {
        AdStock.fill(posId, ad);
    }

    public static void load(SplashAdRequest request, final SplashAdLoadListener listener) {
        AdStock.load(request.posId, SplashAd.class, 1, ads -> listener.onAdLoaded(ads.get(0)), listener::onAdLoadError);
    }

    public void setListener(SplashAdListener listener) {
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

    /** Stand-in only: the viewer skips the ad, which closes it. */
    public void skip() {
        AdStock.post(() -> {
            listener.onAdSkip();
            listener.onAdClosed();
        });
    }

    public interface SplashAdLoadListener {
        void onAdLoaded(SplashAd ad);

        void onAdLoadError(int code, String message);

        void onTimeOut();
    }

    public interface SplashAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onAdError(int code, String message);

        void onAdSkip();
    }
}

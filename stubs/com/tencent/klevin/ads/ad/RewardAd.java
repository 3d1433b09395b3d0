// Stands in for the Klevin ad SDK's reward video (not served). It has no ad of its own: load
// answers with an ad that the caller filled for the position (loaded, then its video prepared),
// else with a load error.
package com.tencent.klevin.ads.ad;

public class RewardAd {
    private RewardAdListener listener;
    private boolean shown;

    /** Stand-in only: a reward video for the caller to fill. */
    public RewardAd() {
    }

    /** Stand-in only: the ad that the network has for this position (one load takes it). */
    public static void fill(long posId, RewardAd ad) {
        AdStock.fill(posId, ad);
    }

    public static void load(RewardAdRequest request, final RewardAdLoadListener listener) {
        AdStock.load(request.posId, RewardAd.class, 1, ads -> {
            listener.onAdLoaded(ads.get(0));
            listener.onVideoPrepared(ads.get(0));
        }, listener::onAdLoadError);
    }

    public void setListener(RewardAdListener listener) {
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

    /** Stand-in only: the viewer watches the video to its end, which earns the reward. */
    public void watchToEnd() {
        AdStock.post(() -> {
            listener.onReward();
            listener.onVideoComplete();
        });
    }

    /** Stand-in only: the viewer closes the ad. */
    public void close() {
        AdStock.post(() -> listener.onAdClosed());
    }

    public interface RewardAdLoadListener {
        void onAdLoaded(RewardAd ad);

        void onAdLoadError(int code, String message);

        void onVideoPrepared(RewardAd ad);
    }

    public interface RewardAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onAdError(int code, String message);

        void onAdSkip();

        void onReward();

        void onVideoComplete();
    }
}

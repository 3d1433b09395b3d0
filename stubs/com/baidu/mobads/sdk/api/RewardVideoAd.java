// Stands in for the Baidu ad SDK's reward video (not served). The SDK reports through the
// listener that the adapter hands it; the stand-in holds only the ad's price level.
package com.baidu.mobads.sdk.api;

public class RewardVideoAd {
    private final String ecpmLevel;

    /** Stand-in only: an ad at the price level (in cents) that the caller gives it. */
    public RewardVideoAd(String ecpmLevel) {
        this.ecpmLevel = ecpmLevel;
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);

        void onRewardVerify(boolean verified);

        void onAdLoaded();
    }
}

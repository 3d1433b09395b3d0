/*
 * Turns Baidu rewarded video callbacks into a client-side bid result and rewarded playback events.
 * After construction, the caller sets the bidding listener, the ad and the event listener. The bid
 * is reported on video-download success rather than on load; onAdLoaded does nothing. A successful
 * download reads the eCPM level, caches the offer with BaiduATInitManager and sends the success
 * result. onAdFailed sends a failure instead. Both outcomes clear the bidding listener and the ad,
 * so at most one bid result goes out per setter pair.
 */
package com.anythink.network.baidu;

import android.text.TextUtils;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;
import com.baidu.mobads.sdk.api.RewardVideoAd;

public class RewardedListenerForC2S implements RewardVideoAd.RewardVideoAdListener {
    String        placementId;

    RewardVideoAd rewardVideoAd;

    ATBiddingListener                   biddingListener;

    CustomRewardedVideoEventListener eventListener;

    public RewardedListenerForC2S(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public void onAdShow() {
        if (eventListener != null) {
            eventListener.onRewardedVideoAdPlayStart();
        }
    }

    @Override
    public void onAdClick() {
        if (eventListener != null) {
            eventListener.onRewardedVideoAdPlayClicked();
        }
    }

    @Override
    public void onAdClose(float playScale) {
        if (eventListener != null) {
            eventListener.onRewardedVideoAdClosed();
        }
    }

    /**
     * rewardVideoAd is read without a null check, so it must already be set whenever a bidding
     * listener is set. The eCPM level is divided by 100, so "800" gives 8.0 RMB; an empty or
     * unparsable level gives 0.
     */
    @Override
    public synchronized void onVideoDownloadSuccess() {
        if (biddingListener != null) {
            String ecpm = rewardVideoAd.getECPMLevel();
            if (TextUtils.isEmpty(ecpm)) {
                ecpm = "0";
            }
            double ecpmD = 0;

            try {
                ecpmD = Double.parseDouble(ecpm) / 100;
            } catch (Throwable e) {
                e.printStackTrace();
            }

            String token = BaiduATInitManager.getInstance().cacheBiddingOffer(placementId, rewardVideoAd, ecpmD, this);

            BaiduATBiddingNotice notice = new BaiduATBiddingNotice(placementId, token, rewardVideoAd);

            biddingListener.onC2SBidResult(ATBiddingResult.success(ecpmD, token, notice, ATAdConst.CURRENCY.RMB));
        }
        // Cleared even when no listener was set, so repeated download callbacks report nothing.
        biddingListener = null;
        rewardVideoAd = null;
    }

    @Override
    public void onVideoDownloadFailed() {

    }

    @Override
    public void playCompletion() {
        if (eventListener != null) {
            eventListener.onRewardedVideoAdPlayEnd();
        }
    }

    @Override
    public void onRewardVerify(boolean verified) {
        if (eventListener != null) {
            if (verified) {
                eventListener.onReward();
            }
        }
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdSkip(float playScale) {

    }

    @Override
    public void onAdFailed(String message) {
        if (biddingListener != null) {
            biddingListener.onC2SBidResult(ATBiddingResult.fail(message));
        }
        biddingListener = null;
        rewardVideoAd = null;
    }

    public void setBiddingListener(ATBiddingListener biddingListener) {
        this.biddingListener = biddingListener;
    }

    public void setRewardVideoAd(RewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }

    public void setEventListener(CustomRewardedVideoEventListener eventListener) {
        this.eventListener = eventListener;
    }
}

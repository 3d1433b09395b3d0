/*
 * Turns Baidu express interstitial callbacks into a client-side bid result and interstitial show
 * events. The caller passes the placement to the constructor, then sets the bidding listener, the
 * ad and the event listener through the setters. The load and video-download callbacks each add a
 * weight to a shared score, and the bid goes out from sendBidResult only when the score shows both
 * have arrived. The failure callbacks report a failed bid instead. Each bid outcome clears the
 * bidding listener and the ad, so later callbacks can't report again until the setters run again.
 */
package com.anythink.network.baidu;

import android.text.TextUtils;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialEventListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;

public class InterstitialListenerForC2S implements ExpressInterstitialListener {

    String             placementId;
    ATBiddingListener  biddingListener;
    ExpressInterstitialAd interstitialAd;
    CustomInterstitialEventListener eventListener;

    // The bid result is sent only once both the ad has loaded and its video has been downloaded
    final int loadedWeight = 100;
    final int downloadWeight = 1;
    /**
     * Load alone gives 100 and download alone gives 1, so 101 is reached only after both have been
     * added, in either order.
     */
    final int readyThreshold = 101;

    /**
     * Running total of the readiness weights received so far; it starts at 0 and is only ever
     * increased.
     */
    private int readyScore = 0;


    public InterstitialListenerForC2S(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public void onADLoaded() {
        readyScore += loadedWeight;
        if (readyScore >= readyThreshold) {
            sendBidResult();
        }

    }

    @Override
    public synchronized void onVideoDownloadSuccess() {
        readyScore += downloadWeight;
        if (readyScore >= readyThreshold) {
            sendBidResult();
        }
    }

    @Override
    public void onVideoDownloadFailed() {
    }

    /**
     * The SDK's error code is dropped; only the message goes into the failed bid result.
     */
    @Override
    public void onNoAd(int code, String message) {
        if (biddingListener != null) {
            biddingListener.onC2SBidResult(ATBiddingResult.fail(message));
        }
        biddingListener = null;
        interstitialAd = null;
    }

    @Override
    public void onAdFailed(int code, String message) {
        if (biddingListener != null) {
            biddingListener.onC2SBidResult(ATBiddingResult.fail(message));
        }
        biddingListener = null;
        interstitialAd = null;
    }

    @Override
    public void onAdClick() {
        if (eventListener != null) {
            eventListener.onInterstitialAdClicked();
        }
    }

    @Override
    public void onAdClose() {
        if (eventListener != null) {
            eventListener.onInterstitialAdClose();
        }
    }

    @Override
    public void onLpClosed() {
    }

    @Override
    public void onADExposed() {
        if (eventListener != null) {
            eventListener.onInterstitialAdShow();
        }
    }

    /**
     * Reported as a video error with an empty code. The bid fields are cleared so no bid can
     * follow the failed exposure.
     */
    @Override
    public void onADExposureFailed() {
        if (eventListener != null) {
            eventListener.onInterstitialAdVideoError("", "Baidu: onADExposureFailed()");
        }
        biddingListener = null;
        interstitialAd = null;
    }

    /**
     * Reads the ad's eCPM level as a string and divides it by 100, so "1250" gives 12.5 RMB. An
     * empty or unparsable value gives 0. The offer is cached with BaiduATInitManager under a
     * token, and that token goes into both the notice and the success result.
     */
    private synchronized void sendBidResult() {
        if (biddingListener != null && interstitialAd != null) {
            String ecpm = interstitialAd.getECPMLevel();
            if (TextUtils.isEmpty(ecpm)) {
                ecpm = "0";
            }
            double ecpmD = 0;

            try {
                ecpmD = Double.parseDouble(ecpm) / 100;
            } catch (Throwable e) {
                e.printStackTrace();
            }

            String token = BaiduATInitManager.getInstance().cacheBiddingOffer(placementId, interstitialAd, ecpmD, this);

            BaiduATBiddingNotice notice = new BaiduATBiddingNotice(placementId, token, interstitialAd);

            biddingListener.onC2SBidResult(ATBiddingResult.success(ecpmD, token, notice, ATAdConst.CURRENCY.RMB));
        }
        // Cleared whether or not a result was sent, which makes any later call a no-op.
        biddingListener = null;
        interstitialAd = null;
    }

    public void setBiddingListener(ATBiddingListener biddingListener) {
        this.biddingListener = biddingListener;
    }

    public void setInterstitialAd(ExpressInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public void setEventListener(CustomInterstitialEventListener eventListener) {
        this.eventListener = eventListener;
    }
}

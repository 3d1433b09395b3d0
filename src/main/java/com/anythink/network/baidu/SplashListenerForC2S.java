/*
 * Turns Baidu splash callbacks into a client-side bid result and splash display events. The caller
 * sets the bidding listener, the ad and the event listener after construction. A successful ad
 * cache sends the bid, priced from the ad's eCPM level, and cached records that it happened. The
 * two failure callbacks use cached to choose what to do: before caching they report a failed bid,
 * while after caching onAdFailed ends the splash as a dismissal and onAdCacheFailed does nothing.
 * Each bid outcome clears the bidding listener and the ad.
 */
package com.anythink.network.baidu;

import android.text.TextUtils;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.splashad.unitgroup.api.CustomSplashEventListener;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;

public class SplashListenerForC2S implements SplashInteractionListener {
    String            placementId;
    ATBiddingListener biddingListener;

    SplashAd splashAd;
    CustomSplashEventListener eventListener;

    /**
     * Becomes true on the first cache success and is never reset, so it divides failures into
     * bid-time and show-time.
     */
    boolean cached;

    public SplashListenerForC2S(String placementId) {
        this.placementId = placementId;
    }

    public void setBiddingListener(ATBiddingListener biddingListener) {
        this.biddingListener = biddingListener;
    }

    public void setSplashAd(SplashAd splashAd) {
        this.splashAd = splashAd;
    }

    public void setEventListener(CustomSplashEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void onADLoaded() {

    }

    @Override
    public void onAdPresent() {
        if (eventListener != null) {
            eventListener.onSplashAdShow();
        }
    }

    @Override
    public void onAdDismissed() {
        if (eventListener != null) {
            eventListener.onSplashAdDismiss();
        }
    }

    @Override
    public void onAdFailed(String message) {
        // A failure after caching can no longer change the bid, so it is passed on as a dismissal
        // to end the splash flow.
        if (!cached) {
            if (biddingListener != null) {
                biddingListener.onC2SBidResult(ATBiddingResult.fail(message));
            }
            biddingListener = null;
            splashAd = null;
        } else {
            if (eventListener != null) {
                eventListener.onSplashAdDismiss();
            }
        }
    }

    @Override
    public void onAdClick() {
        if (eventListener != null) {
            eventListener.onSplashAdClicked();
        }
    }

    @Override
    public void onLpClosed() {
    }

    @Override
    public void onAdCacheSuccess() {
        // Set before the bid is reported, so any failure arriving afterwards goes down the
        // dismissal path.
        cached = true;
        if (biddingListener != null) {
            // splashAd must be set whenever a bidding listener is. The level is divided by 100, so
            // "500" gives 5.0 RMB; an empty or unparsable level gives 0.
            String ecpm = splashAd.getECPMLevel();
            if (TextUtils.isEmpty(ecpm)) {
                ecpm = "0";
            }
            double ecpmD = 0;

            try {
                ecpmD = Double.parseDouble(ecpm) / 100;
            } catch (Throwable e) {
                e.printStackTrace();
            }

            String token = BaiduATInitManager.getInstance().cacheBiddingOffer(placementId, splashAd, ecpmD, this);

            BaiduATBiddingNotice notice = new BaiduATBiddingNotice(placementId, token, splashAd);

            biddingListener.onC2SBidResult(ATBiddingResult.success(ecpmD, token, notice, ATAdConst.CURRENCY.RMB));

        }
        biddingListener = null;
        splashAd = null;
    }


    @Override
    public void onAdCacheFailed() {
        // Once the ad is cached, a later cache failure is ignored.
        if (!cached) {
            if (biddingListener != null) {
                biddingListener.onC2SBidResult(ATBiddingResult.fail("onAdCacheFailed"));
            }
            biddingListener = null;
            splashAd = null;
        }
    }

}

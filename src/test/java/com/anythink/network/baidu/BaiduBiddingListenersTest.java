/*
 * Drives Baidu's C2S bidding listeners for rewarded, splash and interstitial ads by calling their
 * Baidu callbacks directly, and records which TopOn listener calls come out. Each listener reports
 * one bid result once its ad is ready, carrying the ad's ecpm, then forwards show, click, reward
 * and close events. Callbacks that arrive after the bid, repeated ones, or ones that are not
 * forwarded yield no event. A failure that arrives before any bid becomes the only bid result.
 */
package com.anythink.network.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.anythink.AdapterHostExample;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialEventListener;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;
import com.anythink.splashad.unitgroup.api.CustomSplashEventListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** The test plays the Baidu SDK, calling the listeners that the adapter hands it. */
public class BaiduBiddingListenersTest {

    /**
     * One AdapterHostExample records all three ad kinds in turn, and its events are cleared
     * between them.
     */
    @Test
    public void eachListenerBidsOnceWithItsEcpmThenForwardsTheAdsEvents() {
        AdapterHostExample host = new AdapterHostExample();
        RewardedListenerForC2S reward = new RewardedListenerForC2S("r1");
        // The ecpm string "1500" gives a bid of 15.0 RMB in the expected list, so the price is the
        // value divided by 100.
        reward.setRewardVideoAd(new RewardVideoAd("1500"));
        reward.setBiddingListener(host.listener(ATBiddingListener.class));
        reward.setEventListener(host.listener(CustomRewardedVideoEventListener.class));
        reward.onVideoDownloadSuccess();
        // The bid object is taken from the first bid call; a second bid would overwrite it before
        // the later asserts.
        ATBiddingResult bid = (ATBiddingResult) host.arg("onC2SBidResult");
        // Repeating the download callback and then a late failure must add nothing after the bid.
        reward.onVideoDownloadSuccess();
        reward.onAdFailed("late");
        reward.onAdShow();
        // A reward verify of false gives no onReward; only true does.
        reward.onRewardVerify(false);
        reward.onRewardVerify(true);
        reward.playCompletion();
        reward.onAdClick();
        reward.onAdClose(1f);
        assertEquals(Arrays.asList("onC2SBidResult[success 15.0 RMB]", "onRewardedVideoAdPlayStart", "onReward",
                "onRewardedVideoAdPlayEnd", "onRewardedVideoAdPlayClicked", "onRewardedVideoAdClosed"), host.events);
        // The token carries the listener's id "r1" as its prefix, and the notice is the Baidu
        // bidding notice.
        assertTrue(bid.token.startsWith("r1_") && bid.biddingNotice instanceof BaiduATBiddingNotice);

        host.events.clear();
        SplashListenerForC2S splash = new SplashListenerForC2S("s1");
        // An empty ecpm string bids 0.0.
        splash.setSplashAd(new SplashAd(""));
        splash.setBiddingListener(host.listener(ATBiddingListener.class));
        splash.setEventListener(host.listener(CustomSplashEventListener.class));
        splash.onAdCacheSuccess();
        // A cache failure after a successful cache changes nothing.
        splash.onAdCacheFailed();
        splash.onAdPresent();
        splash.onAdClick();
        splash.onAdFailed("render failed"); // after caching, a failure dismisses
        assertEquals(Arrays.asList("onC2SBidResult[success 0.0 RMB]", "onSplashAdShow", "onSplashAdClicked", "onSplashAdDismiss"), host.events);

        host.events.clear();
        InterstitialListenerForC2S interstitial = new InterstitialListenerForC2S("i1");
        interstitial.setInterstitialAd(new ExpressInterstitialAd("2500"));
        interstitial.setBiddingListener(host.listener(ATBiddingListener.class));
        interstitial.setEventListener(host.listener(CustomInterstitialEventListener.class));
        // The interstitial needs both onADLoaded and onVideoDownloadSuccess before it bids,
        // whichever comes first.
        interstitial.onADLoaded(); // no bid until the video is downloaded too
        assertEquals(Collections.emptyList(), host.events);
        interstitial.onVideoDownloadSuccess();
        interstitial.onADExposed();
        interstitial.onAdClick();
        interstitial.onAdClose();
        assertEquals(Arrays.asList("onC2SBidResult[success 25.0 RMB]", "onInterstitialAdShow", "onInterstitialAdClicked", "onInterstitialAdClose"), host.events);
    }

    /**
     * A failure that comes before readiness ends the bid, and later ready signals are ignored.
     */
    @Test
    public void aFailureBeforeTheBidIsTheOnlyResult() {
        AdapterHostExample host = new AdapterHostExample();
        SplashListenerForC2S splash = new SplashListenerForC2S("s1");
        splash.setSplashAd(new SplashAd("900"));
        splash.setBiddingListener(host.listener(ATBiddingListener.class));
        // The failure reaches TopOn as "fail no fill"; the cache success that follows adds no
        // second bid.
        splash.onAdFailed("no fill");
        splash.onAdCacheSuccess();

        InterstitialListenerForC2S interstitial = new InterstitialListenerForC2S("i1");
        interstitial.setInterstitialAd(new ExpressInterstitialAd("2500"));
        interstitial.setBiddingListener(host.listener(ATBiddingListener.class));
        interstitial.setEventListener(host.listener(CustomInterstitialEventListener.class));
        interstitial.onADLoaded();
        // After an exposure failure, the error goes to the event listener with an empty code and a
        // message that names the Baidu callback, and the later download success yields no bid.
        interstitial.onADExposureFailed();
        interstitial.onVideoDownloadSuccess();
        assertEquals(Arrays.asList("onC2SBidResult[fail no fill]", "onInterstitialAdVideoError[, Baidu: onADExposureFailed()]"), host.events);
    }
}

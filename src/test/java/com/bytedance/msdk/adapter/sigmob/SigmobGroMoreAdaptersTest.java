/*
 * Tests GroMore's Sigmob adapters: network initialization through SigmobAdapterConfiguration, and
 * the full-screen and reward video adapters loading through a fake WindAds. Each adapter gets its
 * slot, ad unit id and a recording LoadListener via setAdSlot. loadAd passes the format's callback
 * under tt_ad_network_callback, and the loaded TTBaseAd is read back with host.arg and shown.
 * Simulated on-screen actions on WindInterstitialAd and WindRewardedVideoAd then produce the show,
 * click, complete, reward and close events checked here.
 */
package com.bytedance.msdk.adapter.sigmob;

import static com.anythink.AdapterHostExample.await;
import static com.anythink.AdapterHostExample.map;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.anythink.AdapterHostExample;
import com.bytedance.msdk.adapter.AdSlot;
import com.bytedance.msdk.adapter.TTAbsAdLoaderAdapter;
import com.bytedance.msdk.adapter.config.TTOnNetworkInitializationFinishedListener;
import com.bytedance.msdk.adapter.listener.ITTAdapterFullVideoAdListener;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.base.TTBaseAd;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SigmobGroMoreAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void initNeedsAnAppIdAndRunsOnce() {
        AdapterHostExample host = new AdapterHostExample();
        TTOnNetworkInitializationFinishedListener listener = host.listener(TTOnNetworkInitializationFinishedListener.class);
        SigmobAdapterConfiguration configuration = new SigmobAdapterConfiguration();
        configuration.initializeNetwork(activity, map("app_key", "key1"), listener);
        configuration.initializeNetwork(activity, map("app_id", "app1", "app_key", "key1"), listener);
        configuration.initializeNetwork(activity, map("app_id", "app1", "app_key", "key1"), listener);
        // Class.toString adds the "class " prefix to the name, and the expected strings embed that
        // exact form as the callback's first argument.
        String configurationClass = SigmobAdapterConfiguration.class.toString();
        assertEquals(Arrays.asList("onNetworkInitializationFinished[" + configurationClass + ", AdError{30012, sigmob}]",
                "onNetworkInitializationFinished[" + configurationClass + ", AdError{30011, sigmob}]"), host.events);
    }

    @Test
    public void fullScreenAndRewardVideosLoadShowAndReport_noFillKeepsItsCode() {
        // The network is initialized with a no-op listener before any load.
        new SigmobAdapterConfiguration().initializeNetwork(activity, map("app_id", "app1", "app_key", "key1"), (c, e) -> { });
        WindAds.fill("f1");
        AdapterHostExample host = new AdapterHostExample();
        SigmobFullVideoAdapter fullVideo = new SigmobFullVideoAdapter();
        fullVideo.setAdSlot(new AdSlot().setUserID("user1"), "f1", "unit1", host.listener(TTAbsAdLoaderAdapter.LoadListener.class));
        fullVideo.loadAd(activity, map("tt_ad_network_callback", host.listener(ITTAdapterFullVideoAdListener.class)));
        // A successful load is expected to report two events, onAdLoaded and onAdVideoCache, both
        // carrying the same ad. The wait is for both.
        await(() -> host.events.size() == 2);
        TTBaseAd ad = (TTBaseAd) host.arg("onAdLoaded");
        ad.showAd(activity);
        WindInterstitialAd.clickOnScreen();
        WindInterstitialAd.playOnScreenToEnd();
        WindInterstitialAd.closeOnScreen();
        await(() -> host.events.size() == 6);
        assertEquals(Arrays.asList("onAdLoaded[SigMobFullVideoAd]", "onAdVideoCache[SigMobFullVideoAd, null]", "onFullVideoAdShow",
                "onFullVideoAdClick", "onVideoComplete", "onFullVideoAdClosed"), host.events);

        host.events.clear();
        // The same adapter loads f1 again. The test expects no fill this time, with Sigmob's code
        // 600200 kept in the AdError.
        fullVideo.loadAd(activity, map("tt_ad_network_callback", host.listener(ITTAdapterFullVideoAdListener.class)));
        await(() -> !host.events.isEmpty());
        assertEquals(Collections.singletonList("onAdFailed[AdError{600200, no ad fill}]"), host.events);

        host.events.clear();
        WindAds.fill("r1");
        SigmobRewardVideoAdapter rewardVideo = new SigmobRewardVideoAdapter();
        // The slot carries the reward name coins and amount 10. These are expected back in the
        // RewardItem, with the amount as a float.
        rewardVideo.setAdSlot(new AdSlot().setUserID("user1").setReward("coins", 10), "r1", "unit2",
                host.listener(TTAbsAdLoaderAdapter.LoadListener.class));
        rewardVideo.loadAd(activity, map("tt_ad_network_callback", host.listener(TTRewardedAdListener.class)));
        await(() -> host.events.size() == 2);
        ((TTBaseAd) host.arg("onAdLoaded")).showAd(activity);
        WindRewardedVideoAd.playOnScreenToEnd();
        WindRewardedVideoAd.closeOnScreen();
        await(() -> host.events.size() == 6);
        // The first two events are the load and cache reports, so only the four show-time events
        // are compared.
        assertEquals(Arrays.asList("onRewardedAdShow", "onVideoComplete", "onRewardVerify[]", "onRewardedAdClosed"), host.events.subList(2, 6));
        // The argument of onRewardVerify is the RewardItem the adapter built. Its verify flag is
        // expected to be true after play to end.
        RewardItem item = (RewardItem) host.arg("onRewardVerify");
        assertEquals(Arrays.asList(true, "coins", 10f), Arrays.asList(item.rewardVerify(), item.getRewardName(), item.getAmount()));
    }
}

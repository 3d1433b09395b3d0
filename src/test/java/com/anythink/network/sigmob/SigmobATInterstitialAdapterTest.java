/*
 * Tests the Sigmob interstitial adapter by filling placements in a fake WindAds, loading through
 * adapters whose listeners record into AdapterHostExample, and then simulating a click, play to
 * end and close on screen. Each adapter can get its own host, so events from different placements
 * can be told apart. extras builds the server map from app_id, app_key and a placement id. The
 * tests cover placement isolation, the rewarded-video-as-interstitial option, and loads that fail
 * on a bad context or a missing key.
 */
package com.anythink.network.sigmob;

import static com.anythink.AdapterHostExample.await;
import static com.anythink.AdapterHostExample.map;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.anythink.AdapterHostExample;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialEventListener;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SigmobATInterstitialAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Both the load and impression listeners go to the same host, so load results and show events
     * come out in a single ordered list. They must be set before loadCustomNetworkAd is called.
     */
    private static SigmobATInterstitialAdapter adapter(AdapterHostExample host) {
        SigmobATInterstitialAdapter adapter = new SigmobATInterstitialAdapter();
        adapter.mLoadListener = host.listener(ATCustomLoadListener.class);
        adapter.mImpressListener = host.listener(CustomInterstitialEventListener.class);
        return adapter;
    }

    private static Map<String, Object> extras(String placementId) {
        return map("app_id", "app1", "app_key", "key1", "placement_id", placementId);
    }

    @Test
    public void eachAdapterHearsOnlyItsOwnPlacement() {
        // Only p1 is filled, so the adapter loading p2 is expected to get the no-fill error
        // 600200.
        WindAds.fill("p1");
        AdapterHostExample host1 = new AdapterHostExample();
        AdapterHostExample host2 = new AdapterHostExample();
        SigmobATInterstitialAdapter filled = adapter(host1);
        SigmobATInterstitialAdapter empty = adapter(host2);
        filled.loadCustomNetworkAd(activity, extras("p1"), map());
        empty.loadCustomNetworkAd(activity, extras("p2"), map());
        // Both loads must finish before show. Otherwise a late no-fill or load event could land
        // among the show events being counted.
        await(() -> !host1.events.isEmpty() && !host2.events.isEmpty());
        filled.show(activity);
        // These static simulations act on whichever interstitial is on screen. Only the p1
        // adapter's host is expected to see them: host1 reaches six events while host2 keeps its
        // single error.
        WindInterstitialAd.clickOnScreen();
        WindInterstitialAd.playOnScreenToEnd();
        WindInterstitialAd.closeOnScreen();
        await(() -> host1.events.size() == 6);
        assertEquals(Arrays.asList("onAdCacheLoaded[[]]", "onInterstitialAdShow", "onInterstitialAdVideoStart",
                "onInterstitialAdClicked", "onInterstitialAdVideoEnd", "onInterstitialAdClose"), host1.events);
        assertEquals(Collections.singletonList("onAdLoadError[600200, WindAdError{errorCode=600200, message='no ad fill'}]"), host2.events);
    }

    @Test
    public void aRewardVideoServesAsInterstitial_badInputFailsTheLoad() {
        WindAds.fill("p3");
        AdapterHostExample host = new AdapterHostExample();
        SigmobATInterstitialAdapter reward = adapter(host);
        // The local extra is_use_rewarded_video_as_interstitial set to true makes the adapter use
        // a rewarded video. That is why the close below goes through WindRewardedVideoAd rather
        // than WindInterstitialAd.
        reward.loadCustomNetworkAd(activity, extras("p3"), map("is_use_rewarded_video_as_interstitial", true));
        // Readiness is awaited through isAdReady itself rather than through the event count.
        await(reward::isAdReady);
        reward.show(activity);
        WindRewardedVideoAd.closeOnScreen();
        // No click or play to end is simulated, so only four events are expected: cache loaded,
        // show, video start and close.
        await(() -> host.events.size() == 4);
        assertEquals(Arrays.asList("onAdCacheLoaded[[]]", "onInterstitialAdShow", "onInterstitialAdVideoStart", "onInterstitialAdClose"), host.events);

        host.events.clear();
        // An Application context is rejected with an empty error code. The next call leaves out
        // app_key and fails on the missing-key check.
        adapter(host).loadCustomNetworkAd(activity.getApplication(), extras("p4"), map());
        adapter(host).loadCustomNetworkAd(activity, map("app_id", "app1", "placement_id", "p4"), map());
        // No await precedes this check, so both failures are expected to be reported synchronously
        // inside loadCustomNetworkAd.
        assertEquals(Arrays.asList("onAdLoadError[, Sigmob: context must be activity]",
                "onAdLoadError[, app_id、app_key、placement_id could not be null.]"), host.events);
    }
}

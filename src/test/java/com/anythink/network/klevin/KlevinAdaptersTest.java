/*
 * Drives the Klevin TopOn adapters from load to show against the Klevin SDK classes on the test
 * classpath, and checks the TopOn callbacks they produce. Ads are registered per position with
 * fill before loading; positions with nothing registered answer "no ad". Init happens once per
 * process, so the first test sees it uninitialised and the later tests rely on that single init.
 * Each adapter's listeners come from an AdapterHostExample, whose events list records calls in
 * order.
 */
package com.anythink.network.klevin;

import static com.anythink.AdapterHostExample.await;
import static com.anythink.AdapterHostExample.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.AdapterHostExample;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialEventListener;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;
import com.anythink.splashad.unitgroup.api.CustomSplashEventListener;
import com.tencent.klevin.ads.ad.InterstitialAd;
import com.tencent.klevin.ads.ad.NativeAd;
import com.tencent.klevin.ads.ad.NativeImage;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.ad.SplashAd;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

// The SDK inits once per process, so the test that sees it uninitialised runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class KlevinAdaptersTest {
    /**
     * A fresh activity is built for each test method, because JUnit makes a new instance for each
     * one.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void a_emptyAppIdFailsThenOneInitAnswersTheQueuedLoads() {
        // Without app_id, the load fails at once with no init, so the result is asserted without
        // awaiting.
        AdapterHostExample first = new AdapterHostExample();
        KlevinATInterstitialAdapter bad = new KlevinATInterstitialAdapter();
        bad.mLoadListener = first.listener(ATCustomLoadListener.class);
        bad.loadCustomNetworkAd(activity, map("pos_id", "7"), map());
        assertEquals(Collections.singletonList("onAdLoadError[, AppId is empty!]"), first.events);

        // Four loads arrive while the init runs; nothing is filled for position 7.
        List<ATBaseAdAdapter> adapters = Arrays.asList(new KlevinATAdapter(), new KlevinATInterstitialAdapter(),
                new KlevinATSplashAdapter(), new KlevinATRewardedVideoAdapter());
        List<AdapterHostExample> hosts = Arrays.asList(new AdapterHostExample(), new AdapterHostExample(),
                new AdapterHostExample(), new AdapterHostExample());
        // All four loads are issued before any answer arrives, so they wait on the same init.
        for (int i = 0; i < 4; i++) {
            adapters.get(i).mLoadListener = hosts.get(i).listener(ATCustomLoadListener.class);
            adapters.get(i).loadCustomNetworkAd(activity, map("app_id", "app1", "pos_id", "7"), map());
        }
        // Every host must receive a callback; the 5 s limit of await fails the test otherwise.
        await(() -> hosts.stream().allMatch(h -> !h.events.isEmpty()));
        for (AdapterHostExample host : hosts) {
            // Each adapter type answers with exactly one load error, code 2 and message "no ad",
            // and nothing else.
            assertEquals(Collections.singletonList("onAdLoadError[2, no ad]"), host.events);
        }
    }

    @Test
    public void b_filledAdsReachTheTopOnListenersAsMappedCallbacks() {
        AdapterHostExample host = new AdapterHostExample();
        InterstitialAd interstitialAd = new InterstitialAd();
        // Position 11 is given this ad, so the load for pos_id 11 finds it.
        InterstitialAd.fill(11, interstitialAd);
        KlevinATInterstitialAdapter interstitial = new KlevinATInterstitialAdapter();
        interstitial.mLoadListener = host.listener(ATCustomLoadListener.class);
        interstitial.mImpressListener = host.listener(CustomInterstitialEventListener.class);
        interstitial.loadCustomNetworkAd(activity, map("app_id", "app1", "pos_id", "11"), map());
        await(interstitial::isAdReady);
        interstitial.show(activity);
        interstitialAd.click();
        interstitialAd.close();
        // A second show goes to the impression listener as a video error, and isAdReady is false
        // afterwards.
        interstitial.show(activity); // shown once only: the SDK's error is mapped
        // Waits for the five events, since the SDK answers are delivered through the main looper.
        await(() -> host.events.size() == 5);
        assertFalse(interstitial.isAdReady());
        assertEquals(Arrays.asList("onAdCacheLoaded[[]]", "onInterstitialAdShow", "onInterstitialAdClicked",
                "onInterstitialAdClose", "onInterstitialAdVideoError[2, ad already shown]"), host.events);

        host.events.clear();
        SplashAd splashAd = new SplashAd();
        SplashAd.fill(12, splashAd);
        KlevinATSplashAdapter splash = new KlevinATSplashAdapter();
        splash.mLoadListener = host.listener(ATCustomLoadListener.class);
        splash.mImpressionListener = host.listener(CustomSplashEventListener.class);
        // The splash fetch timeout is set before loading, since the load reads it.
        splash.mFetchAdTimeout = 3000;
        splash.loadCustomNetworkAd(activity, map("app_id", "app1", "pos_id", "12"), map());
        await(splash::isAdReady);
        splash.show(activity, new FrameLayout(activity));
        splashAd.click();
        // Skipping the splash reaches TopOn as a dismiss.
        splashAd.skip();
        await(() -> host.events.size() == 4);
        assertEquals(Arrays.asList("onAdCacheLoaded[[]]", "onSplashAdShow", "onSplashAdClicked", "onSplashAdDismiss"), host.events);

        host.events.clear();
        RewardAd rewardAd = new RewardAd();
        RewardAd.fill(13, rewardAd);
        KlevinATRewardedVideoAdapter reward = new KlevinATRewardedVideoAdapter();
        reward.mLoadListener = host.listener(ATCustomLoadListener.class);
        reward.mImpressionListener = host.listener(CustomRewardedVideoEventListener.class);
        // The rewarded load gets extra server params and the local extra klevinreward_time; only
        // this adapter reports onAdDataLoaded before onAdCacheLoaded.
        reward.loadCustomNetworkAd(activity, map("app_id", "app1", "pos_id", "13", "v_m", "1"), map("klevinreward_time", 10));
        await(reward::isAdReady);
        reward.show(activity);
        rewardAd.click();
        // Watching to the end produces onReward and then the play-end event.
        rewardAd.watchToEnd();
        rewardAd.close();
        await(() -> host.events.size() == 7);
        assertEquals(Arrays.asList("onAdDataLoaded", "onAdCacheLoaded[[]]", "onRewardedVideoAdPlayStart",
                "onRewardedVideoAdPlayClicked", "onReward", "onRewardedVideoAdPlayEnd", "onRewardedVideoAdClosed"), host.events);
    }

    @Test
    public void c_nativeAdMapsItsFieldsAndReportsImpressionAndClick() {
        // The image list holds a null between two images; the mapped ad's image URL list must drop
        // it and keep the order.
        NativeAd.fill(14, new NativeAd("Title", "Description", "https://ad/icon.png", "Install", 1001,
                Arrays.asList(new NativeImage("https://ad/1.png"), null, new NativeImage("https://ad/2.png"))));
        AdapterHostExample host = new AdapterHostExample();
        KlevinATAdapter adapter = new KlevinATAdapter();
        adapter.mLoadListener = host.listener(ATCustomLoadListener.class);
        adapter.loadCustomNetworkAd(activity, map("app_id", "app1", "pos_id", "14", "video_autoplay", "2"), map());
        await(() -> !host.events.isEmpty());
        assertEquals(Collections.singletonList("onAdCacheLoaded[[KlevinATNativeAd]]"), host.events);

        // onAdCacheLoaded takes its ads as varargs, so the recorded first argument is the array
        // and [0] is the native ad.
        CustomNativeAd ad = (CustomNativeAd) ((Object[]) host.arg("onAdCacheLoaded"))[0];
        assertEquals(Arrays.asList("Title", "Description", "https://ad/icon.png", "Install"),
                Arrays.asList(ad.getTitle(), ad.getDescriptionText(), ad.getIconImageUrl(), ad.getCallToActionText()));
        assertEquals(Arrays.asList("https://ad/1.png", "https://ad/2.png"), ad.getImageUrlList());

        host.events.clear();
        ad.setNativeEventListener(host.listener(CustomNativeAd.NativeEventListener.class));
        FrameLayout view = new FrameLayout(activity);
        ad.prepare(view, null);
        // Attaching the prepared view to the activity's content triggers the impression, which
        // comes back through the main looper.
        activity.setContentView(view); // on screen: the impression
        await(() -> !host.events.isEmpty());
        // The click is forwarded synchronously, so no await is needed before the assert.
        view.performClick();
        assertEquals(Arrays.asList("onAdImpressed", "onAdClicked"), host.events);

        // The host's close view reports a close, not a click.
        View close = new View(activity);
        // The subclass supplies a close view through ExtraInfo, as a host would for its own close
        // button.
        CustomNativeAd closable = new KlevinATNativeAd(activity, new NativeAd("T", "D", null, null, 1001, null)) {
            @Override
            public ExtraInfo getExtraInfo() {
                return new ExtraInfo(null, close);
            }
        };
        closable.setNativeEventListener(host.listener(CustomNativeAd.NativeEventListener.class));
        closable.prepare(new FrameLayout(activity), null);
        // Events from prepare are cleared so that only the close click's callback is checked.
        host.events.clear();
        close.performClick();
        assertEquals(Collections.singletonList("onAdDislikeButtonClick"), host.events);
    }
}

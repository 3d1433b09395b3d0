/*
 * Tests GroMore's AdMob interstitial and native adapters against fake AdMob classes. load sets the
 * slot, ad unit id and a recording LoadListener, then calls loadAd with a network callback under
 * tt_ad_network_callback. The TTBaseAd handed to onAdLoaded is read back with host.arg. Fills are
 * queued per ad unit id through InterstitialAd.fill and AdLoader.fill, and an id with no fill
 * fails with an AdError that carries the AdMob code. The native cases check asset validation,
 * image mode, binding into a UnifiedNativeAdView, and how batches report.
 */
package com.bytedance.msdk.adapter.admob;

import static com.anythink.AdapterHostExample.await;
import static com.anythink.AdapterHostExample.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.AdapterHostExample;
import com.bytedance.msdk.adapter.AdSlot;
import com.bytedance.msdk.adapter.TTAbsAdLoaderAdapter;
import com.bytedance.msdk.adapter.listener.ITTAdapterInterstitialListener;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.nativeAd.TTViewBinder;
import com.bytedance.msdk.base.TTBaseAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdmobAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AdapterHostExample host = new AdapterHostExample();
    /**
     * The same 640x360 image is reused wherever the native fills need an image.
     */
    private final NativeAd.Image image = new NativeAd.Image(Uri.parse("https://ad/1.png"), 640, 360);

    /**
     * Generic so callers keep the concrete adapter type. Every call shares the one host, so events
     * from successive loads append to the same list.
     */
    private <T extends TTAbsAdLoaderAdapter> T load(T adapter, String adUnitId, AdSlot slot) {
        adapter.setAdSlot(slot, adUnitId, "unit1", host.listener(TTAbsAdLoaderAdapter.LoadListener.class));
        adapter.loadAd(activity, map("tt_ad_network_callback", host.listener(ITTAdapterInterstitialListener.class)));
        return adapter;
    }

    @Test
    public void interstitialLoadsOpensAndCloses_noFillFailsWithItsCode() {
        // Only i1 is filled. The later load of i2 is expected to fail with AdMob code 3, wrapped
        // in an AdError with code -1.
        InterstitialAd.fill("i1");
        load(new AdmobInterstitialAdapter(), "i1", new AdSlot().setTTVideoOption(new TTVideoOption(true)));
        await(() -> !host.events.isEmpty());
        TTBaseAd ad = (TTBaseAd) host.arg("onAdLoaded");
        assertTrue(ad.isReady());
        ad.showAd(activity);
        // A single simulated click is expected to produce two events: onInterstitialAdClick and
        // then onAdLeftApplication.
        InterstitialAd.clickOnScreen();
        InterstitialAd.closeOnScreen();
        // This second load reports into the same host, so its failure becomes the sixth event
        // after the first ad's close.
        load(new AdmobInterstitialAdapter(), "i2", new AdSlot());
        await(() -> host.events.size() == 6);
        assertEquals(Arrays.asList("onAdLoaded[AdmobInterstitialAd]", "onInterstitialShow", "onInterstitialAdClick",
                "onAdLeftApplication", "onInterstitialClosed", "onAdFailed[AdError{-1, admob error code: 3}]"), host.events);
    }

    @Test
    public void nativeAdWithMissingAssetsFails_aWholeOneBindsIntoTheGroMoreView() {
        // The fourth constructor argument is null here but is an image in the n2 fill. The test
        // expects this ad to fail with code 20001 instead of loading.
        AdLoader.fill("n1", new UnifiedNativeAd("Headline", "Body", "Install", null, Collections.singletonList(image)));
        load(new AdmobNativeAdapter(), "n1", new AdSlot());
        await(() -> !host.events.isEmpty());
        assertEquals(Collections.singletonList("onAdFailed[AdError{-1, admob error code: 20001}]"), host.events);

        host.events.clear();
        AdLoader.fill("n2", new UnifiedNativeAd("Headline", "Body", "Install", image, Collections.singletonList(image)));
        load(new AdmobNativeAdapter(), "n2", new AdSlot());
        await(() -> !host.events.isEmpty());
        TTBaseAd ad = (TTBaseAd) host.arg("onAdLoaded");
        // Image mode 3 is the value expected for an ad that has the image in its fourth argument
        // and one image in its list.
        assertEquals(Arrays.asList("Headline", 3), Arrays.asList(ad.getTitle(), ad.getImageMode()));

        // The native listener is attached after load and before registerViewForInteraction, so the
        // show and click events it records follow onAdLoaded.
        ad.mTTNativeAdListener = host.listener(TTBaseAd.NativeAdListener.class);
        TTNativeAdView container = new TTNativeAdView(activity);
        TextView title = new TextView(activity);
        title.setId(View.generateViewId());
        container.addView(title);
        container.addView(new TextView(activity));
        activity.setContentView(container);
        TTViewBinder binder = new TTViewBinder();
        binder.titleId = title.getId();
        // Binding is expected to leave the container with one child, a UnifiedNativeAdView. The
        // title is moved inside it and keeps index 0, even though the container started with two
        // TextViews.
        ad.registerViewForInteraction(container, Collections.singletonList(title), binder);
        assertTrue(container.getChildCount() == 1 && container.getChildAt(0) instanceof UnifiedNativeAdView);
        assertSame(container.getChildAt(0), title.getParent());
        assertSame(title, ((ViewGroup) title.getParent()).getChildAt(0)); // the views keep their order
        // The test waits for onAdShow before clicking, so onAdClick is recorded as the third
        // event.
        await(() -> host.events.size() == 2);
        title.performClick();
        assertEquals(Arrays.asList("onAdLoaded[AdmobNativeAd]", "onAdShow", "onAdClick"), host.events);
    }

    @Test
    public void aBatchWhoseLastRequestFailsReportsTheAdsItGot() {
        // Only one fill is queued for n3 while the slot asks for two ads, so the second request
        // has nothing to serve. The batch still reports the one ad it got, through a single
        // onAdsLoaded.
        AdLoader.fill("n3", new UnifiedNativeAd("Headline", "Body", "Install", image, Arrays.asList(image, image)));
        load(new AdmobNativeAdapter(), "n3", new AdSlot().setAdCount(2));
        await(() -> !host.events.isEmpty());
        assertEquals(Collections.singletonList("onAdsLoaded[[AdmobNativeAd]]"), host.events);
    }

    @Test
    public void aBatchWithAnAdLackingAssetsReportsOnceWithTheWholeOnes() {
        // Two fills are queued for n4; the first has a null fourth argument. The expected result
        // is one onAdsLoaded holding only the complete ad, with no onAdFailed.
        AdLoader.fill("n4", new UnifiedNativeAd("Headline", "Body", "Install", null, Collections.singletonList(image)));
        AdLoader.fill("n4", new UnifiedNativeAd("Headline", "Body", "Install", image, Collections.singletonList(image)));
        load(new AdmobNativeAdapter(), "n4", new AdSlot().setAdCount(2));
        await(() -> !host.events.isEmpty());
        assertEquals(Collections.singletonList("onAdsLoaded[[AdmobNativeAd]]"), host.events);
    }
}

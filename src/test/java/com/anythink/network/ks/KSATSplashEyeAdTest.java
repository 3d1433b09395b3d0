/*
 * Tests the mini-window splash wrapper against a stub Kuaishou splash ad, with every callback
 * recorded into one AdapterHostExample as an event name plus its arguments. Each test builds a
 * wrapper through eyeAd, which wires the host listeners into the adapter and the wrapper before
 * show is called. The test then drives the stub ad's mini window, by click and end or by a failing
 * show, and compares the ordered event list.
 */
package com.anythink.network.ks;

import static com.anythink.AdapterHostExample.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.anythink.AdapterHostExample;
import com.anythink.splashad.api.ATSplashEyeAdListener;
import com.anythink.splashad.unitgroup.api.CustomSplashEventListener;
import com.kwad.sdk.api.KsSplashScreenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class KSATSplashEyeAdTest {
    /**
     * Robolectric builds and sets up a real Activity so show has a live Activity to attach to.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AdapterHostExample host = new AdapterHostExample();

    /** The splash adapter whose loading half isn't part of this project. */
    private final KSATSplashAdapter adapter = new KSATSplashAdapter() {
        public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {}
        public void show(Activity activity, ViewGroup container) {}
        public void destory() {}
        public boolean isAdReady() { return false; }
        public String getNetworkPlacementId() { return "ks1"; }
        public String getNetworkSDKVersion() { return ""; }
        public String getNetworkName() { return "Kuaishou"; }
    };

    private KSATSplashEyeAd eyeAd(KsSplashScreenAd ad) {
        // The impression listener must be on the adapter before the wrapper is built, since the
        // constructor receives the adapter. Both listeners write into the same host.events list,
        // so clicks and dismissals show up in one ordered sequence.
        adapter.mImpressionListener = host.listener(CustomSplashEventListener.class);
        KSATSplashEyeAd eyeAd = new KSATSplashEyeAd(adapter, ad);
        eyeAd.mATSplashEyeAdListener = host.listener(ATSplashEyeAdListener.class);
        return eyeAd;
    }

    @Test
    public void miniWindowReportsItsClickAndItsEndAsADismissal() {
        KsSplashScreenAd ad = new KsSplashScreenAd(true);
        eyeAd(ad).show(activity, null); // the default rect
        ad.clickMiniWindow();
        ad.endMiniWindow();
        // Callbacks may arrive off the test thread, so the test polls until both the click and the
        // dismissal are recorded before comparing.
        await(() -> host.events.size() == 2);
        assertEquals(Arrays.asList("onSplashAdClicked", "onAdDismiss[true, ]"), host.events);
    }

    @Test
    public void aMiniWindowNotShownOrAFailingShowDismissesWithFalse() {
        // The first wrapper gets a stub built with false and a real 90x160 rect. The second gets a
        // stub built with true but a null activity. Both are expected to dismiss with false.
        eyeAd(new KsSplashScreenAd(false)).show(activity, new Rect(0, 0, 90, 160));
        eyeAd(new KsSplashScreenAd(true)).show(null, null);
        assertEquals("onAdDismiss[false, ]", host.events.get(0));
        // Only the prefix of the second dismissal is compared, so its trailing text is not pinned
        // by this test.
        assertTrue(host.events.get(1).startsWith("onAdDismiss[false, ") && host.events.size() == 2);
    }
}

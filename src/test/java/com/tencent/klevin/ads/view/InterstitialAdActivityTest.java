/*
 * Covers InterstitialAdActivity on a phone-sized screen. With a cached 600x600 image, it shows the
 * image at full width, reports the impression, starts the APK download on a tap, and reports a
 * skip on close. Without a creative, the close button is visible at once. The second test builds
 * each ad screen with no ad in its intent and expects every one to finish inside onCreate.
 */
package com.tencent.klevin.ads.view;

import static com.tencent.klevin.KlevinTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.klevin.R;
import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.ads.manager.AdManager;
import com.tencent.klevin.ads.nativ.view.NativeAdDetailActivity;
import com.tencent.klevin.utils.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdActivityTest {

    @Test
    public void showsTheImageATapDownloadsAndCloseReportsClosing() throws Exception {
        init();
        Recorder recorder = new Recorder();
        List<String> events = recorder.events;
        AdManager.setInterstitialListener(recorder);
        // The w360dp-h760dp qualifiers give a narrow portrait screen.
        RuntimeEnvironment.setQualifiers("w360dp-h760dp"); // a tall phone
        // DeviceUtils keeps its tablet check in a static field; resetting it makes the check run
        // again against the new qualifiers instead of reusing a value from an earlier test.
        Field tabletChecked = DeviceUtils.class.getDeclaredField("tabletChecked");
        tabletChecked.setAccessible(true);
        tabletChecked.set(null, false);
        String dir = newPath();
        AdInfo adInfo = cached(ad(200, "{\"image\":{\"url\":\"" + serve(dir + "inter.png", png())
                + "\",\"width\":600,\"height\":600}}", "", serve(dir + "game.apk", new byte[1024])));

        InterstitialAdActivity activity = start(InterstitialAdActivity.class, adInfo, null);
        ImageView image = activity.findViewById(R.id.klevin_iv_interstitial);
        View close = activity.findViewById(R.id.klevin_iv_close);
        // The close button appears only after the image has loaded, so its visibility is the
        // signal that the creative is up.
        waitFor(() -> close.getVisibility() == View.VISIBLE);
        assertTrue(image.getDrawable() != null);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, image.getLayoutParams().width); // phones: full width
        waitForHit("/track/imp?type=ad_imp");

        click(image);
        waitForHit("/track/click?type=ad_click");
        // One tap both reports the click and starts the download with scene ad_download, which
        // shows the download toast.
        waitForHit("/track/download?type=ad_apk_download_start&scene=ad_download");
        assertEquals("已开始下载，可在通知栏查看", ShadowToast.getTextOfLatestToast());

        click(close);
        assertTrue(activity.isFinishing());
        waitForHit("/track/close?skip=1");
        assertEquals(Arrays.asList("show", "click", "closed"), events);

        // without a creative file the close button shows at once
        InterstitialAdActivity bare = start(InterstitialAdActivity.class, new AdInfo("req", 1L, ad(200, "{}", "", "")), null);
        // With no creative file, the close button is visible right after start, with nothing to
        // wait for.
        assertEquals(View.VISIBLE, bare.findViewById(R.id.klevin_iv_close).getVisibility());
    }

    @Test
    public void everyScreenClosesQuietlyWithoutAnAd() throws Exception {
        init();
        for (Class<? extends Activity> screen : Arrays.asList(SplashAdActivity.class, InterstitialAdActivity.class,
                RewardAdActivity.class, InteractiveActivity.class, NativeAdDetailActivity.class)) {
            // a screen that finishes in onCreate goes straight to onDestroy
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).create();
            // The class name is the assertion message, so a failure names the screen.
            assertTrue(screen.getSimpleName(), controller.get().isFinishing());
            // Destroying right after create checks that teardown copes with state that was never
            // set up.
            controller.destroy();
        }
    }
}

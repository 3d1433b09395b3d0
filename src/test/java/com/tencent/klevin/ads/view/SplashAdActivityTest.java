/*
 * Tests SplashAdActivity with each creative it handles: a cached image (template 100) with and
 * without a landing page, a cached video (101), and a template it cannot show (102). setUp sends
 * listener callbacks to a Recorder through SplashAdListenerHolder. imageAd serves a PNG and an APK
 * from a fresh path and caches the ad. The tests advance the clock to check the countdown and
 * self-close, open the landing page or start the download on a click, check the video quarter
 * reports and the closing, and expect error then closed for the unsupported template.
 */
package com.tencent.klevin.ads.view;

import static com.tencent.klevin.KlevinTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.klevin.R;
import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.ads.core.SplashAdListenerHolder;
import com.tencent.klevin.ads.widget.FixedTextureVideoView;
import com.tencent.klevin.download.DownloadManager;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.utils.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {
    private final Recorder recorder = new Recorder();
    private final List<String> events = recorder.events;

    @Before
    public void setUp() throws Exception {
        init();
        SplashAdListenerHolder.setListener(recorder);
    }

    /**
     * An empty landingPage makes a click download the APK; a URL makes the click open that page in
     * the activity's WebView.
     */
    private AdInfo imageAd(String landingPage) throws Exception {
        String dir = newPath();
        return cached(ad(100, "{\"image\":{\"url\":\"" + serve(dir + "splash.png", png()) + "\"}}",
                landingPage, serve(dir + "game.apk", new byte[4096])));
    }

    @Test
    public void imageCountsDownAndClosesItselfAndAClickWithoutLandingPageDownloadsTheApk() throws Exception {
        AdInfo adInfo = imageAd("");
        SplashAdActivity activity = start(SplashAdActivity.class, adInfo, null);
        ImageView image = activity.findViewById(R.id.klevin_iv_image_ad);
        TextView skip = activity.findViewById(R.id.klevin_tv_countdown);
        assertEquals(View.VISIBLE, image.getVisibility());
        waitFor(() -> image.getDrawable() != null);
        // The countdown label starts at 5 seconds.
        assertEquals("跳过 5", skip.getText().toString());
        waitForHit("/track/imp?type=ad_imp");

        click(image);
        waitForHit("/track/click?type=ad_click");
        waitForHit("/track/download?type=ad_apk_download_start&scene=ad_download");
        String apk = adInfo.getDownloadUrl();
        // The served 4096-byte APK downloads to COMPLETE, showing that the click really enqueued a
        // task.
        waitFor(() -> DownloadManager.getInstance().getDownloadInfo(apk, StringUtils.getHash(apk)).status == DownloadStatus.COMPLETE);

        // After 5 s only the skip label remains; 2 s later the screen closes itself and reports
        // skip=0, since nobody skipped.
        later(5000);
        assertEquals("跳过", skip.getText().toString());
        later(2000);
        assertTrue(activity.isFinishing());
        waitForHit("/track/close?skip=0");
        assertEquals(Arrays.asList("show", "click", "closed"), events);
    }

    @Test
    public void aClickOpensTheLandingPageInThePageAndSkipReportsTheSkip() throws Exception {
        String landing = server() + "/page/landing";
        SplashAdActivity activity = start(SplashAdActivity.class, imageAd(landing), null);
        // With a landing page, the click opens the WebView and toolbar inside the splash instead
        // of downloading.
        click(activity.findViewById(R.id.klevin_iv_image_ad));
        WebView webView = activity.findViewById(R.id.klevin_webView);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.klevin_ll_toolbar).getVisibility());
        assertEquals(landing, shadowOf(webView).getLastLoadedUrl());

        // The countdown label also works as the skip button; tapping it reports skip=1 and a skip
        // event before closed.
        click(activity.findViewById(R.id.klevin_tv_countdown));
        assertTrue(activity.isFinishing());
        waitForHit("/track/close?skip=1");
        assertEquals(Arrays.asList("show", "click", "skip", "closed"), events);
    }

    @Test
    public void videoPlaysMutedReportsItsQuartersAndClosesAfterTheEnd() throws Exception {
        String dir = newPath();
        // The APK URL is not served here, since this test never downloads.
        AdInfo adInfo = cached(ad(101, "{\"video\":{\"url\":\"" + serve(dir + "splash.mp4", new byte[2048])
                + "\",\"duration\":8000}}", "", dir + "game.apk"));
        SplashAdActivity activity = start(SplashAdActivity.class, adInfo, null);
        FrameLayout container = activity.findViewById(R.id.klevin_vv_videoview_container);
        FixedTextureVideoView video = (FixedTextureVideoView) container.getChildAt(0);
        assertEquals("file://" + adInfo.getCreativeLocalFile(), shadowOf(video).getVideoURIString());

        MediaPlayer player = new MediaPlayer();
        // The shadow duration is set before onPrepared so progress is measured against 8000 ms.
        shadowOf(video).setDuration(8000);
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        ImageView sound = activity.findViewById(R.id.klevin_iv_sound);
        // Video starts muted: the mute icon shows and the left volume is 0.
        assertEquals(R.mipmap.klevin_mute, shadowOf(sound.getDrawable()).getCreatedFromResId());
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        // 7000 of 8000 ms is past three quarters, so both the start and three_quarter hits are
        // due.
        later(7000);
        waitForHit("/track/play?type=ad_apk_play_start");
        waitForHit("/track/play?type=ad_apk_play_three_quarter");
        // Tapping sound unmutes, raising the volume to 1.
        click(sound);
        assertEquals(1f, shadowOf(player).getLeftVolume(), 0f);
        // a long press on the video counts as one click, when it ends
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // The 550 ms real-time sleep before each event stretches the press; the events
            // themselves carry zero times.
            Thread.sleep(550);
            video.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
        idle();

        // After completion the splash waits about 2 s and then closes; the recorder holds the
        // single click from the long press.
        shadowOf(video).getOnCompletionListener().onCompletion(player);
        waitForHit("/track/play?type=ad_apk_play_complete");
        later(2000);
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("show", "click", "closed"), events);
    }

    @Test
    public void aTemplateItCantShowReportsAnErrorAndCloses() throws Exception {
        String dir = newPath();
        // Template 102 is not a splash form, so the screen reports an error and finishes straight
        // away.
        SplashAdActivity activity = start(SplashAdActivity.class, cached(ad(102, "{\"video\":{\"url\":\""
                + serve(dir + "reward.mp4", new byte[16]) + "\"}}", "", dir + "game.apk")), null);
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("error", "closed"), events);
    }
}

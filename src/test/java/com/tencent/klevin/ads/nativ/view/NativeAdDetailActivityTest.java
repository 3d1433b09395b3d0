/*
 * Walks the native ad's detail screen from launch to back press. Before launch it builds the list
 * cell's player: a CustomVideoView with controls, prepared on a fake 8-second media and muted. It
 * hands the cell, the video and the controls to NativeVideoHolder, the way the native core leaves
 * them. The screen then shows the app's details, moves that video into its media view and plays it
 * with sound. It follows pause and resume, and its download button starts the APK download and
 * ends on the install label. Leaving the screen puts the video back in the cell, muted again.
 */
package com.tencent.klevin.ads.nativ.view;

import static com.tencent.klevin.KlevinTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.klevin.R;
import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.ads.widget.DownloadProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class NativeAdDetailActivityTest {

    @Test
    public void showsTheAppPlaysTheListVideoWithSoundAndStartsTheDownload() throws Exception {
        init();
        String dir = newPath();
        // Template 400 with an image, an icon card and a 2 KB APK, cached so the screen has a
        // local creative.
        AdInfo adInfo = cached(ad(400, "{\"image\":{\"url\":\"" + serve(dir + "a.png", png()) + "\"},"
                + "\"icard\":{\"icon_url\":\"" + serve(dir + "icon.png", png()) + "\",\"title\":\"Star Game\","
                + "\"desc\":\"Fly to the stars\",\"btn_label\":\"免费下载\"}}", "", serve(dir + "game.apk", new byte[2048])));

        // the list cell's player, as the native core leaves it: muted, prepared, on screen
        FrameLayout cell = new FrameLayout(RuntimeEnvironment.getApplication());
        String videoPath = dir + "clip.mp4";
        // Registers the path with ShadowMediaPlayer as 8000 ms long with no preparation delay, so
        // the player can prepare without a real file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoPath), new ShadowMediaPlayer.MediaInfo(8000, 0));
        CustomVideoView video = new CustomVideoView(RuntimeEnvironment.getApplication());
        VideoControllerView controls = new VideoControllerView(RuntimeEnvironment.getApplication());
        video.setVideoController(controls);
        video.setDataSource(videoPath);
        // A 320x180 surface stands in for the list cell's display; idling afterwards lets
        // preparation finish.
        video.onSurfaceTextureAvailable(new SurfaceTexture(1), 320, 180);
        idle();
        // Muted after preparation, as the list cell plays it.
        video.mute();
        cell.addView(video);
        cell.addView(controls);
        // NativeVideoHolder is static, so these three are what the detail screen picks up.
        NativeVideoHolder.setContainer(cell);
        NativeVideoHolder.setVideoView(video);
        NativeVideoHolder.setControllerView(controls);

        ActivityController<NativeAdDetailActivity> controller = launch(NativeAdDetailActivity.class, adInfo, null);
        NativeAdDetailActivity activity = controller.get();
        assertEquals("Star Game", ((TextView) activity.findViewById(R.id.klevin_txt_app_name)).getText().toString());
        assertEquals("Star Studio", ((TextView) activity.findViewById(R.id.klevin_txt_developer)).getText().toString());
        assertEquals("Fly to the stars", ((TextView) activity.findViewById(R.id.klevin_txt_summary)).getText().toString());
        assertEquals("1.2.0", ((TextView) activity.findViewById(R.id.klevin_txt_version)).getText().toString());
        // The detail impression is sent on launch.
        waitForHit("/track/imp?type=ad_detail_imp");

        // 100 ms on the looper clock lets the screen move the video and start it.
        later(100);
        // The same instance now sits in the media view: the video is moved, not recreated.
        assertSame(activity.findViewById(R.id.klevin_media_view), video.getParent());
        assertTrue(video.isPlaying());
        assertFalse(video.isMuted());
        // The screen's pause and resume carry through to the video's playback state.
        controller.pause();
        assertEquals(CustomVideoView.PlaybackState.PAUSE, video.getVideoState());
        controller.resume();
        assertEquals(CustomVideoView.PlaybackState.PLAY, video.getVideoState());
        // a tap held for a moment shows or hides the controls once
        boolean shown = controls.isShown();
        // A down and an up 150 ms apart, both on the event clock and in real time; the controls
        // flip visibility exactly once.
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Thread.sleep(150);
        video.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(!shown, controls.isShown());

        DownloadProgressBar button = activity.findViewById(R.id.klevin_btn_download);
        // The button's label is read from the text it last drew; it shows the download label once
        // its state is known.
        waitFor(() -> "下载".equals(label(button)));
        // click waits out the 500 ms click filter before tapping.
        click(button);
        waitForHit("/track/click?type=ad_detail_click");
        waitForHit("/track/download?type=ad_apk_download_start&scene=ad_detail_download");
        // The 2 KB file finishes quickly and the label turns to install.
        waitFor(() -> "安装".equals(label(button)));

        // Back and pause return the video to the cell, where it is muted again.
        activity.onBackPressed();
        controller.pause();
        later(100);
        assertSame(cell, video.getParent());
        assertTrue(video.isMuted());
    }
}

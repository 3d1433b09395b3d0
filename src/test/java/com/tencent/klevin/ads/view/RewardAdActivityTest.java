/*
 * Exercises RewardAdActivity with a cached 10000 ms video, a cover and an icard end card. setUp
 * starts the activity with adRewardTrigger 5, takes the VideoView the activity adds to its
 * container, and fires onPrepared by hand, as no real media plays under Robolectric. The tests
 * then move the clock to check the countdown tip, the dialog shown before leaving early, the
 * single reward, the end card and its download, and the exact order of listener events.
 */
package com.tencent.klevin.ads.view;

import static com.tencent.klevin.KlevinTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.tencent.klevin.R;
import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.ads.core.AdListenerRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardAdActivityTest {
    /**
     * Recorder turns listener callbacks into strings; events is its list, compared in order by
     * every test.
     */
    private final Recorder recorder = new Recorder();
    private final List<String> events = recorder.events;
    private RewardAdActivity activity;
    private VideoView video;
    /**
     * A bare MediaPlayer is handed to the prepared and completion listeners in place of real
     * playback.
     */
    private final MediaPlayer player = new MediaPlayer();
    private AdInfo adInfo;

    @Before
    public void setUp() throws Exception {
        init();
        AdListenerRegistry.setRewardAdListener(recorder);
        String dir = newPath();
        adInfo = cached(ad(102, "{\"video\":{\"url\":\"" + serve(dir + "reward.mp4", new byte[4096])
                + "\",\"duration\":10000,\"cover\":{\"url\":\"" + serve(dir + "cover.png", png()) + "\"}},"
                + "\"icard\":{\"icon_url\":\"" + serve(dir + "icon.png", png()) + "\",\"title\":\"Star Game\","
                + "\"desc\":\"Fly to the stars\",\"btn_label\":\"下载游戏\"}}",
                "", serve(dir + "game.apk", new byte[1024])));
        Bundle extras = new Bundle();
        // With adRewardTrigger 5, the close button is visible after six seconds, while the reward
        // arrives only later.
        extras.putInt("adRewardTrigger", 5);
        activity = start(RewardAdActivity.class, adInfo, extras);
        FrameLayout container = activity.findViewById(R.id.klevin_vv_video_container);
        video = (VideoView) container.getChildAt(0);
        // The video plays from the locally cached creative file, not from the served URL.
        assertEquals("file://" + adInfo.getCreativeLocalFile(), shadowOf(video).getVideoURIString());
        shadowOf(video).getOnPreparedListener().onPrepared(player);
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    /**
     * Returns the button with this label from the latest dialog, after checking that the dialog is
     * showing and has no title area.
     */
    private Button dialogButton(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(dialog.findViewById(android.R.id.title)); // no title band above the content
        return button((ViewGroup) dialog.getWindow().getDecorView(), label);
    }

    @Test
    public void countdownTurnsIntoTheRewardOnceAndTheEndcardDownloads() throws Exception {
        // The tip counts down from the 10000 ms duration; both 9 and 10 are accepted, depending on
        // whether the first tick has run.
        assertTrue(text(R.id.klevin_tv_tip).getText().toString().matches("再观看 (9|10) 秒可获得奖励"));
        later(6000);
        View close = activity.findViewById(R.id.klevin_ad_iv_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        // Closing early opens a dialog; the continue button dismisses it so the remaining seconds
        // still count toward the reward.
        click(close);
        click(dialogButton("继续观看"));
        // 6000 ms before the dialog plus 5000 ms after it reaches the reward, so the tip reports
        // it as paid and the play_reward hit goes out.
        later(5000);
        assertEquals("奖励已发放", text(R.id.klevin_tv_tip).getText().toString());
        waitForHit("/track/play?type=ad_apk_play_reward");

        // Completion is fired by hand; it shows the end card, filled from the icard title and
        // button label.
        shadowOf(video).getOnCompletionListener().onCompletion(player);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.klevin_reward_endcard_root).getVisibility());
        assertEquals("Star Game", text(R.id.klevin_reward_endcard_appname).getText().toString());
        Button download = activity.findViewById(R.id.klevin_reward_endcard_download_btn);
        assertEquals("下载游戏", download.getText().toString());
        waitForHit("/track/imp?type=endcard_imp");
        click(download);
        waitForHit("/track/download?type=ad_apk_download_start&scene=ad_download");
        // The reward is counted once, although both the countdown and completion reach the end of
        // the video.
        assertEquals(1, events.stream().filter("reward"::equals).count());
        assertEquals(List.of("show", "reward", "complete", "click"), events);
    }

    @Test
    public void leavingEarlyAsksFirstAndGivesNoReward() throws Exception {
        later(6000);
        click(activity.findViewById(R.id.klevin_ad_iv_close));
        // The dialog pauses the video while it asks.
        assertFalse(video.isPlaying());
        click(dialogButton("放弃奖励退出"));
        assertTrue(activity.isFinishing());
        waitForHit("/track/close?skip=1");
        // Running the clock another 10 s after finishing checks that no reward or completion
        // arrives late.
        later(10000);
        assertEquals(List.of("show", "skip", "closed"), events);
    }

    @Test
    public void aPlayerLeftBeforeItWasReadyPlaysOnReturnAndALateTickPastTheRewardStillPays() throws Exception {
        // This launch uses adRewardDuration 5, and its player is never prepared by hand.
        Bundle extras = new Bundle();
        extras.putInt("adRewardDuration", 5);
        ActivityController<RewardAdActivity> controller = launch(RewardAdActivity.class, adInfo, extras);
        FrameLayout container = controller.get().findViewById(R.id.klevin_vv_video_container);
        // Pausing and resuming before the player is ready must still leave the video playing.
        controller.pause().resume();
        assertTrue(((VideoView) container.getChildAt(0)).isPlaying());
        later(4000);
        // After 4 s, a 2 s jump makes the next tick arrive late, when 6 s of the 10 s have played,
        // past the 5 s reward; it must still pay.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000)); // the next tick comes late, with 4 s left
        idle();
        click(controller.get().findViewById(R.id.klevin_ad_iv_close));
        assertTrue(controller.get().isFinishing());
        // The reward comes before skip, so closing after the reward still reports a skip.
        assertEquals(List.of("show", "reward", "skip", "closed"), events);
    }
}

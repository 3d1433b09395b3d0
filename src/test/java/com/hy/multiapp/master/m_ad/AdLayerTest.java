/*
 * Exercises the skip overlay on VAppAdLockActivity and the reward path of RewardAdActivity. The
 * overlay is added to the decor view only when the intent asks for it, and the count helper walks
 * the view tree to show it is added once, even after pause and resume. Tapping the overlay icon
 * with no ad available leaves the screen open and shows the coin tip again. The reward test routes
 * stats to a local BackendServer and checks the result code in the intent, that the screen
 * finishes, and that a single reward event is sent.
 */
package com.hy.multiapp.master.m_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.m_ad.activity.RewardAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/**
 * The ad layer as the app runs it: the skip overlay that App hands each resumed screen, and the
 * reward helper of an ad screen. The aggregator stand-in has no ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {

    /**
     * Counts the views with the id in the subtree, the view itself included, depth first; a
     * duplicate overlay shows up as 2.
     */
    private static int count(View view, int id) {
        int n = view.getId() == id ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), id);
            }
        }
        return n;
    }

    @Test
    public void skipOverlayComesOnceAndGrantsNothingWithoutAnAd() {
        // Both extras are read by the screen; without show_ad_skip_view no overlay is added, as
        // the plain screen at the end of the test shows.
        Intent intent = new Intent().putExtra("show_ad_skip_view", true).putExtra("packagename", "com.example.game");
        ActivityController<VAppAdLockActivity> controller = Robolectric.buildActivity(VAppAdLockActivity.class, intent).setup();
        Activity screen = controller.get();
        View decor = screen.getWindow().getDecorView();
        assertEquals(1, count(decor, R.id.ad_skip_root_view));

        TextView tips = screen.findViewById(R.id.tv_tips);
        assertEquals(View.VISIBLE, tips.getVisibility()); // the first coin tip of the day
        assertEquals("再攒50金币即可跳过广告", tips.getText().toString());
        // The tip hides on its own; idling three seconds of main-looper time runs the delayed
        // hide.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, tips.getVisibility());

        // Resuming again must not stack a second overlay over the first.
        controller.pause().resume();
        assertEquals(1, count(decor, R.id.ad_skip_root_view));

        screen.findViewById(R.id.iv_icon).performClick();
        ShadowLooper.idleMainLooper();
        // With no ad to show, the skip is refused, so the screen stays open and the tip comes back
        // with the same text.
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("再攒50金币即可跳过广告", tips.getText().toString());

        // a failed skip request that comes back once the overlay has left the window
        View overlay = (View) screen.findViewById(R.id.ad_skip_root_view).getParent();
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        // The click still runs after the overlay has left the window and must not throw; the tip,
        // held from the earlier lookup, stays visible.
        overlay.findViewById(R.id.iv_icon).performClick();
        assertEquals(View.VISIBLE, tips.getVisibility());

        // Built without the extra, the screen gets no overlay.
        Activity plain = Robolectric.buildActivity(VAppAdLockActivity.class).setup().get();
        assertEquals(0, count(plain.getWindow().getDecorView(), R.id.ad_skip_root_view));
    }

    @Test
    public void finishWithRewardSetsTheResultReportsTheRewardAndFinishes() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            AppPrefs.saveString(AppPrefs.Keys.API_BASE_URL, server.baseUrl());
            Activity screen = Robolectric.buildActivity(VAppAdLockActivity.class).setup().get();

            // finishWithReward acts on the screen passed in, not on a screen of its own.
            new RewardAdActivity(screen, "com.example.game").finishWithReward();

            // The result goes into the screen's own intent as result_code -1, which is the value
            // of Activity.RESULT_OK.
            assertEquals(-1, screen.getIntent().getIntExtra("result_code", 0));
            assertTrue(screen.isFinishing());
            long end = System.currentTimeMillis() + 10_000;
            // The stat is uploaded asynchronously, so the loop polls for up to 10 seconds and
            // idles the main looper between checks.
            while (server.stats().isEmpty() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(5);
            }
            assertEquals(1, server.stats().size());
            JsonObject event = JsonParser.parseString(server.stats().get(0)).getAsJsonObject()
                    .getAsJsonArray("e").get(0).getAsJsonObject();
            assertEquals("ad_reward_show", event.get("b").getAsString());
            // The params carry the package and the reward value 100, as JSON inside a string.
            assertEquals("{\"pkg\":\"com.example.game\",\"val\":100}", event.get("c").getAsString());
        } finally {
            server.stop();
        }
    }
}

/*
 * Checks the interactive ad end to end. A zip holding index.html and js/game.js is served under
 * its own MD5; caching the ad unpacks it into a folder named by that MD5 inside the interactive
 * directory, and InteractiveActivity loads index.html from that folder through a content URI. The
 * test then calls the page's klevinBridge JsBridge object directly, standing in for the page
 * script. It checks the init reply, the result scene, the tracking hits and a single reward.
 * Finally it toggles sound, closes, and checks that destroying the activity deletes the folder.
 */
package com.tencent.klevin.ads.view;

import static com.tencent.klevin.KlevinTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.klevin.R;
import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.ads.core.AdListenerRegistry;
import com.tencent.klevin.base.webview.js.JsBridge;
import com.tencent.klevin.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class InteractiveActivityTest {

    @Test
    public void thePageLoadsItsBridgeDrivesTheAdAndItsFolderGoesWithTheScreen() throws Exception {
        init();
        Recorder recorder = new Recorder();
        AdListenerRegistry.setRewardAdListener(recorder);
        // The archive is built in memory so its MD5 is known before serving; the ad's compression
        // block names both the URL and that MD5.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<html><script>klevinBridge.send('klevin_init', '{}', '1')</script></html>".getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("js/game.js"));
            out.write("var score = 0;".getBytes("UTF-8"));
        }
        String md5 = md5(zip.toByteArray());
        String url = serve(newPath() + md5 + ".zip", zip.toByteArray());
        AdInfo adInfo = cached(ad(301, "{\"compression\":{\"url\":\"" + url + "\",\"md5\":\"" + md5 + "\"}}",
                "", newPath() + "game.apk"));
        // Unpacking happens while the ad is cached, so the nested file exists before any screen
        // opens.
        File folder = new File(FileUtils.getInteractiveDir(RuntimeEnvironment.getApplication()), md5);
        assertTrue(new File(folder, "js/game.js").isFile());

        Bundle extras = new Bundle();
        // autoMute true is why the init reply reports mute as "1".
        extras.putBoolean("autoMute", true);
        ActivityController<InteractiveActivity> controller = launch(InteractiveActivity.class, adInfo, extras);
        InteractiveActivity activity = controller.get();
        // The page is read as the first child of the interactive container.
        WebView page = (WebView) ((FrameLayout) activity.findViewById(R.id.fl_interactive_container)).getChildAt(0);
        assertEquals("content://com.hy.multiapp.master.wxfs.klevin.fileProvider/klevin_interactive/" + md5
                + "/index.html", shadowOf(page).getLastLoadedUrl());

        // The bridge registered on the page under klevinBridge is called by hand; the WebView
        // shadow does not run the script inside index.html.
        JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("klevinBridge");
        // The reply is evaluated on the page as a klevinCallback call carrying the same callback
        // id "1".
        bridge.send("klevin_init", "{}", "1");
        idle();
        assertEquals("window.klevinCallback && klevinCallback(\"1\", "
                        + "{\"mute\":\"1\",\"template\":\"0\",\"orientation\":\"horizontal\"})",
                shadowOf(page).getLastEvaluatedJavascript());
        View compliance = activity.findViewById(R.id.rl_compliance);
        // Starting the resultPage scene makes the compliance view visible.
        bridge.send("klevin_start_scene", "{\"scene_id\":\"resultPage\"}", "2");
        idle();
        assertEquals(View.VISIBLE, compliance.getVisibility());
        bridge.send("klevin_impression", "{}", "3");
        bridge.send("klevin_ad_click", "{}", "4");
        // klevin_complete is sent twice, yet the recorder ends with one reward, so a repeat
        // complete pays nothing more.
        bridge.send("klevin_complete", "{}", "5");
        bridge.send("klevin_complete", "{}", "6");
        idle();
        waitForHit("/track/imp?type=ad_imp");
        waitForHit("/track/click?type=ad_click");
        waitForHit("/track/play?type=ad_apk_play_reward");
        assertEquals("激励已发放", ((TextView) activity.findViewById(R.id.tv_close_tip)).getText().toString());

        // Tapping sound sends klevin_unmute to the page; the icon changes only once the page's
        // callback answers with code "0".
        click(activity.findViewById(R.id.klevin_iv_sound));
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("klevin_unmute"));
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"code\":\"0\"}");
        assertEquals(R.mipmap.klevin_filling, shadowOf(((ImageView) activity.findViewById(R.id.klevin_iv_sound))
                .getDrawable()).getCreatedFromResId());

        // Closing finishes the screen and reports skip=1, and the listener sees skip then closed.
        click(activity.findViewById(R.id.klevin_ad_iv_close));
        assertTrue(activity.isFinishing());
        waitForHit("/track/close?skip=1");
        assertEquals(List.of("show", "click", "reward", "skip", "closed"), recorder.events);
        // The folder is removed only after destroy and possibly off the main thread, hence the
        // poll.
        controller.pause().stop().destroy();
        waitFor(() -> !folder.exists());
    }
}

/*
 * Checks AdDownloadHelper starting downloads from a plain Activity. A first start shows the
 * download toast. A repeat on a finished task reports start_exist and start_done and launches the
 * package installer through the file provider. A repeat on a running task only shows a toast. The
 * second test turns on second confirmation and checks three things: the app dialog appears before
 * any task exists, an app confirmed once is not asked about again for another ad, and
 * startDownloadWithForce refuses with a toast when offline.
 */
package com.tencent.klevin.utils;

import static com.tencent.klevin.KlevinTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.klevin.R;
import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.base.config.AdConfig;
import com.tencent.klevin.download.DownloadInfo;
import com.tencent.klevin.download.DownloadManager;
import com.tencent.klevin.download.DownloadStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdDownloadHelperTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        app = init();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Looks the task up by URL and the hash of the URL, the same key the manager uses.
     */
    private static DownloadInfo task(String apk) {
        return DownloadManager.getInstance().getDownloadInfo(apk, StringUtils.getHash(apk));
    }

    /**
     * Resets toasts first so the returned text comes from this action, then polls, since the toast
     * may be posted from another thread.
     */
    private static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aFinishedTaskIsInstalledAndARunningOneOnlyTold() throws Exception {
        String apk = serve(newPath() + "game.apk", new byte[4096]);
        AdInfo adInfo = new AdInfo("req", 1L, ad(200, "{}", "", apk));
        assertEquals("已开始下载，可在通知栏查看", toastAfter(() -> AdDownloadHelper.startDownload(activity, apk, adInfo)));
        waitFor(() -> task(apk).status == DownloadStatus.COMPLETE);

        // Starting a finished task again installs it instead of downloading: an install intent
        // goes out with the APK MIME type and a content URI.
        AdDownloadHelper.startDownload(activity, apk, adInfo);
        waitForHit("/track/download?type=ad_apk_download_start_done");
        assertEquals(1, hitCount("/track/download?type=ad_apk_download_start_exist"));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().startsWith("content://com.hy.multiapp.master.wxfs.klevin.fileProvider/"));

        // A second, larger file is flagged in stalled before starting, so it can be held in
        // PROGRESS when the repeat start arrives.
        String big = serve(newPath() + "big.apk", new byte[200000]);
        String path = big.substring(big.indexOf("/c"));
        stalled.put(path, true);
        AdInfo bigAd = new AdInfo("req2", 1L, ad(200, "{}", "", big));
        AdDownloadHelper.startDownload(activity, big, bigAd);
        waitFor(() -> task(big) != null && task(big).status == DownloadStatus.PROGRESS);
        assertEquals("已存在相同下载任务，可在通知栏查看", toastAfter(() -> AdDownloadHelper.startDownload(activity, big, bigAd)));
        // Clears the flag so the shared stalled map does not affect later tests.
        stalled.put(path, false);
    }

    @Test
    public void asksFirstWhereTheAdSaysSoOnceAndNotWhenOffline() throws Exception {
        // With second confirmation on, the first start asks first, and no task exists until the
        // dialog's download button is tapped.
        AdConfig.getInstance().secondConfirmEnabled = true;
        String apk = serve(newPath() + "game.apk", new byte[4096]);
        AdInfo adInfo = new AdInfo("req", 1L, ad(200, "{}", "", apk));
        AdDownloadHelper.startDownload(activity, apk, adInfo);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Star Game", ((TextView) dialog.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals(null, task(apk));
        click(button((ViewGroup) dialog.getWindow().getDecorView(), "下载游戏"));
        waitFor(() -> task(apk) != null && task(apk).status == DownloadStatus.COMPLETE);
        assertEquals("已开始下载，可在通知栏查看", ShadowToast.getTextOfLatestToast());

        // the same app from another ad: confirmed once, so no second question
        String again = serve(newPath() + "game.apk", new byte[4096]);
        // A new URL for the same app; the dialog record is reset so a null latest dialog proves
        // none was shown.
        ShadowDialog.reset();
        AdDownloadHelper.startDownload(activity, again, new AdInfo("req2", 1L, ad(200, "{}", "", again)));
        waitFor(() -> task(again) != null);
        assertEquals(null, ShadowDialog.getLatestDialog());

        // With WIFI marked disconnected, even the forced start refuses with a toast and creates no
        // task; the URL is never served.
        setNetwork(ConnectivityManager.TYPE_WIFI, false);
        String offline = newPath() + "game.apk";
        assertEquals("当前网络未连接，请检查网络连接",
                toastAfter(() -> AdDownloadHelper.startDownloadWithForce(activity, offline, adInfo, true)));
        assertEquals(null, task(offline));
    }
}

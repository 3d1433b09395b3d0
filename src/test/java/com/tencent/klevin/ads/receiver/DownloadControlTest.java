/*
 * Drives the download lifecycle through its Android entry points under Robolectric. The first test
 * pauses and resumes an in-flight APK download by broadcasting to NotificationBroadcastReceiver,
 * then answers AlertDialogActivity's cancel question both ways. The second lets a small APK finish
 * and checks that a PACKAGE_ADDED broadcast for its package removes the task, the file and the
 * second-confirm preference, and fires exactly one install-tracking hit. Both tests hold the live
 * DownloadInfo from DownloadManager, so each waitFor polls fields the download code changes on its
 * own threads.
 */
package com.tencent.klevin.ads.receiver;

import static com.tencent.klevin.KlevinTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.tencent.klevin.R;
import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.ads.view.AlertDialogActivity;
import com.tencent.klevin.download.DownloadInfo;
import com.tencent.klevin.download.DownloadManager;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.utils.AdDownloadHelper;
import com.tencent.klevin.utils.PrefsUtils;
import com.tencent.klevin.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadControlTest {

    /**
     * Accepts START as well as PROGRESS, because after notification_restart the test only needs
     * the task to be going again, not to have received new bytes yet.
     */
    private static boolean running(DownloadInfo info) {
        return info.status == DownloadStatus.START || info.status == DownloadStatus.PROGRESS;
    }

    @Test
    public void theNotificationPausesAndResumesAndTheDialogContinuesOrCancels() throws Exception {
        Application app = init();
        String apk = serve(newPath() + "big.apk", new byte[200000]);
        // The stalled key is the URL's path from its first "/c" onward; it is flagged before
        // enqueueing so the 200000-byte task can be caught in PROGRESS, and it is cleared again at
        // the end of the test.
        stalled.put(apk.substring(apk.indexOf("/c")), true);
        AdDownloadHelper.enqueueApkDownload(apk, new AdInfo("req", 1L, ad(200, "{}", "", apk)), "ad_download");
        // Tasks are keyed by the URL plus the hash of the URL, so this same pair is used for every
        // lookup and for the intent extras below.
        String fileName = StringUtils.getHash(apk);
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(apk, fileName);
        waitFor(() -> info.status == DownloadStatus.PROGRESS);

        // The receiver finds the task from url and fileName, with the task id passed under the key
        // "type".
        Intent pause = new Intent("notification_pause").setClass(app, NotificationBroadcastReceiver.class)
                .putExtra("url", apk).putExtra("fileName", fileName).putExtra("type", info.taskId);
        app.sendBroadcast(pause);
        waitFor(() -> info.status == DownloadStatus.PAUSE);
        // The copy keeps every extra of the pause intent and swaps only the action.
        app.sendBroadcast(new Intent(pause).setAction("notification_restart"));
        waitFor(() -> running(info));

        // The dialog takes the same task id, but under "taskId" rather than the receiver's "type".
        Intent ask = new Intent(app, AlertDialogActivity.class).putExtra("appName", "Star Game")
                .putExtra("url", apk).putExtra("fileName", fileName).putExtra("taskId", info.taskId);
        AlertDialogActivity dialog = Robolectric.buildActivity(AlertDialogActivity.class, ask).setup().get();
        assertEquals("确定取消下载“Star Game”吗？", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        assertNull(dialog.findViewById(android.R.id.title)); // no title band above the message
        // The negative button only dismisses: the activity finishes and the download is still
        // running afterwards.
        click(dialog.findViewById(R.id.btn_negative));
        assertTrue(dialog.isFinishing());
        assertTrue(running(info));

        // A fresh dialog is built because the first one has already finished.
        dialog = Robolectric.buildActivity(AlertDialogActivity.class, ask).setup().get();
        click(dialog.findViewById(R.id.btn_positive));
        // Confirming cancels the task: its status becomes DELETE, the manager no longer returns
        // it, and the partial file is deleted.
        waitFor(() -> info.status == DownloadStatus.DELETE);
        assertNull(DownloadManager.getInstance().getDownloadInfo(apk, fileName));
        assertFalse(new File(info.getFilePath()).exists());
        // The dialog finishes some time after the click, so the test waits 300 ms before checking.
        later(300);
        assertTrue(dialog.isFinishing());
        stalled.put(apk.substring(apk.indexOf("/c")), false);
    }

    @Test
    public void anInstallCleansUpItsTaskAndFiresTheInstallTracking() throws Exception {
        Application app = init();
        String apk = serve(newPath() + "game.apk", new byte[4096]);
        Sspservice.Ad ad = ad(200, "{}", "", apk);
        // This package name is what findByPackageName and the PACKAGE_ADDED handling match on.
        ad.adm.packageName = "com.example.installed";
        AdInfo adInfo = new AdInfo("req", 1L, ad);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting from an Activity is the path that stores the "<package>_secondconfirm" flag
        // asserted as true below and as cleared after install.
        AdDownloadHelper.startDownload(activity, apk, adInfo);
        waitFor(() -> {
            DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(apk, StringUtils.getHash(apk));
            return info != null && info.status == DownloadStatus.COMPLETE;
        });
        DownloadInfo info = DownloadManager.getInstance().findByPackageName("com.example.installed");
        // Clearing extras checks that the install handling copes with a task that carries none.
        info.extras = null; // a task made without extras
        assertTrue(PrefsUtils.getBoolean(app, "com.example.installed_secondconfirm", false));

        // Intents with no action or data go to both receivers directly; they must do nothing and
        // not throw.
        new InstallBroadcastReceiver().onReceive(app, new Intent());
        new NotificationBroadcastReceiver().onReceive(app, new Intent());
        // A different package must not match; only the second broadcast concerns the downloaded
        // app.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.installed")));
        waitForHit("/track/install?type=ad_apk_install_succ");
        waitFor(() -> DownloadManager.getInstance().findByPackageName("com.example.installed") == null);
        assertFalse(new File(info.getFilePath()).exists());
        waitFor(() -> !PrefsUtils.getBoolean(app, "com.example.installed_secondconfirm", true));
        // A count of exactly one shows that the bare intents and the unrelated package fired no
        // install hit.
        assertEquals(1, hitCount("/track/install"));
        // The install_complete event may be logged after the tracking hit, so the log for the
        // KLEVINSDK_report tag is polled.
        waitFor(() -> ShadowLog.getLogsForTag("KLEVINSDK_report").stream()
                .anyMatch(log -> log.msg.startsWith("event Download install_complete ")));
    }
}

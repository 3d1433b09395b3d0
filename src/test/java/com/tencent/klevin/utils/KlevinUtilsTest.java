/*
 * Robolectric tests drive three areas of the SDK's helpers through the shared KlevinTestSupport
 * statics. The download test serves a file, shows a DownloadProgressBar in an activity and polls
 * its label with waitFor while DownloadManager pauses and cancels the task. A second bar is then
 * left to fail on a URL that was never served. The log test swaps a capturing printer into the
 * static ARMLog and resets its level, flag and printer at the end. The file test runs the file
 * helpers, the zip extraction guard, the MD5 helpers and the install-track cache against the
 * Application that init returns.
 */
package com.tencent.klevin.utils;

import static com.tencent.klevin.KlevinTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.ads.widget.DownloadProgressBar;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.base.log.IARMLogPrinter;
import com.tencent.klevin.download.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class KlevinUtilsTest {

    @Test
    public void theDownloadButtonShowsEachStateOfItsTask() throws Exception {
        init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadProgressBar bar = new DownloadProgressBar(activity);
        activity.setContentView(bar);
        String apk = serve(newPath() + "big.apk", new byte[200000]);
        // The served URL's path, from its "/c" on, is the key put in stalled, so this transfer is
        // held and the bar stays mid-download long enough to be paused.
        String path = apk.substring(apk.indexOf("/c"));
        stalled.put(path, true);
        bar.setAdInfo(new AdInfo("req", 1L, ad(200, "{}", "", apk)));
        // 下载 (download) is the label before any click; after handleClick it turns to 已下载 followed
        // by a percentage.
        waitFor(() -> "下载".equals(label(bar)));
        bar.handleClick();
        waitFor(() -> label(bar).matches("已下载\\d+%"));
        // Pause and cancel address the task by its URL plus StringUtils.getHash of it, the same
        // MD5 the file test checks; the label then goes to 恢复下载 (resume download), and back to 下载
        // once cancelled.
        DownloadManager.getInstance().pauseTask(apk, StringUtils.getHash(apk));
        waitFor(() -> "恢复下载".equals(label(bar)));
        DownloadManager.getInstance().cancelTask(apk, StringUtils.getHash(apk));
        waitFor(() -> "下载".equals(label(bar)));
        // stalled is shared static state, so the hold on this path is lifted before the test ends.
        stalled.put(path, false);

        // gone.apk is never passed to serve, so its download fails and the bar ends on 重新开始 (start
        // again).
        String gone = newPath() + "gone.apk";
        DownloadProgressBar other = new DownloadProgressBar(activity);
        activity.setContentView(other);
        other.setAdInfo(new AdInfo("req", 1L, ad(200, "{}", "", gone)));
        other.handleClick();
        waitFor(() -> "重新开始".equals(label(other)));
    }

    @Test
    public void armLogPrintsFromTheLevelSetOrEverythingWhenEnabled() {
        final List<String> printed = new ArrayList<>();
        ARMLog.setLogPrinter(new IARMLogPrinter() {
            public void v(String tag, String msg) { printed.add("v " + msg); }
            public void d(String tag, String msg) { printed.add("d " + msg); }
            public void i(String tag, String msg) { printed.add("i " + msg); }
            public void w(String tag, String msg) { printed.add("w " + msg); }
            public void e(String tag, String msg) { printed.add("e " + msg); }
            public void e(String tag, String msg, Throwable tr) { printed.add("e " + msg); }
            public void s(String tag, String msg) { printed.add("s " + msg); }
        });
        // At WARN the v, d and i calls are dropped while w and s get through; enableLog(true) then
        // lets the later d call print too, giving the three asserted lines.
        ARMLog.setLogLevel(Log.WARN);
        ARMLog.v("t", "1");
        ARMLog.d("t", "2");
        ARMLog.i("t", "3");
        ARMLog.w("t", "4");
        ARMLog.s("t", "5");
        ARMLog.enableLog(true);
        ARMLog.d("t", "6");
        // Level, flag and printer are static, so they are reset before the assertion to keep other
        // tests from logging into this list.
        ARMLog.enableLog(false);
        ARMLog.setLogLevel(Log.INFO);
        ARMLog.setLogPrinter(null);
        assertEquals(Arrays.asList("w 4", "s 5", "d 6"), printed);
    }

    @Test
    public void fileHelpersDoWhatTheirNamesSay() throws Exception {
        Application app = init();
        File dir = new File(FileUtils.getInteractiveDir(app), "pkg");
        File nested = new File(dir, "game/index.html");
        // createFileIfAbsent must also make the missing pkg/game folders, not just the file.
        assertTrue(FileUtils.createFileIfAbsent(nested));
        assertTrue(FileUtils.writeBytes("<html/>".getBytes(), nested, false));
        // The seven bytes written come back from readFileText with a trailing newline.
        assertEquals("<html/>\n", FileUtils.readFileText(nested));
        // the page sits one folder down in its package: it is found there
        assertEquals("content://com.hy.multiapp.master.wxfs.klevin.fileProvider/klevin_interactive/pkg/game/index.html",
                FileUtils.getInteractiveIndexUrl(app, "pkg"));
        // A package with no index page yields an empty string rather than null.
        assertEquals("", FileUtils.getInteractiveIndexUrl(app, "other"));
        // deleteFile must remove the folder with its contents, since pkg still holds
        // game/index.html.
        assertTrue(FileUtils.deleteFile(dir));
        assertFalse(dir.exists());

        // The entry name "../escaped.txt" points one level above the extraction folder;
        // unzipToCache must throw IOException and leave no escaped.txt in the interactive folder.
        File zip = new File(app.getCacheDir(), "evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("../escaped.txt"));
            out.write(1);
        }
        try {
            ZipUtils.unzipToCache(zip.getPath(), "evil");
            fail("an entry outside the folder was written");
        } catch (IOException expected) {
            assertFalse(new File(FileUtils.getInteractiveDir(app), "escaped.txt").exists());
        }

        // The MD5 of "hello" in lowercase hex; the next line requires getHash to give the same
        // digest as getMd5.
        assertEquals("5d41402abc4b2a76b9719d911017c592", Md5Util.getMd5("hello"));
        assertEquals(StringUtils.getHash("http://127.0.0.1/a.apk"), Md5Util.getMd5("http://127.0.0.1/a.apk"));
        // Twenty-five tracks, pkg0 to pkg24, are saved in order; pkg24 and pkg5 must still be
        // found but pkg4 not, which fits a cache holding the twenty newest entries.
        for (int i = 0; i < 25; i++) {
            TrackCache.saveTrack(app, "pkg" + i, "App", null, Arrays.asList("http://127.0.0.1/i" + i), "");
        }
        assertEquals(Arrays.asList("http://127.0.0.1/i24"), TrackCache.getInstallTrackUrls(app, "pkg24"));
        assertEquals("pkg5", TrackCache.findTrackBean(app, "pkg5").getPackageName());
        assertNull(TrackCache.findTrackBean(app, "pkg4"));
    }
}

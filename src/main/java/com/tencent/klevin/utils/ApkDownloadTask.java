/*
 * A Runnable that does the background half of a download request and then passes control to
 * ExistingTaskHandler on the UI thread. It checks the URL, saves the ad's track URLs and app
 * details to TrackCache, and looks up any download task already known for that URL and hash.
 */
package com.tencent.klevin.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.klevin.KlevinSdk;
import com.tencent.klevin.download.DownloadInfo;
import com.tencent.klevin.download.DownloadManager;
import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.base.log.ARMLog;

import java.util.Arrays;

final class ApkDownloadTask implements Runnable {
    final Activity activity;
    final String url;
    final AdInfo adInfo;
    final boolean force;
    final String sceneType;

    ApkDownloadTask(String url, AdInfo adInfo, Activity activity, boolean force, String sceneType) {
        this.url = url;
        this.adInfo = adInfo;
        this.activity = activity;
        this.force = force;
        this.sceneType = sceneType;
    }

    @Override
    public void run() {
        try {
            ARMLog.i("KLEVINSDK_downloadApk", "下载Apk url:" + url);
            // A null or empty URL ends the task here, so no track data is saved and no UI work is
            // posted.
            if (TextUtils.isEmpty(url)) {
                ARMLog.e("KLEVINSDK_downloadApk", "下载链接为空");
                return;
            }
            // The track URLs are stored before the lookup, so they are saved even when a task for
            // this URL already exists.
            TrackCache.saveTrack(KlevinSdk.getInstance().getContext(), adInfo.getAppPackageName(),
                    adInfo.getAppName(), Arrays.asList(adInfo.getDownload_track_urls()),
                    Arrays.asList(adInfo.getInstall_track_urls()), adInfo.getAppIconUrl());
            // The key is the same StringUtils.getHash(url) that enqueueApkDownload gives the
            // request, so a task enqueued earlier for this URL is found here.
            DownloadInfo existingTask = DownloadManager.getInstance().getDownloadInfo(url, StringUtils.getHash(url));
            // The handler shows toasts and may open a dialog, so it has to run on the UI thread.
            ThreadUtils.runOnUiThread(new ExistingTaskHandler(this, existingTask));
        } catch (Exception e) {
            e.printStackTrace();
            ARMLog.e("KLEVINSDK_downloadApk", "异常：" + e.toString());
        }
    }
}

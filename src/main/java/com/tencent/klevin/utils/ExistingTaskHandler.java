package com.tencent.klevin.utils;

import android.widget.Toast;

import com.tencent.klevin.KlevinSdk;
import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.download.DownloadInfo;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.base.log.ARMLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs on the UI thread and decides what to do with a download request when a task for its URL may
 * already exist. With no task, or a task that is neither in progress nor finished, it starts
 * through AdDownloadHelper's network check. A finished task whose file still exists is installed,
 * and an installed app is launched. Every existing task first reports a "start_exist" tracking
 * event.
 */
class ExistingTaskHandler implements Runnable
{
    final ApkDownloadTask task;
    final DownloadInfo existingTask;

    ExistingTaskHandler(ApkDownloadTask task, DownloadInfo existingTask)
    {
        this.task = task;
        this.existingTask = existingTask;
    }

    @Override
    public void run()
    {
        if (existingTask != null)
        {
            ARMLog.i("KLEVINSDK_downloadApk", "下载任务已存在");
            Map<String, Object> supplementMap = new HashMap<>();
            supplementMap.put("{DOWNLOAD_EVENT_TYPE}", "ad_apk_download_start_exist");
            task.adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_DOWNLOAD, supplementMap);
            // The installed check uses the package name stored on the task, but the launch uses
            // the package name from the ad info.
            if (existingTask.status == DownloadStatus.INSTALLED && AppInfoUtils.isPackageInstalled(task.activity, existingTask.packageName))
            {
                AppInfoUtils.launchApp(KlevinSdk.getInstance().getContext(), task.adInfo.getAppPackageName());
                return;
            }

            if (existingTask.status == DownloadStatus.COMPLETE && existingTask.isFileExists())
            {
                ARMLog.i("KLEVINSDK_downloadApk", "下载文件已存在");
                // The same supplement map is reused, so this second report differs from the first
                // only in its event type.
                supplementMap.put("{DOWNLOAD_EVENT_TYPE}", "ad_apk_download_start_done");
                task.adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_DOWNLOAD, supplementMap);
                ApkInstaller.install(existingTask.savePath + "/" + existingTask.fileName);
            }
            else if (existingTask.status == DownloadStatus.PROGRESS)
            {
                Toast.makeText(KlevinSdk.getInstance().getContext(), "已存在相同下载任务，可在通知栏查看", Toast.LENGTH_SHORT).show();
            }
            else
            {
                // This covers failed, paused and other states, and also COMPLETE when the file has
                // been deleted. In each case the download goes through the full start path again.
                AdDownloadHelper.startDownloadIfNetworkOk(task.activity, task.url, task.adInfo, task.force, task.sceneType);
            }
        }
        else
        {
            AdDownloadHelper.startDownloadIfNetworkOk(task.activity, task.url, task.adInfo, task.force, task.sceneType);
        }
    }
}

/*
 * Handles app-installed broadcasts for ad downloads. It takes the installed package name from the
 * intent data and reports an install-success event to the tracking URLs cached for that package.
 * On a background thread it looks up the matching download task. If one exists, it clears that
 * task's notification, APK file, task entry and two per-package flags, then reports an
 * install-complete status.
 */
package com.tencent.klevin.ads.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.klevin.R;
import com.tencent.klevin.KlevinSdk;
import com.tencent.klevin.download.DownloadInfo;
import com.tencent.klevin.download.DownloadManager;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.base.report.AdEventReporter;
import com.tencent.klevin.utils.AdDownloadHelper;
import com.tencent.klevin.utils.BackgroundExecutor;
import com.tencent.klevin.utils.FileUtils;
import com.tencent.klevin.utils.PrefsUtils;
import com.tencent.klevin.utils.TrackCache;

import java.util.List;

public class InstallBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Only ACTION_PACKAGE_ADDED is handled; a null intent or any other action returns at once.
        if (intent == null || !Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            return;
        }
        try {
            Uri uri = intent.getData();
            if (uri == null) {
                return;
            }
            // For a URI such as "package:com.example.app", the scheme-specific part is the bare
            // package name.
            final String packageName = uri.getSchemeSpecificPart();
            ARMLog.v("KLEVINSDK_install", "package add: " + packageName);
            final List<String> events = TrackCache.getInstallTrackUrls(context, packageName);
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The task is matched by package name, so installs that no download task
                    // produced take the else branch and only log.
                    DownloadInfo info = DownloadManager.getInstance().findByPackageName(packageName);
                    if (info != null) {
                        ARMLog.v("KLEVINSDK_downloadApk", context.getString(R.string.klevin_apk_install_receiver_info, packageName, String.valueOf(info.taskId)));
                        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // The download notification is keyed by task id.
                        nm.cancel(info.taskId);
                        // The APK path is the task's save directory and file name joined with a
                        // slash.
                        FileUtils.deleteFilePath(info.savePath + "/" + info.fileName);
                        DownloadManager.getInstance().removeTask(info.taskId);
                        // Resets these per-package flags to false so a later download of the same
                        // package starts cleared.
                        PrefsUtils.putBoolean(KlevinSdk.getInstance().getContext(),packageName + "_secondconfirm",false);
                        PrefsUtils.putBoolean(KlevinSdk.getInstance().getContext(),packageName + "_wifitips",false);
                        // requestId stays null when the task has no extras map.
                        String requestId = info.extras != null ? info.extras.get("requestId") : null;
                        AdDownloadHelper.reportDownloadError(requestId,"install_complete");
                    } else {
                        ARMLog.v("KLEVINSDK_downloadApk", "安装应用非任务下载");
                    }
                }
            });
            // Runs right after the job is queued, whether or not a task matches.
            AdEventReporter.reportEvent(events, "ad_apk_install_succ", "{INSTALL_EVENT_TYPE}");
        } catch (Exception e) {
            // Any exception is printed and swallowed so the broadcast cannot crash the process.
            e.printStackTrace();
        }
    }

}

/*
 * Handles pause and resume actions sent from download notifications. The intent carries the task's
 * url and file name, plus a "type" extra used as the notification id to cancel. A pause action
 * pauses the task and then, on a background thread, reports a download-pause status with the
 * task's request id. A restart action resumes the task, and any other action only cancels the
 * notification.
 */
package com.tencent.klevin.ads.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.klevin.R;
import com.tencent.klevin.download.DownloadInfo;
import com.tencent.klevin.download.DownloadManager;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.utils.AdDownloadHelper;
import com.tencent.klevin.utils.BackgroundExecutor;

import java.util.Map;

/**
 * 处理下载通知中暂停与继续任务的广播
 */

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        final String url = intent.getStringExtra("url");
        final String fileName = intent.getStringExtra("fileName");
        int taskId = intent.getIntExtra("taskId",-1);
        int type = intent.getIntExtra("type",-1);

        // -1 is the default when the extra is absent, and then no notification is cancelled.
        if (type != -1) {
            NotificationManager ns = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            ns.cancel(type);
        }

        if ("notification_pause".equals(action)) {
            ARMLog.d("KLEVINSDK_downloadApk", context.getString(R.string.klevin_apknotification_receiver_pause_info, fileName, String.valueOf(type)));
            // Tasks are addressed by url and file name here, not by task id.
            DownloadManager.getInstance().pauseTask(url, fileName);
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The lookup runs after the pause; if the task or its extras are missing,
                    // nothing is reported.
                    DownloadInfo info = DownloadManager.getInstance().findTask(url, fileName);
                    if (info != null) {
                        Map<String, String> extras = info.extras;
                        if (extras != null) {
                            String requestId = extras.get("requestId");
                            AdDownloadHelper.reportDownloadError(requestId,"download_pause");
                        }
                    }
                }
            });
        } else if ("notification_restart".equals(action)) {
            ARMLog.d("KLEVINSDK_downloadApk", context.getString(R.string.klevin_apknotification_receiver_restart_info, fileName, String.valueOf(type)));
            DownloadManager.getInstance().restartTask(url, fileName);
        }

    }

}

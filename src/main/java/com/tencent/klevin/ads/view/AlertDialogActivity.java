/*
 * Shows a confirm dialog for cancelling a download, driven by the app name, url, file name and
 * task id from the intent. The continue button restarts the task and closes the dialog. The cancel
 * button cancels the task, waits 300 ms, clears the notification with the task id and closes.
 * onCreate binds the views before calling showIntent, which depends on them; onNewIntent rebinds
 * the buttons for a new task.
 */
package com.tencent.klevin.ads.view;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.klevin.R;
import com.tencent.klevin.download.DownloadManager;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.utils.ThreadUtils;

/**
 * 取消任务下载对话框
 */

public class AlertDialogActivity extends Activity {
    private static final String TAG = AlertDialogActivity.class.getSimpleName();

    private TextView titleView;
    private TextView messageView;
    private Button negativeButton; //继续
    private Button positiveButton; //取消

    /**
     * Each call replaces both listeners, so the buttons act on the task from the latest intent.
     */
    public void showIntent(Intent intent) {
        String appName = intent.getStringExtra("appName");
        final String url = intent.getStringExtra("url");
        final String fileName = intent.getStringExtra("fileName");
        final int taskId = intent.getIntExtra("taskId", -1);
        ARMLog.d(TAG, "appName:" + appName + "---url:" + url + "---fileName:" + fileName + "---taskId:" + taskId);

        messageView.setText(getString(R.string.klevin_apknotification_delete_task, appName));

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadManager.getInstance().restartTask(url, fileName);
                finish();
                // Closes with a fade in place of the default activity transition.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadManager.getInstance().cancelTask(url, fileName);
                // The notification is cleared 300 ms after the cancel call rather than at once.
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.cancel(taskId);
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }, 300L);
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.klevin_activity_alertdialog);

        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        negativeButton = findViewById(R.id.btn_negative);
        positiveButton = findViewById(R.id.btn_positive);

        // The title is hidden, leaving only the message and the two buttons.
        titleView.setVisibility(View.GONE);
        negativeButton.setText("继续下载");
        positiveButton.setText("取消下载");

        showIntent(getIntent());
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Reuses the views already bound; getIntent() keeps returning the first intent because
        // setIntent is not called.
        showIntent(intent);
    }

}

/*
 * Starts the download of an ad's APK. It also reports download events and keeps two shared static
 * registries: download callbacks keyed by file hash, and listeners for the confirmation dialog. A
 * public start call goes to startDownloadOnThread, which runs an ApkDownloadTask on a background
 * executor. That task hands off to ExistingTaskHandler on the UI thread, which calls
 * startDownloadIfNetworkOk. From there the code either shows the second-confirmation dialog or
 * calls enqueueApkDownload directly. Once a package's download has been enqueued, a per-package
 * preference flag makes later requests for that package skip the dialog.
 */
package com.tencent.klevin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.klevin.KlevinSdk;
import com.tencent.klevin.R;
import com.tencent.klevin.download.DownloadCallback;
import com.tencent.klevin.download.DownloadFileType;
import com.tencent.klevin.download.DownloadInfo;
import com.tencent.klevin.download.DownloadManager;
import com.tencent.klevin.download.DownloadRequest;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.ads.template.AdTemplate;
import com.tencent.klevin.ads.template.AdTemplateUtils;
import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.ads.widget.ConfirmDialog;
import com.tencent.klevin.base.config.AdConfig;
import com.tencent.klevin.base.report.AdEventReporter;
import com.tencent.klevin.base.log.ARMLog;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDownloadHelper {

    /**
     * Callbacks for the second-confirmation dialog. Every registered listener gets onStart just
     * before the dialog is shown and onCancel when the dialog is dismissed.
     */
    public interface ConfirmDialogListener {

        void onStart();

        void onCancel();
    }

    /**
     * Package-private so the dialog's dismiss listener can reach it. It tells every registered
     * ConfirmDialogListener that the dialog went away.
     */
    static void cancelAll() {
        notifyCancel();
    }

    /**
     * 核心 下载接口
     * @param activity
     * @param url
     * @param adInfo
     */
    public static void startDownload(final Activity activity, final String url, final AdInfo adInfo) {
        // Passing force as false lets needsConfirmDialog decide whether the user must confirm
        // first.
        startDownloadWithForce(activity, url, adInfo, false);
    }

    /**
     * Runs on the UI thread because it inflates views and shows a dialog. The content view is
     * filled from adInfo, and the Wi-Fi tip is made visible only when the device is not on Wi-Fi.
     */
    private static void showConfirmDialog(final Activity activity, final String url, final AdInfo adInfo, final String sceneType) {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View content = inflater.inflate(R.layout.klevin_second_confirm_content, null);
        ((TextView) content.findViewById(R.id.tv_app_name)).setText(adInfo.getAppName());
        ((TextView) content.findViewById(R.id.tv_app_developer)).setText(adInfo.getDeveloper());
        ((TextView) content.findViewById(R.id.tv_app_version)).setText(adInfo.getAppVersion());
        ((TextView) content.findViewById(R.id.tv_app_updatetime)).setText(adInfo.getAppUpdateTime());
        if (! NetworkUtils.isWifiConnected(activity)) {
            content.findViewById(R.id.tv_wifi_tips).setVisibility(View.VISIBLE);
        }
        content.findViewById(R.id.tv_permission_desc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no app can handle the link, startActivity throws and a toast is shown, so a
                // bad URL never closes the dialog with a crash.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adInfo.getPermissionDescUrl()));
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(KlevinSdk.getInstance().getContext(), "链接地址错误，打开失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        content.findViewById(R.id.tv_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adInfo.getPrivacyPolicyUrl()));
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(KlevinSdk.getInstance().getContext(), "链接地址错误，打开失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setContentView(content);
        builder.setTitle("应用详情信息");

        builder.setCancelable(true);
        // Confirming enqueues the download with the same scene type that reached this dialog.
        builder.setPositiveButton("下载游戏", new ConfirmDialog.PositiveCallback() {
            @Override
            public void onClick() {
                enqueueApkDownload(url, adInfo, sceneType);
                Toast.makeText(KlevinSdk.getInstance().getContext(), "已开始下载，可在通知栏查看", Toast.LENGTH_SHORT).show();
            }
        });
        ConfirmDialog dialog = builder.build();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every way the dialog can close sends onCancel to all listeners.
                cancelAll();
            }
        });
        // Listeners are told before show(), so each onStart comes before the onCancel from the
        // matching dismissal.
        notifyStart();
        dialog.show(activity);
    }

    /**
     * force 为 true 时直接下载，不拉起二次确认弹窗
     * @param activity
     * @param url
     * @param adInfo
     */
    public static void startDownloadWithForce(final Activity activity, final String url, final AdInfo adInfo, boolean force) {
        // Public callers always report the scene type "ad_download"; other scene types have to
        // come in through startDownloadOnThread.
        startDownloadOnThread(activity, url, adInfo, force, "ad_download");
    }

    public static void startDownloadOnThread(final Activity activity, final String url, final AdInfo adInfo, final boolean force, final String sceneType) {
        // The existing-task lookup and the track cache write happen off the UI thread.
        // ApkDownloadTask posts the UI part back on its own.
        BackgroundExecutor.getInstance().execute(new ApkDownloadTask(url, adInfo, activity, force, sceneType));
    }

    /**
     * Plain HashMap from file hash to the one callback registered with DownloadManager for that
     * hash.
     */
    private static Map<String, DownloadCallback> downloadCallbacks = new HashMap<>();

    public static void registerDownloadCallback(String fileHash, DownloadCallback downloadCallback) {
        // Only the first callback for a hash is registered. A later one for the same hash is
        // ignored rather than swapped in, so to replace a callback, unregister the hash first.
        if (downloadCallbacks.get(fileHash) == null) {
            downloadCallbacks.put(fileHash, downloadCallback);
            DownloadManager.getInstance().addCallback(downloadCallback);
        }
    }


    /**
     * Removing a hash that was never registered does nothing, because remove returns null and
     * DownloadManager is not touched.
     */
    public static void unregisterDownloadCallback(String fileHash) {
        //简单判断下，防止出错
        DownloadCallback callback = downloadCallbacks.remove(fileHash);
        if (callback != null) {
            DownloadManager.getInstance().removeCallback(callback);
        }
    }

    public static void enqueueApkDownload(String url, AdInfo adInfo, String sceneType) {
        // Files are saved under the external cache directory, or the internal cache when external
        // storage is unavailable, in a "klevin_apkDownload" subfolder.
        String rootPath = FileUtils.getExternalOrCacheDir(KlevinSdk.getInstance().getContext()).getAbsolutePath() + File.separator + "klevin_apkDownload";

        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("appName", adInfo.getAppName());
        infoMap.put("appIconUrl", adInfo.getAppIconUrl());
        infoMap.put("requestId", adInfo.getRequestId());

        // The file hash is StringUtils.getHash(url), the same key ApkDownloadTask uses to find an
        // existing task. If the two differ, duplicate downloads would not be detected.
        DownloadRequest request = new DownloadRequest.DownloadRequestBuilder(url)
                //设置下载链接hash值
                .setFileHash(StringUtils.getHash(url))
                //设置包名
                .setPackageName(adInfo.getAppPackageName())
                //设置额外的数据信息
                .setExtraData(infoMap)
                //设置上报地址集合
                .setTrackUrls(Arrays.asList(adInfo.getDownload_track_urls()))
                //设置下载任务保存路径
                .setSavePath(rootPath)
                //通知栏显示的下载通知
                .setShowNotification(true)
                //设置为apk文件类型
                .setFileType(DownloadFileType.APK).build();

        ARMLog.d("KLEVINSDK_downloadApk", KlevinSdk.getInstance().getContext().getString(
                R.string.klevin_begin_download_task,
                adInfo.getAppName(), adInfo.getAppIconUrl(), StringUtils.getHash(url), adInfo.getAppPackageName()));

        DownloadManager.getInstance().enqueue(request);
        // Sets "<package>_secondconfirm" to true, which needsConfirmDialog reads. For example,
        // after "com.example.game" is enqueued once, later downloads of it skip the dialog.
        PrefsUtils.putBoolean(KlevinSdk.getInstance().getContext(), adInfo.getAppPackageName() + "_secondconfirm", true);
        // A non-empty landing page marks the download as started from H5, which picks the "_h5"
        // event type below.
        boolean isH5Download = StringUtils.isNotEmpty(adInfo.getLandingPage());

        Map<String, Object> supplementMap = new HashMap<>();
        supplementMap.put("{DOWNLOAD_EVENT_TYPE}", isH5Download ? "ad_apk_download_start_h5" : "ad_apk_download_start");
        supplementMap.put("{DOWNLOAD_SCENE_TYPE}", sceneType);
        adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_DOWNLOAD, supplementMap);
    }

    /**
     * Sends an error-level "Download" event for a request. The material info is a JSON string
     * holding an APK type tag; if building it fails, matInfo stays "".
     */
    public static void reportDownloadError(String requestId, String event) {
        JSONObject extraInfo = new JSONObject();
        String matInfo = "";
        try {
            extraInfo.put("materital_type", "apk");
            matInfo = extraInfo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AdEventReporter.reportEvent("Download",
                requestId, event, 0, "",
                matInfo, 0, "",
                "error", null, 0);
    }

    /**
     * Checks run in a fixed order, and the first one that matches wins. Splash ads, template code
     * 10005 and packages already confirmed never get a dialog. Mobile data always gets one.
     * Otherwise the config must enable second confirmation and list this template.
     */
    private static boolean needsConfirmDialog(Context context, AdInfo adInfo) {
        if (AdTemplateUtils.fromTemplateId(adInfo.getTemplate()) == AdTemplate.SPLASH_AD) {
            return false;
        }
        if (AdTemplateUtils.getTemplateCode(adInfo.getTemplate()) == 10005) {
            return false;
        }

        if (PrefsUtils.getBoolean(context, adInfo.getAppPackageName() + "_secondconfirm", false)) {
            return false;
        }

        // This comes after the exemptions, so a splash ad on mobile data still skips the dialog.
        if (NetworkUtils.isMobileNetwork()) {
            return true;
        }

        return AdConfig.getInstance().isSecondConfirmEnabled() && AdConfig.getInstance().isSecondConfirmTemplate(adInfo.getTemplate());
    }

    /**
     * A null info, a status other than COMPLETE, or a file deleted from disk all give false.
     */
    public static boolean isDownloadComplete(DownloadInfo info) {
        return info != null && info.status == DownloadStatus.COMPLETE && info.isFileExists();
    }

    /**
     * ConcurrentHashMap, so notifyStart and notifyCancel can iterate while other code adds or
     * removes listeners, without a ConcurrentModificationException.
     */
    private static Map<String, ConfirmDialogListener> listeners = new ConcurrentHashMap<>();

    public static boolean removeListener(String key) {
        return listeners.remove(key) != null;
    }

    /**
     * Returns false and keeps the current listener when the key is already taken. It never
     * overwrites an existing one.
     */
    public static boolean addListener(String key, ConfirmDialogListener listener) {
        if (listeners.get(key) == null) {
            listeners.put(key, listener);
            return true;
        }
        return false;
    }

    private static void notifyStart() {
        for (Map.Entry<String, ConfirmDialogListener> entry : listeners.entrySet()) {
            entry.getValue().onStart();
        }
    }

    private static void notifyCancel() {
        for (Map.Entry<String, ConfirmDialogListener> entry : listeners.entrySet()) {
            entry.getValue().onCancel();
        }
    }

    /**
     * Called on the UI thread by ExistingTaskHandler. When offline it only shows a toast and
     * nothing is enqueued. When force is true, needsConfirmDialog is not evaluated at all.
     */
    static void startDownloadIfNetworkOk(Activity activity, String url, AdInfo adInfo, boolean force, String sceneType) {
        if (NetworkUtils.isNetworkConnected(activity)) {
            if (! force && AdDownloadHelper.needsConfirmDialog(activity, adInfo)) {
                showConfirmDialog(activity, url, adInfo, sceneType);
            } else {
                enqueueApkDownload(url, adInfo, sceneType);
                Toast.makeText(KlevinSdk.getInstance().getContext(), "已开始下载，可在通知栏查看", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(KlevinSdk.getInstance().getContext(), "当前网络未连接，请检查网络连接", Toast.LENGTH_SHORT).show();
        }

    }
}

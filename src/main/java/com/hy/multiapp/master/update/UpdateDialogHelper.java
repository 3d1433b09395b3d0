/*
 * Drives the in-app update flow through static dialogs and shared state. showUpdateNotice builds a
 * bottom-anchored dialog and stores its views in static fields; pressing update swaps in the
 * progress layout and calls the callback's onUpdate. downloadApk fetches the package into the
 * cache directory and moves the progress bar and image through those stored views. On success it
 * opens a centred install prompt and dismisses the notice. installApk hands the file to the system
 * installer, choosing a FileProvider content URI or a plain file URI by Android version.
 */
package com.hy.multiapp.master.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.SizeUtils;
import com.hy.multiapp.libnetwork.LibNetwork;
import com.hy.multiapp.libnetwork.bean.ErrorInfo;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.utils.URLUtils;
import com.hy.multiapp.master.common.widget.IndicateProgressView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import timber.log.Timber;

public class UpdateDialogHelper {

    /**
     * Set by each showUpdateNotice call and read by downloadApk's callbacks and
     * switchProgressView; a new notice replaces the previous references.
     */
    public static AlertDialog updateDialog;
    public static LinearLayout updateLayout;
    public static IndicateProgressView progressView;
    public static ConstraintLayout progressLayout;
    public static TextView progressText;
    public static ImageView gifView;
    /**
     * Root view of the latest update notice, used only inside showUpdateNotice.
     */
    static View dialogView;
    /**
     * Becomes true once the installer activity has been started; within this class only
     * setInstalling changes it back.
     */
    static boolean installing;
    /**
     * Last non-empty path passed to installApk, reused when installApk is called with an empty
     * path. downloadApk declares its own local apkPath, so it never sets this field.
     */
    static String apkPath = "";
    /**
     * Distance the moving image travels: screen width minus 80dp, computed in downloadApk.
     */
    private static int progressBarWidth;
    private static float progressOffset;

    /**
     * Adds 0.5 so callers that cast to int get rounding. For example, 80dp at density 3 gives
     * 240.5, which casts to 240; a null context gives 0.
     */
    public static float dpToPx(Context context, float dp) {
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return dp * metrics.density + 0.5f;
        }
        return 0;
    }

    /**
     * Display width in pixels from the context's resources, or 0 when the context is null.
     */
    public static int getScreenWidth(Context context) {
        if (context != null) {

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            if (metrics != null) {

                return metrics.widthPixels;
            }
        }
        return 0;
    }

    public static void installApk(Context context, String path) {

        // The notice dialog is closed before the installer is launched.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        if (!TextUtils.isEmpty(path)) apkPath = path;
        File apkFile = new File(apkPath);
        // A missing file returns silently, without any message.
        if (!apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //版本在7.0以上是不能使用uri直接访问的
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // 授予目录临时共享权限
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The authority, package name plus .fileprovider, must match a provider declared
                // in the manifest; otherwise getUriForFile throws and the outer catch only prints
                // it.
                Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                // Before N the installer reads the cache file through a file URI, so chmod 644
                // makes it world-readable. waitFor blocks until chmod exits, and a failure is only
                // printed.
                String[] commands = {"chmod", "644", apkFile.getPath()};
                ProcessBuilder builder = new ProcessBuilder(commands);
                try {
                    builder.start().waitFor();
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                }

                //低版本uri的访问
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            PackageManager pm = context.getPackageManager();

            List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
            // Starting only when some activity resolves the intent avoids
            // ActivityNotFoundException; with no match nothing happens and installing is left
            // unchanged.
            if (resolveInfoList.size() > 0) {
                context.startActivity(intent);
                installing = true;
            }
        } catch (Throwable e) {
            // Any failure is printed and swallowed; the caller gets no result.
            e.printStackTrace();
        }
    }

    public static boolean isInstalling() {
        return installing;
    }

    public static void setInstalling(boolean installing) {
        UpdateDialogHelper.installing = installing;
    }

    /**
     * Centred prompt shown after a download completes. The cancel button is hidden and the dialog
     * is not cancelable, so install is its only action. That click calls installApk, which
     * dismisses updateDialog but not this dialog.
     */
    public static void showVersionDialog(Activity activity, String newApkPath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = View.inflate(activity, R.layout.dialog_common_update, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        TextView title = dialogView.findViewById(R.id.title);
        TextView msg = dialogView.findViewById(R.id.message);
        TextView yes = dialogView.findViewById(R.id.yes);
        TextView no = dialogView.findViewById(R.id.no);
        title.setText("版本更新");
        msg.setText("更新包下载完成，是否立即安装");
        no.setVisibility(View.GONE);
        yes.setText("立即安装");
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                installApk(activity, newApkPath);
            }
        });

        dialog.show();
        // A null window background lets the layout's own drawable show, and the window is then
        // sized to wrap its content.
        dialog.getWindow().setBackgroundDrawable(null);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(params);
    }

    public static void downloadApk(Activity activity, String url) {
        // A null or empty URL does nothing.
        if (!TextUtils.isEmpty(url)) {
            // The file name comes from the URL and the file goes in the cache directory; the
            // existing file's length is only logged.
            String apkName = URLUtils.toFileName(url);
            String apkPath = activity.getCacheDir().getAbsolutePath() + File.separator + apkName;
            File apkFile = new File(apkPath);
            long apkSize = apkFile.length();
            // At density 3 on a 1080-pixel screen this gives 1080 minus 240.5, which is 839 after
            // the int cast, and an offset of 30.5.
            progressBarWidth = (int) (getScreenWidth(activity) - dpToPx(activity, 80));

            progressOffset = dpToPx(activity, 10);
            Timber.i("已下载长度：" + apkSize);
            LibNetwork.downloadApk(url, apkPath, "ShellHost", new LibNetwork.OnDownloadCallback() {
                @Override
                public void onError(ErrorInfo errorInfo) {
                    // On failure a toast appears and the update buttons return, so the user can
                    // press update again.
                    Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                    switchProgressView(false);
                }

                @Override
                public void onProgress(int progress, long finish, long length) {
                    // progressView stands in for all the notice views here; gifView and
                    // progressText are set in the same showUpdateNotice call.
                    if (progressView != null) {
                        progressView.setProgress(progress);
                        if (progress <= 100) {
                            // With width 839 and offset 30.5, progress 50 puts the image at
                            // 50*839*1.1/100-30.5, about 431. Values above 100 leave the image
                            // where it was.
                            gifView.setX(progress * progressBarWidth * 1.1f / 100 - progressOffset);
                        }
                        progressText.setText("正在更新，请耐心等待..." + progress + "%");
                    }
                }

                @Override
                public void onSuccess() {
                    // The install prompt receives the local cache path, and the notice is
                    // dismissed after the prompt is shown.
                    showVersionDialog(activity, apkPath);
                    if (updateDialog != null && updateDialog.isShowing()) {
                        updateDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Shows either the progress layout or the update buttons; the null checks make it a no-op when
     * no notice was ever built.
     */
    public static void switchProgressView(boolean showProgress) {
        if (showProgress) {
            if (progressLayout != null) progressLayout.setVisibility(View.VISIBLE);
            if (updateLayout != null) updateLayout.setVisibility(View.GONE);
        } else {
            if (progressLayout != null) progressLayout.setVisibility(View.GONE);
            if (updateLayout != null) updateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds and shows the notice on the UI thread, so it can be called from any thread; each call
     * replaces the static dialog and view references.
     */
    public static void showUpdateNotice(Activity activity, String versionStr, String titleStr, String subTitleStr,
                                        boolean isForce, final UpdateCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogView = View.inflate(activity, R.layout.dialog_updatenew, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(dialogView);
                builder.setView(dialogView);
                builder.setCancelable(false);
                updateDialog = builder.create();
                updateLayout = dialogView.findViewById(R.id.layout_update);
                progressLayout = dialogView.findViewById(R.id.layout_progress);
                TextView update = dialogView.findViewById(R.id.tv_update_now);
                TextView back = dialogView.findViewById(R.id.tv_update_back);
                TextView title = dialogView.findViewById(R.id.tv_title);
                TextView msg = dialogView.findViewById(R.id.tv_message);
                TextView version = dialogView.findViewById(R.id.tv_version);
                NestedScrollView scrollView = dialogView.findViewById(R.id.scrollView);
                version.setText(versionStr);
                progressView = dialogView.findViewById(R.id.progress_bar);
                progressView.setBackgroundColor(activity.getResources().getColor(R.color.color_bg));
                progressText = dialogView.findViewById(R.id.tv_progress);
                gifView = dialogView.findViewById(R.id.iv_gif);


                msg.setText(subTitleStr);
                msg.setMaxHeight(SizeUtils.dp2px(150.0F));
                msg.setMovementMethod(ScrollingMovementMethod.getInstance());
                switchProgressView(false);
                title.setText("发现重大更新内容，更新后就能继续愉快玩耍啦");
                // A forced update hides the later button, leaving update as the only way out of
                // the non-cancelable dialog.
                if (isForce) {
                    back.setVisibility(View.GONE);
                    update.setText("立即更新");
                    update.setBackgroundResource(R.drawable.shape_main_round);
                } else {
                    update.setText("立即更新");
                    back.setText("稍后提醒");
                }
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateDialog.dismiss();
                        if (callback != null) {
                            callback.onLater();
                        }
                    }
                });
                // The progress layout appears at once; starting the download is left to the
                // callback's onUpdate.
                update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchProgressView(true);
                        if (callback != null) {
                            callback.onUpdate();
                        }
                    }
                });
                updateDialog.show();
                updateDialog.getWindow().setBackgroundDrawable(null);
                WindowManager.LayoutParams params = updateDialog.getWindow().getAttributes();
                // The notice is anchored to the bottom of the screen and stretched to full width.
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                updateDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                updateDialog.getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Opens the per-app setting for installing unknown apps for this package; this action exists
     * from API 26. NEW_TASK allows starting it from a non-activity context.
     */
    private static void openUnknownSourcesSettings(Context context) {
        Uri packageUri = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Receives the user's choice from the notice: onUpdate after the switch to the progress view,
     * onLater after the dialog is dismissed.
     */
    public interface UpdateCallback {
        void onUpdate();

        void onLater();
    }
}

/*
 * Downloads, caches and installs an alias APK, and decides from the stored user's VIP expiry
 * whether that flow may run. Each APK is kept in an aliasApk folder under the app's files
 * directory and named from version_code and id, so a finished download is found again and
 * installed without fetching it twice. A download goes to a .temp file, which is renamed to .apk
 * only on success, so a half-finished transfer is not taken for a complete file. clearAliasApkDir
 * deletes the whole folder, and the next path lookup creates it again.
 */
package com.hy.multiapp.master.m_switchicon;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.hy.multiapp.libnetwork.LibNetwork;
import com.hy.multiapp.libnetwork.bean.ErrorInfo;
import com.hy.multiapp.master.App;
import com.hy.multiapp.master.common.AppConfig;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.api.bean.UserInfo;
import com.hy.multiapp.master.common.download.DownloadUtils;
import com.hy.multiapp.master.common.manager.ActivityStackManager;
import com.hy.multiapp.master.update.UpdateDialogHelper;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class AliasApkHelper {
    private static final String ALIAS_APK_DIR = "aliasApk";

    /**
     * Looking up the folder creates it when missing, so this call can create the folder just to
     * delete it. The folder itself is removed along with its contents.
     */
    public static void clearAliasApkDir() {
        File aliasApkDir = getAliasApkDir();
        if (aliasApkDir != null) {
            deleteRecursively(aliasApkDir);
        }
    }

    //递归删除
    private static void deleteRecursively(File fileOrDirectory) {
        // Children are deleted first because File.delete fails on a directory that is not empty. A
        // null result from listFiles skips straight to deleting the entry itself.
        if (fileOrDirectory.isDirectory()) {
            //是一个文件夹，先遍历其子文件
            File[] files = fileOrDirectory.listFiles();
            if (files != null && files.length > 0) {
                for (File child : files) {
                    deleteRecursively(child);
                }
            }
        }
        //子文件或者文件本身
        fileOrDirectory.delete();
    }

    /**
     * The switch-icon gate: no stored user → onNotLogin; never VIP → onNotVip; else onVip with
     * the expiry of vip_expire_time ("yyyy-MM-dd HH:mm:ss"), compared with the server's clock.
     */
    public static void checkVipStatus(AppConfig.VipStatusListener listener) {
        UserInfo user = AppPrefs.getUserInfo();
        if (user == null) {
            listener.onNotLogin();
            return;
        }
        String expireTime = user.getVip_expire_time();
        // Stays 0 when the field is empty or cannot be parsed, and both cases go to onNotVip. The
        // pattern is read in the device's default time zone.
        long expire = 0;
        try {
            if (!TextUtils.isEmpty(expireTime)) {
                expire = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(expireTime).getTime();
            }
        } catch (ParseException ignored) {
        }
        if (expire == 0) {
            listener.onNotVip(user, false);
            return;
        }
        // Expiry is reached at equality: an expire of 1000 against a now of 1000 reports expired.
        long now = AppConfig.isServerTimeEnabled() ? LibNetwork.getServerTimeMillis() : System.currentTimeMillis();
        listener.onVip(user, true, expire, expire <= now);
    }

    public static void downloadAndInstall(AliasApkData data) {
        if (data == null) {
            return;
        }
        if (isApkDownloaded(data)) {
            //如果已经下载完成，不再下载啦
            installApk(data);
            return;
        }
        // The top activity supplies the context for the download.
        DownloadUtils.download(ActivityStackManager.getInstance(App.getInstance()).getTopActivity(),
                data.down_url, getTempPath(data),
                new DownloadUtils.DownloadListener2() {
                    @Override
                    public void onError(ErrorInfo error) {
                        ToastUtils.showShort("下载失败");
                    }

                    @Override
                    public void onSuccess() {
                        //下载完成后修改下载的临时文件名称，再去安装
                        renameFile(getTempPath(data), getApkPath(data));
                        installApk(data);
                    }
                });
    }

    private static boolean isApkDownloaded(AliasApkData data) {
        String apkPath = getApkPath(data);
        if (apkPath == null) {
            return false;
        }
        return new File(apkPath).exists();
    }

    private static File getAliasApkDir() {
        String filesDirPath = App.getInstance().getFilesDir().getAbsolutePath();
        String aliasApkDirPath = filesDirPath + File.separator + ALIAS_APK_DIR;
        File file = new File(aliasApkDirPath);
        if (file.exists()) {
            return file;
        } else if (!file.mkdir()) {
            return null;
        }
        return file;
    }

    private static String getApkPath(AliasApkData data) {
        File aliasApkDir = getAliasApkDir();
        if (aliasApkDir == null) {
            return null;
        }
        // For version_code 12 and id 5 this gives .../aliasApk/12_5_.apk; getTempPath builds the
        // same name ending in .temp.
        return aliasApkDir.getAbsolutePath() + File.separator + data.version_code + "_" + data.id + "_" + ".apk";
    }

    private static String getTempPath(AliasApkData data) {
        File aliasApkDir = getAliasApkDir();
        if (aliasApkDir == null) {
            return null;
        }
        return aliasApkDir.getAbsolutePath() + File.separator + data.version_code + "_" + data.id + "_" + ".temp";
    }

    private static void installApk(AliasApkData data) {
        UpdateDialogHelper.installApk(App.getInstance(), getApkPath(data));
    }

    private static boolean renameFile(String origin, String newName) {
        return new File(origin).renameTo(new File(newName));
    }
}

/*
 * Static helpers that ask PackageManager and ActivityManager about the host app or other packages:
 * the host's package name, version name and manifest meta-data, the package name inside an APK
 * file, whether a package is installed or in the foreground, and launching another app. The
 * methods share no state. Most catch failures and return an empty string, null or false instead of
 * throwing.
 */
package com.tencent.klevin.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.klevin.KlevinSdk;
import com.tencent.klevin.base.log.ARMLog;

import java.util.List;

public class AppInfoUtils {
    public static String getPackageName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Parses the archive at filePath; a file that is not a readable package and any exception both
     * give null, where getPackageName gives "".
     */
    public static String getArchivePackageName(Context context, String filePath) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                return info.packageName;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads the entry as an int first and falls back to getString only when that gives 0. A key
     * stored as the int 0 therefore comes back null, because getString does not return int
     * entries. With no meta-data bundle at all, the access throws inside the try, the
     * missing-setting message is logged and null is returned.
     */
    public static String getMetaData(Context context, String metaName) {
        String value;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            int intValue = info.metaData.getInt(metaName);
            if (intValue != 0) {
                value = String.valueOf(intValue);
            } else {
                value = info.metaData.getString(metaName);
            }
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_appInfoUtils", "Don't forget to configure " + metaName + " in your AndroidManifest.xml file.");
            value = null;
        }
        return value;
    }

    /**
     * The toast goes through the SDK's stored context rather than the passed one. NEW_TASK is
     * added so startActivity also works when context is not an Activity.
     */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (null == intent) {
            Toast.makeText(KlevinSdk.getInstance().getContext(), "目标应用不存在", Toast.LENGTH_SHORT).show();
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static boolean isAppInForeground(Context context) {
        if (null == context) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = am.getRunningAppProcesses();
        if (runningAppProcessInfoList == null) {
            ARMLog.e("KLEVINSDK_appInfoUtils", "runningAppProcessInfoList is null!");
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
            // Only a process whose name equals the package name counts, so a secondary process
            // such as pkg:remote never makes this true. Only IMPORTANCE_FOREGROUND qualifies, not
            // the visible or service levels.
            if (processInfo.processName.equals(packageName) && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null or empty names return false before PackageManager is touched. Only
     * NameNotFoundException is caught, so other failures propagate.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }
}

/*
 * Stand-in for the VirtualApp engine's InstalledAppInfo (not served): one app in the virtual
 * space, the user ids it was added for, and its ApplicationInfo read from the real PackageManager
 * (the device's package, or the APK file it was added from).
 */
package com.lody.virtual.remote;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lody.virtual.client.core.VirtualCore;

public class InstalledAppInfo {
    public final String packageName;
    /** The APK it was added from; null for a package installed on the device. */
    public final String apkPath;
    private final int[] users;

    public InstalledAppInfo(String packageName, String apkPath, int[] users) {
        this.packageName = packageName;
        this.apkPath = apkPath;
        this.users = users;
    }

    public int[] getInstalledUsers() {
        return users.clone();
    }

    /** Null when the package is gone from the device and its APK can't be read. */
    public ApplicationInfo getApplicationInfo(int userId) {
        PackageManager pm = VirtualCore.get().getContext().getPackageManager();
        if (apkPath == null) {
            try {
                return pm.getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, 0);
        if (archive == null || archive.applicationInfo == null) {
            return null;
        }
        archive.applicationInfo.sourceDir = apkPath;
        archive.applicationInfo.publicSourceDir = apkPath;
        return archive.applicationInfo;
    }
}

/*
 * Opens the system package installer for an APK file on disk. The file is turned into a content
 * URI through the SDK's own FileProvider, so the installer can read it without file-path access.
 * Any failure is logged and swallowed, so callers get no result or exception.
 */
package com.tencent.klevin.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.klevin.KlevinSdk;
import com.tencent.klevin.base.log.ARMLog;

import java.io.File;

public class ApkInstaller {
    /** Opens the system installer on a downloaded APK, shared through the Klevin FileProvider. */
    public static void install(String path) {
        Context context = KlevinSdk.getInstance().getContext();
        try {
            // The authority must match the one declared for the SDK's provider; androidx
            // FileProvider throws IllegalArgumentException when a file lies outside its configured
            // paths, which ends up in the catch below.
            Uri uri = FileProvider.getUriForFile(context,
                    AppInfoUtils.getPackageName(context) + ".klevin.fileProvider", new File(path));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is needed because the SDK context may not be an Activity; the read grant
            // lets the installer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_downloadApk", "install failed: " + e);
        }
    }
}

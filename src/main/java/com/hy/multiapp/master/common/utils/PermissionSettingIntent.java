package com.hy.multiapp.master.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The system page where the user grants this app a permission (e.g. creating desktop shortcuts).
 */
public class PermissionSettingIntent {
    private final Activity activity;

    public PermissionSettingIntent(Activity activity) {
        this.activity = activity;
    }

    /** The app's own settings page, where its permissions are listed. */
    public Intent build() {
        return defaultIntent(activity);
    }

    public static Intent defaultIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }
}

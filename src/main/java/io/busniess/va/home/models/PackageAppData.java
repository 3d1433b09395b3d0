package io.busniess.va.home.models;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.lody.virtual.remote.InstalledAppInfo;

/**
 * An app in the virtual space for one user id, with the label and icon of its package.
 */
public class PackageAppData implements AppEntry {
    private final String packageName;
    private final int userId;
    private final CharSequence label;
    private final Drawable icon;

    public PackageAppData(Context context, InstalledAppInfo info, int userId) {
        this.packageName = info.packageName;
        this.userId = userId;
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = info.getApplicationInfo(userId);
        // A package whose APK can't be read shows its name and no icon.
        this.label = ai != null ? ai.loadLabel(pm) : info.packageName;
        this.icon = ai != null ? ai.loadIcon(pm) : null;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public CharSequence getLabel() {
        return label;
    }

    @Override
    public int getUserId() {
        return userId;
    }
}

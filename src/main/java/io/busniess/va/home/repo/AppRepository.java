/*
 * Builds the add-app list entries from a list of device packages. Each package with application
 * info becomes an InstalledApp carrying its package name, APK path, label, icon and the caller's
 * cloneMode flag, while this app itself and, on request, system apps are skipped. Label and icon
 * are loaded here through the PackageManager, so the work grows with the number of packages.
 */
package io.busniess.va.home.repo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import io.busniess.va.home.models.InstalledApp;

/**
 * Turns the device's packages into the apps the add-app lists offer.
 */
public class AppRepository {

    /**
     * Leaves out this app itself and, with hideSystemApps, the system's apps.
     */
    public List<InstalledApp> convertToAppList(Context context, List<PackageInfo> packages,
                                               boolean cloneMode, boolean hideSystemApps) {
        PackageManager pm = context.getPackageManager();
        List<InstalledApp> list = new ArrayList<>();
        for (PackageInfo pkg : packages) {
            ApplicationInfo ai = pkg.applicationInfo;
            // A package without application info has no path, label or icon to show, so it is
            // skipped.
            if (ai == null || context.getPackageName().equals(pkg.packageName)) {
                continue;
            }
            // FLAG_SYSTEM marks apps on the system image, including updated ones.
            if (hideSystemApps && (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            InstalledApp app = new InstalledApp();
            app.packageName = pkg.packageName;
            app.path = ai.sourceDir;
            app.label = ai.loadLabel(pm);
            // name and label hold the same loaded label.
            app.name = app.label;
            app.icon = ai.loadIcon(pm);
            app.cloneMode = cloneMode;
            list.add(app);
        }
        return list;
    }
}

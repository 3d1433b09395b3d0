/*
 * Switches the app's launcher entry between two activity aliases, a calculator alias for hide mode
 * and a splash alias otherwise, and keeps the related state in AppPrefs. applyAliasState records
 * the mode and sets every non-preview app task in or out of the recents list. It calls
 * refreshLauncher only while MainActivity or FakeMainActivity is on the activity stack.
 * refreshLauncher enables one alias, disables the other and clears the pending-change flag that
 * applyAliasState set. The class also reports whether the installed version code passes a fixed
 * threshold.
 */
package com.hy.multiapp.master.common.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.hy.multiapp.master.App;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.manager.ActivityStackManager;
import com.hy.multiapp.master.m_hide.FakeMainActivity;
import com.hy.multiapp.master.m_main.MainActivity;
import com.lody.virtual.client.stub.WindowPreviewActivity;

import java.util.List;

public class AliasManager {
    private static final String PACKAGE_NAME = "com.hy.multiapp.master";
    public static final String CALCULATOR_ALIAS = PACKAGE_NAME + ".CalculatorAlias";
    public static final String STARTUP_SPLASH_ALIAS = PACKAGE_NAME + ".StartupSplashAlias";

    private static final int VERSION_CODE_THRESHOLD = 100000000;

    /**
     * Writes the new state only when it differs from the current one; a component still in its
     * default state counts as different. Flag 0 lets the system kill the app after the change,
     * while DONT_KILL_APP keeps it running; both callers here pass false.
     */
    private static void setAliasEnabled(Context context, ComponentName componentName, boolean isEnabled, boolean shouldRestartApp) {
        final PackageManager packageManager = context.getPackageManager();
        int newState = isEnabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        // 不进行不必要的操作
        if (packageManager.getComponentEnabledSetting(componentName) != newState) {
            packageManager.setComponentEnabledSetting(componentName, newState, shouldRestartApp ? 0 : PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * @param hideMode 为 true 隐藏，为 false 显示
     */
    public static void applyAliasState(boolean hideMode) {
        // The pending flag is set first and stays true unless refreshLauncher runs below and
        // clears it.
        AppPrefs.setNeedChangeMultiState(true);
        AppPrefs.setHideMode(hideMode);
        if (!hideMode) {
            setExcludeFromRecents(App.getInstance(), false);
        } else {
            setExcludeFromRecents(App.getInstance(), true);
        }
        // The aliases are switched only while one of these two activities exists; otherwise prefs
        // hold the new mode but the launcher entry is left as it was.
        if (ActivityStackManager.getInstance(App.getInstance()).isActivityExist(MainActivity.class)
                || ActivityStackManager.getInstance(App.getInstance()).isActivityExist(FakeMainActivity.class)) {
            refreshLauncher(App.getInstance());
        }
    }

    /**
     * @param context 上下文
     * @param exclude 为 true 从近期列表中排除，为 false 不从近期列表中排除
     */
    public static void setExcludeFromRecents(Context context, boolean exclude) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.AppTask> appTaskList = am.getAppTasks();
        // With no app tasks nothing changes, and the preference is not written either.
        if (appTaskList != null && appTaskList.size() > 0) {
            for (ActivityManager.AppTask appTask : appTaskList) {
                // 跳过预览任务
                if (!isPreviewTask(appTask)) {
                    appTask.setExcludeFromRecents(exclude);
                }
            }
            AppPrefs.setExcludeFromRecent(exclude);
        }
    }

    /**
     * Unlocked only when the version code is strictly greater than the threshold: 100000001 passes
     * and 100000000 does not. A failed package lookup counts as locked.
     */
    public static boolean isVersionUnlocked() {
        PackageManager packageManager = App.getInstance().getPackageManager();
        boolean versionUnlocked;
        try {
            int versionCode = packageManager.getPackageInfo(App.getInstance().getPackageName(), 0).versionCode;
            versionUnlocked = versionCode > VERSION_CODE_THRESHOLD;
        } catch (PackageManager.NameNotFoundException e) {
            versionUnlocked = false;
        }
        return versionUnlocked;
    }

    public static boolean isFeatureEnabled() {
        return AppPrefs.isHideMode();
    }

    /**
     * Any failure while reading the task's base component, such as a null intent or component,
     * counts as not a preview, so that task is still updated.
     */
    private static boolean isPreviewTask(ActivityManager.AppTask appTask) {
        try {
            return appTask.getTaskInfo().baseIntent.getComponent().getClassName().equals(WindowPreviewActivity.class.getName());
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Shows the launcher entry of the current state: the calculator in hide mode, the splash
     * otherwise. The new entry is enabled before the old one is disabled.
     */
    public static void refreshLauncher(Context context) {
        boolean hide = isFeatureEnabled();
        ComponentName calculator = new ComponentName(context.getPackageName(), CALCULATOR_ALIAS);
        ComponentName splash = new ComponentName(context.getPackageName(), STARTUP_SPLASH_ALIAS);
        setAliasEnabled(context, hide ? calculator : splash, true, false);
        setAliasEnabled(context, hide ? splash : calculator, false, false);
        AppPrefs.setNeedChangeMultiState(false);
    }
}

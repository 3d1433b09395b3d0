/*
 * Stand-in for the VirtualApp engine's SettingConfig (not served): the host app's settings that
 * the engine asks for. Only the members the app overrides or calls.
 */
package com.lody.virtual.client.core;

import android.content.Intent;

public abstract class SettingConfig {

    public abstract String getMainPackageName();

    public abstract String getExtPackageName();

    public abstract boolean isOutsidePackage(String packageName);

    public abstract boolean isUseRealApkPath(String packageName);

    public abstract boolean isEnableVirtualSdcardAndroidData();

    public abstract boolean isHideForegroundNotification();

    public abstract Intent onHandleLauncherIntent(Intent intent);

    public abstract boolean isAllowCreateShortcut();

    public abstract boolean isUseRealDataDir(String packageName);

    public abstract boolean isEnableIORedirect();

    public abstract boolean isHostIntent(Intent intent);

    public boolean isUnProtectAction(String action) {
        return false;
    }

    public boolean resumeInstrumentationInMakeApplication(String packageName) {
        return false;
    }
}

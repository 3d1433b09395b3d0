/*
 * Stand-in for the VirtualApp engine's VirtualCore (not served). The engine itself, which runs
 * guest apps in processes of its own, is not rebuilt: this keeps what the host gives it and tells
 * the initializer which kind of process it runs in (under Robolectric: the main process).
 */
package com.lody.virtual.client.core;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.lody.virtual.client.hook.delegate.TaskDescriptionDelegate;

public final class VirtualCore {
    private static final VirtualCore INSTANCE = new VirtualCore();

    private Context context;
    private SettingConfig settingConfig;
    private AppCallback appCallback;
    private TaskDescriptionDelegate taskDescriptionDelegate;
    private AppRequestListener appRequestListener;

    public static VirtualCore get() {
        return INSTANCE;
    }

    public void startup(Context base, SettingConfig config) {
        this.context = base;
        this.settingConfig = config;
    }

    public void initialize(VirtualInitializer initializer) {
        String processName = getProcessName();
        String hostPkg = getHostPkg();
        if (processName.equals(hostPkg)) {
            initializer.onMainProcess();
        } else if (processName.startsWith(settingConfig.getExtPackageName())
                || processName.startsWith(hostPkg + ":p")) {
            initializer.onVirtualProcess();
        } else if (processName.equals(hostPkg + ":x")) {
            initializer.onServerProcess();
        } else {
            initializer.onChildProcess();
        }
    }

    public String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return context.getApplicationInfo().processName;
    }

    public String getHostPkg() {
        return context.getPackageName();
    }

    public boolean isMainPackage() {
        return getHostPkg().equals(settingConfig.getMainPackageName());
    }

    public void setAppCallback(AppCallback callback) {
        this.appCallback = callback;
    }

    public void setTaskDescriptionDelegate(TaskDescriptionDelegate delegate) {
        this.taskDescriptionDelegate = delegate;
    }

    public void setAppRequestListener(AppRequestListener listener) {
        this.appRequestListener = listener;
    }

    public abstract static class VirtualInitializer {
        public void onMainProcess() {
        }

        public void onVirtualProcess() {
        }

        public void onServerProcess() {
        }

        public void onChildProcess() {
        }
    }

    /**
     * Told by the engine when a guest app asks to install or remove a package; the engine
     * stand-in runs no guest, so it never asks.
     */
    public interface AppRequestListener {
    }
}

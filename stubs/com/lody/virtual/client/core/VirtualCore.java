/*
 * Stand-in for the VirtualApp engine's VirtualCore (not served). The engine itself, which runs
 * guest apps in processes of its own, is not rebuilt: this keeps what the host gives it, tells
 * the initializer which kind of process it runs in (under Robolectric: the main process), keeps
 * the apps added to the virtual space per user id (in the host's SharedPreferences "va_apps") and
 * "opens" a copy by starting that package's launch intent from the real PackageManager.
 */
package com.lody.virtual.client.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lody.virtual.client.hook.delegate.TaskDescriptionDelegate;
import com.lody.virtual.remote.InstalledAppInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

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

    public Context getContext() {
        return context;
    }

    /**
     * Adds packageName to the virtual space of userId: a package installed on the device, or the
     * APK file at apkPath. False when neither is there.
     */
    public synchronized boolean installPackageAsUser(int userId, String packageName, String apkPath) {
        JSONArray apps = readApps();
        try {
            JSONObject app = findApp(apps, packageName);
            if (app == null) {
                boolean onDevice = isOnDevice(packageName);
                if (!onDevice && (TextUtils.isEmpty(apkPath) || !new File(apkPath).isFile())) {
                    return false;
                }
                app = new JSONObject().put("pkg", packageName).put("path", onDevice ? "" : apkPath)
                        .put("users", new JSONArray());
                apps.put(app);
            }
            JSONArray users = app.getJSONArray("users");
            for (int i = 0; i < users.length(); i++) {
                if (users.getInt(i) == userId) {
                    return true;
                }
            }
            users.put(userId);
        } catch (JSONException e) {
            return false;
        }
        prefs().edit().putString("apps", apps.toString()).apply();
        return true;
    }

    public boolean isAppInstalled(String packageName) {
        return findApp(readApps(), packageName) != null;
    }

    public boolean isAppInstalledAsUser(int userId, String packageName) {
        InstalledAppInfo info = toInfo(findApp(readApps(), packageName));
        if (info != null) {
            for (int user : info.getInstalledUsers()) {
                if (user == userId) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The apps in the virtual space, in the order they were first added. */
    public List<InstalledAppInfo> getInstalledApps() {
        List<InstalledAppInfo> list = new ArrayList<>();
        JSONArray apps = readApps();
        for (int i = 0; i < apps.length(); i++) {
            list.add(toInfo(apps.optJSONObject(i)));
        }
        return list;
    }

    /** The launch intent of the copy, or null when it isn't there or its package has none. */
    public Intent getLaunchIntent(String packageName, int userId) {
        if (!isAppInstalledAsUser(userId, packageName)) {
            return null;
        }
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    /** Opens the copy of packageName for userId by starting its launch intent on the main thread. */
    public boolean launchApp(int userId, String packageName) {
        Intent intent = getLaunchIntent(packageName, userId);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        new Handler(Looper.getMainLooper()).post(() -> context.startActivity(intent));
        return true;
    }

    private boolean isOnDevice(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("va_apps", Context.MODE_PRIVATE);
    }

    private JSONArray readApps() {
        try {
            return new JSONArray(prefs().getString("apps", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static JSONObject findApp(JSONArray apps, String packageName) {
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.optJSONObject(i);
            if (app != null && app.optString("pkg").equals(packageName)) {
                return app;
            }
        }
        return null;
    }

    private InstalledAppInfo toInfo(JSONObject app) {
        if (app == null) {
            return null;
        }
        JSONArray users = app.optJSONArray("users");
        int[] ids = new int[users != null ? users.length() : 0];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = users.optInt(i);
        }
        String path = app.optString("path");
        return new InstalledAppInfo(app.optString("pkg"), TextUtils.isEmpty(path) ? null : path, ids);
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

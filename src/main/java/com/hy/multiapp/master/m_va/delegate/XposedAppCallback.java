/*
 * Implements the virtual-app callback contract with lifecycle methods that only log, or do nothing
 * at all. The static hookActivityOnCreate is separate and uses Xposed to hook
 * Activity.onCreate(Bundle) for every activity in the process. After each onCreate it looks up a
 * resource id through RePlugin and logs it. The private isIntentResolvable checks whether at least
 * one activity accepts an intent.
 */
package com.hy.multiapp.master.m_va.delegate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.lody.virtual.client.core.AppCallback;
import com.lody.virtual.helper.utils.VLog;
import com.qihoo360.replugin.RePlugin;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

import java.util.List;

public class XposedAppCallback implements AppCallback {
    static String TAG = "com.hy.multiapp.master.m_va.delegate.g";
    private static final boolean DEBUG = false;
    private ClassLoader classLoader = null;

    public XposedAppCallback() {
    }

    @Override
    public void beforeApplicationCreate(String packageName, String processName, Application mainApplication) {
        VLog.e(TAG,"beforeApplicationCreate:" + packageName + " processName:" + processName);
    }

    @Override
    public void afterApplicationCreate(String packageName, String processName, Application mainApplication) {
        VLog.e(TAG,"afterApplicationCreate:" + packageName + " processName:" + processName);
    }

    @Override
    public void beforeStartApplication(String packageName, String processName, Context context) {
        VLog.e(TAG,"beforeStartApplication:" + packageName + " processName:" + processName);
    }


    /**
     * Hooks Activity.onCreate(Bundle) and logs before and after it runs.
     *
     * @param packageName
     * @param processName
     * @param application
     */
    public static void hookActivityOnCreate(final String packageName, final String processName, Application application) {
        // The hook targets Activity itself, so it fires for every activity subclass that reaches
        // Activity.onCreate in this process.
        XposedHelpers.findAndHookMethod(Activity.class, "onCreate", Bundle.class,
                new XC_MethodHook() {

                    @Override
                    protected void afterHookedMethod(MethodHookParam param) {

                        VLog.e(TAG,"Activity onCreate afterHookedMethod");
                        // The plugin name and resource name are fixed, so each onCreate performs
                        // the same lookup and logs whatever id RePlugin returns.
                        int resId =  RePlugin.fetchResourceIdByName("demo1","mipmap/app_icon");

                        VLog.e(TAG,"Activity onCreate afterHookedMethod 1111111 r_id=" + resId);

                    }

                    @Override
                    protected void beforeHookedMethod(MethodHookParam param) {
                        VLog.e(TAG,"Activity onCreate beforeHookedMethod");
                    }
                }
        );
    }


    /**
     * A null context or null intent, or any exception thrown during the query, produces false.
     */
    private static boolean isIntentResolvable(Context context, Intent intent) {
        if (context != null && intent != null) {
            try {
                PackageManager pm = context.getPackageManager();
                // With MATCH_DEFAULT_ONLY, only activities that accept the default category count.
                List<ResolveInfo> ris = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // A null result and an empty result both count as unresolvable.
                return ris == null ? false : !ris.isEmpty();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void afterActivityOnCreate(Activity activity) {

    }

    @Override
    public void afterActivityOnDestroy(Activity activity) {

    }

    @Override
    public void afterActivityOnResume(Activity activity) {

    }

    @Override
    public void afterActivityOnStart(Activity activity) {

    }

    @Override
    public void afterActivityOnStop(Activity activity) {

    }

    @Override
    public void beforeActivityOnCreate(Activity activity) {

    }

    @Override
    public void beforeActivityOnDestroy(Activity activity) {

    }

    @Override
    public void beforeActivityOnResume(Activity activity) {

    }

    @Override
    public void beforeActivityOnStart(Activity activity) {

    }

    @Override
    public void beforeActivityOnStop(Activity activity) {

    }


}

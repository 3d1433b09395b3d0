/*
 * Decides how a launch activity ends and holds a few startup helpers for it. handleLaunch reads
 * the activity's intent and takes one of four paths: return a result at once, start the fake home
 * screen when this is the only running activity, finish the task directly, or show a splash ad and
 * finish once it is dismissed or none is available. The constructor reads the hot-start flag from
 * the same intent. Every method reaches the activity through a weak reference, dereferenced with
 * get().
 */
package com.hy.multiapp.master.launch;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.hy.multiapp.master.calculator.CalculatorActivity;
import com.hy.multiapp.master.common.AppConfig;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.utils.AliasManager;
import com.hy.multiapp.master.common.manager.ActivityStackManager;
import com.hy.multiapp.master.m_ad.AdManager;
import com.hy.multiapp.master.m_hide.FakeHomeActivity;
import com.hy.multiapp.master.m_login.LoginManager;
import com.pksmo.lib_ads.ISpashCallBack;

import java.lang.ref.WeakReference;

public class LaunchController {

    public static final String FROM_EXT_TO_MAIN_EXTRA = "EXTRA_FROM_EXT_TO_MAIN_ENTRY";
    public static final String HOT_START_EXTRA = "EXTRA_HOT_START";
    /**
     * Held weakly so this controller does not keep the activity reachable on its own.
     */
    private WeakReference<Activity> activityRef;
    /**
     * True only when the launching intent carries HOT_START_EXTRA set to true; a splash ad is
     * considered only then.
     */
    private boolean hotStart = false;

    public LaunchController(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        if (activity.getIntent().getExtras() != null) {
            hotStart = activity.getIntent().getExtras().getBoolean(HOT_START_EXTRA, false);
        }
    }

    public static Class getMainActivityClass() {
        return CalculatorActivity.class;
    }

    private void finishTask(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // numActivities needs API 23. When this activity is alone in the first app task,
            // finishing would empty the task, so the fake home screen is started before finish.
            if (am.getAppTasks().get(0).getTaskInfo().numActivities == 1) {
                startFakeHome(activity);
            }
        }
        activity.setResult(Activity.RESULT_OK, activity.getIntent());
        activity.finish();
    }

    private void startFakeHome(Activity activity) {
        FakeHomeActivity.startFuncActivity(activity);
    }

    public void handleLaunch() {
        final Activity activity = activityRef.get();
        Intent intent = activity.getIntent();

        Bundle bundle = intent.getExtras();
        if (bundle != null) {

            // An intent forwarded from an external entry only needs its result returned, so the
            // stack checks below are skipped.
            if (bundle.getBoolean(FROM_EXT_TO_MAIN_EXTRA, false)) {
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return;
            }
        }

        ActivityStackManager stackManager = ActivityStackManager.getInstance(activity.getApplication());
        int runningActivityCount = stackManager.getRunningActivityCount();
        // With at most one running activity, nothing would remain after finishing, so the fake
        // home screen is launched first.
        if (runningActivityCount <= 1) {
            startFakeHome(activity);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if (!hotStart || !AppConfig.isSplashAdEnabled() || (AppConfig.isPasswordVerified() && !AppConfig.isHandlePermissionWhenLaunch())) {
            activity.setResult(Activity.RESULT_OK, intent);
            finishTask(activity);
        } else {
            // Only dismissal and the no-ad error finish the task. The other callbacks are empty,
            // so a loaded or clicked ad keeps the activity open until it is dismissed.
            AdManager.showSplashAd(activity, new ISpashCallBack() {
                @Override
                public void onSplashAdLoaded() {

                }

                @Override
                public void onSplashAdShow(double ecpm) {

                }

                @Override
                public void onSplashAdTick(long millisUntilFinished) {

                }

                @Override
                public void onSplashAdDismiss(double ecpm) {
                    finishTask(activity);
                }

                @Override
                public void onSplashAdClick(double ecpm) {

                }

                @Override
                public void onSplashNoAdError(String error) {
                    finishTask(activity);
                }
            });
        }
    }

    /**
     * Brings the system home screen to the front; the activity itself is not finished.
     */
    public void goHome() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        activityRef.get().startActivity(home);
    }

    /**
     * In hide mode nothing happens; otherwise the alias state is applied with false and the login
     * state is synced.
     */
    public void onAgreementAccepted() {
        if (!AppPrefs.isHideMode()) {
            AliasManager.applyAliasState(false);
            onStartupComplete();
        }
    }

    /**
     * Compares the stored security password with the entered code by exact string equality. Only a
     * match records the password as verified; a mismatch leaves the stored flag as it was.
     */
    public boolean checkCode(String code) {
        String password = AppPrefs.getSecurityPassword();
        boolean isOk = password.equals(code);
        if (isOk) {
            AppPrefs.setVerifiedPsw(true);
        }
        return isOk;
    }

    private void onStartupComplete() {
        LoginManager.syncLoginState(activityRef.get(), true);
    }
}

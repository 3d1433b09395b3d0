/*
 * Registers itself with the Application in its constructor and then receives that app's activity
 * lifecycle events. Created and destroyed add the activity to or remove it from a list whose last
 * item is the top, while started and stopped move a counter. Each event is then forwarded to the
 * registered activity callbacks. When the counter steps from 0 to 1 or from 1 to 0, the
 * application listeners are told after those forwards. getInstance keeps one manager per
 * Application object and makes a new one when a different object is passed.
 */
package com.hy.multiapp.master.common.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of live activities of a process, counts the started ones and tells when the
 * whole app comes to the foreground (started count 0 → 1) or goes to the background (1 → 0).
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityStackManager";
    private static ActivityStackManager instance;

    private final Application application;
    /**
     * Kept in creation order. An older activity brought to the front later does not move to the
     * end.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Each loop over the callback lists runs on a copy, so a callback may register another without
     * disturbing the iteration.
     */
    private final List<Application.ActivityLifecycleCallbacks> activityCallbacks = new ArrayList<>();
    private final List<ApplicationLifecycleCallbacks> applicationCallbacks = new ArrayList<>();
    /**
     * Started minus stopped activities. onActivityStopped keeps it at 0 or above.
     */
    private int startedCount;
    /**
     * Any value above 0 turns on the debug log of creations and destructions.
     */
    private int logLevel;

    public interface ApplicationLifecycleCallbacks {
        void onApplicationForeground(Activity activity);

        void onApplicationBackground(Activity activity);
    }

    public ActivityStackManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * One manager for the process's Application.
     */
    public static synchronized ActivityStackManager getInstance(Application application) {
        // Comparing application objects keeps a manager from being reused for an Application other
        // than the one it registered with.
        if (instance == null || instance.application != application) {
            instance = new ActivityStackManager(application);
        }
        return instance;
    }

    /**
     * Drops the list and the count without finishing activities or notifying any listener.
     */
    public void clear() {
        activities.clear();
        startedCount = 0;
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }

    /**
     * The callbacks get this process's activity events after the stack is updated.
     */
    public void registerActivityLifecycleCallbacks(Application application, Application.ActivityLifecycleCallbacks callbacks) {
        activityCallbacks.add(callbacks);
    }

    public void registerApplicationLifecycleCallbacks(ApplicationLifecycleCallbacks callbacks) {
        applicationCallbacks.add(callbacks);
    }

    public boolean isActivityExist(Class<?> activityClass) {
        for (Activity activity : activities) {
            // Activities that are finishing stay in the list until destroyed, so they are skipped
            // here. Class equality means a subclass does not match.
            if (activity.getClass() == activityClass && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public int getRunningActivityCount() {
        return activities.size();
    }

    public boolean isMainProcessFrontRunning() {
        return startedCount > 0;
    }

    public void finishAll() {
        // finish only requests the close. Each activity leaves the list later, when
        // onActivityDestroyed runs.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    private void log(String msg) {
        if (logLevel > 0) {
            Log.d(TAG, msg);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Added before forwarding, so callbacks already see the new activity as the top.
        activities.add(activity);
        log("created " + activity.getClass().getSimpleName() + ", count=" + activities.size());
        for (Application.ActivityLifecycleCallbacks callbacks : new ArrayList<>(activityCallbacks)) {
            callbacks.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Example: A starts (count 1, foreground). A opens B: B starts (2) before A stops (1), so
        // no background event fires in between.
        startedCount++;
        for (Application.ActivityLifecycleCallbacks callbacks : new ArrayList<>(activityCallbacks)) {
            callbacks.onActivityStarted(activity);
        }
        if (startedCount == 1) {
            for (ApplicationLifecycleCallbacks callbacks : new ArrayList<>(applicationCallbacks)) {
                callbacks.onApplicationForeground(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        for (Application.ActivityLifecycleCallbacks callbacks : new ArrayList<>(activityCallbacks)) {
            callbacks.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        for (Application.ActivityLifecycleCallbacks callbacks : new ArrayList<>(activityCallbacks)) {
            callbacks.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Example: pressing Home with one visible activity takes the count from 1 to 0 and reports
        // background with that activity.
        startedCount = Math.max(0, startedCount - 1);
        for (Application.ActivityLifecycleCallbacks callbacks : new ArrayList<>(activityCallbacks)) {
            callbacks.onActivityStopped(activity);
        }
        if (startedCount == 0) {
            for (ApplicationLifecycleCallbacks callbacks : new ArrayList<>(applicationCallbacks)) {
                callbacks.onApplicationBackground(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        for (Application.ActivityLifecycleCallbacks callbacks : new ArrayList<>(activityCallbacks)) {
            callbacks.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Removed before forwarding, so callbacks see the remaining top.
        activities.remove(activity);
        log("destroyed " + activity.getClass().getSimpleName() + ", count=" + activities.size());
        for (Application.ActivityLifecycleCallbacks callbacks : new ArrayList<>(activityCallbacks)) {
            callbacks.onActivityDestroyed(activity);
        }
    }
}

/*
 * Tracks whether the app has any started activity by counting start and stop callbacks from the
 * Application. It notifies weakly held listeners only when that count leaves zero or returns to
 * zero. getInstance returns the single shared instance. register or registerCallbacks must run
 * before any counting happens, and the registered flag stops the callbacks from being added twice.
 * foreground is volatile, so other threads calling isForeground read the latest value.
 */
package com.tencent.klevin.base.observer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tencent.klevin.base.log.ARMLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AppLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    private ArrayList<WeakReference<AppStateListener>> listeners;
    private boolean registered;
    private volatile boolean foreground;

    /**
     * Counts activities that have started and not yet stopped, where 0 means background; for
     * example, A starts (1), B starts (2), A stops (1) with no event, and B stops (0), which fires
     * onBackground.
     */
    private int activityCount = 0;

    private AppLifecycleObserver() {
        listeners = new ArrayList<>();
    }

    public static AppLifecycleObserver getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void registerCallbacks(Application application) {
        if (registered) {
            return;
        }
        application.registerActivityLifecycleCallbacks(this);
        registered = true;
    }

    public void register(Context context) {
        if (context == null) {
            return;
        }
        // Only an Application can take lifecycle callbacks, so any other application context
        // returns without registering anything.
        context = context.getApplicationContext();
        if (context instanceof Application) {
            registerCallbacks((Application) context);
        }
    }

    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old value, so only the step from 0 to 1 raises the
        // foreground event.
        if (activityCount++ == 0) {
            ARMLog.i("KLEVINSDK_observer", "app回到前台");
            foreground = true;
            // Iterates a shallow copy, so a listener that changes the list during its callback
            // cannot break this loop.
            ArrayList<WeakReference<AppStateListener>> listeners = (ArrayList<WeakReference<AppStateListener>>) this.listeners.clone();
            for (WeakReference<AppStateListener> weakListener : listeners) {
                // Null entries and listeners already garbage-collected are skipped, and their
                // cleared references stay in the list.
                if (weakListener == null) {
                    continue;
                }
                AppStateListener listener = weakListener.get();
                if (listener == null) {
                    continue;
                }
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The pre-decrement tests the new value, so this fires only when the last started activity
        // stops.
        if (--activityCount == 0) {
            ARMLog.i("KLEVINSDK_observer", "app退到后台");
            foreground = false;
            ArrayList<WeakReference<AppStateListener>> listeners = (ArrayList<WeakReference<AppStateListener>>) this.listeners.clone();
            for (WeakReference<AppStateListener> weakListener : listeners) {
                if (weakListener == null) {
                    continue;
                }
                AppStateListener listener = weakListener.get();
                if (listener == null) {
                    continue;
                }
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public interface AppStateListener {
        void onForeground();
        void onBackground();
    }

    /**
     * Class initialization builds INSTANCE lazily and thread-safely on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final AppLifecycleObserver INSTANCE = new AppLifecycleObserver();
    }
}

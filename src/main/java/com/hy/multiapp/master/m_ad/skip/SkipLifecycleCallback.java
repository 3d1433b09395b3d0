/*
 * Hooks for ad-skip logic at app creation and on each activity resume, implemented by
 * AdSkipController.
 */
package com.hy.multiapp.master.m_ad.skip;

import android.app.Activity;
import android.app.Application;

public interface SkipLifecycleCallback {
    void onAppCreated(Application app);
    void onActivityResumed(Activity activity);
}

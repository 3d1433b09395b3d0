/*
 * Stand-in for the VirtualApp engine's AppCallback (not served): the engine calls it around a
 * guest app's application and activity lifecycle.
 */
package com.lody.virtual.client.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface AppCallback {
    void beforeStartApplication(String packageName, String processName, Context context);

    void beforeApplicationCreate(String packageName, String processName, Application application);

    void afterApplicationCreate(String packageName, String processName, Application application);

    void beforeActivityOnCreate(Activity activity);

    void afterActivityOnCreate(Activity activity);

    void beforeActivityOnStart(Activity activity);

    void afterActivityOnStart(Activity activity);

    void beforeActivityOnResume(Activity activity);

    void afterActivityOnResume(Activity activity);

    void beforeActivityOnStop(Activity activity);

    void afterActivityOnStop(Activity activity);

    void beforeActivityOnDestroy(Activity activity);

    void afterActivityOnDestroy(Activity activity);
}

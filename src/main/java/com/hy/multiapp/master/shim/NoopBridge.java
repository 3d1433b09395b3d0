/*
 * Static entry points with no behaviour: isEnabled always returns false and the other methods have
 * empty bodies, so calling them changes nothing.
 */
package com.hy.multiapp.master.shim;

import android.app.Application;
import android.content.Intent;

/**
 * No-op implementations.
 */
public class NoopBridge {

    public static boolean isEnabled() {
        return false;
    }

    public static void initChannel(Application app, String channelName) {
    }

    public static void registerActivity(Application app, Class activityClass) {
    }

    public static void startTarget(Class activityClass, Intent original) {
    }
}

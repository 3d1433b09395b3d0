/*
 * Stand-in for the RePlugin plug-in framework (not served). The app carries no plug-in, so the
 * host hooks only keep the config they are given.
 */
package com.qihoo360.replugin;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class RePlugin {
    private static RePluginConfig config;

    public static boolean enableDebugger(Context context, boolean enable) {
        return false;
    }

    /** The id of a resource in a plug-in; 0, as no plug-in is loaded. */
    public static int fetchResourceIdByName(String pluginName, String resTypeAndName) {
        return 0;
    }

    public static class App {
        public static void attachBaseContext(Application app, RePluginConfig pluginConfig) {
            config = pluginConfig;
        }

        public static void onCreate() {
        }

        public static void onConfigurationChanged(Configuration newConfig) {
        }

        public static void onLowMemory() {
        }

        public static void onTrimMemory(int level) {
        }
    }
}

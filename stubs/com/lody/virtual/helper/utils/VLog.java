/*
 * Stand-in for the VirtualApp engine's VLog (not served): writes to android.util.Log.
 */
package com.lody.virtual.helper.utils;

import android.util.Log;

public class VLog {
    public static boolean OPEN_LOG = true;

    public static void d(String tag, String msg) {
        if (OPEN_LOG) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, Log.getStackTraceString(e));
    }
}

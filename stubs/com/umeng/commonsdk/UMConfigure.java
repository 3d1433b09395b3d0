/*
 * Stand-in for the Umeng analytics SDK's UMConfigure (not served): keeps the key and channel
 * it is given.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    private static String appKey;
    private static String channel;

    public static void preInit(Context context, String key, String appChannel) {
        appKey = key;
        channel = appChannel;
    }
}

// Stand-in for the X5 (TBS) browser core's SDK entry. The X5 core is a native browser engine that
// isn't served and can't run on a JVM: it never reports itself ready, and its init does nothing.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.Map;

public class QbSdk {
    public static boolean isTbsCoreInited() {
        return false;
    }

    public static void initTbsSettings(Map<String, Object> settings) {
    }

    public static void initX5Environment(Context context, Object callback) {
    }
}

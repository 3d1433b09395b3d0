// Stands in for Google Mobile Ads' entry point (pre-v20 API; not served).
package com.google.android.gms.ads;

public class MobileAds {
    private static volatile boolean appMuted;

    public static String getVersionString() {
        return "19.0.0";
    }

    /** Whether the app's ads play their video muted. */
    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }
}

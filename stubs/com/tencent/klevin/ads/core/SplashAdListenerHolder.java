// Stand-in for the Klevin SDK core's holder of the splash listener, which the core's SplashAd.show()
// fills before it starts SplashAdActivity.
package com.tencent.klevin.ads.core;

import com.tencent.klevin.ads.ad.SplashAd;

public class SplashAdListenerHolder {
    private static SplashAd.SplashAdListener listener;

    public static void setListener(SplashAd.SplashAdListener l) {
        listener = l;
    }

    public static SplashAd.SplashAdListener getListener() {
        return listener;
    }

    public static void clearListener() {
        listener = null;
    }
}

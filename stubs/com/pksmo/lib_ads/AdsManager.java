/*
 * Stand-in for the com.pksmo.lib_ads ad aggregator (not served). It has no ad to give: every
 * request is answered through the caller's callback, on the main thread, with "no ad".
 */
package com.pksmo.lib_ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdsManager {
    public static final String NO_AD = "no ad";
    private static final AdsManager INSTANCE = new AdsManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String channel;

    public static AdsManager GetInstance() {
        return INSTANCE;
    }

    public void Init(Context context, String channel) {
        this.channel = channel;
    }

    public void ShowSplash(Activity activity, ISpashCallBack callBack) {
        handler.post(() -> callBack.onSplashNoAdError(NO_AD));
    }

    /** Has no reward video to load; the ad stays unloaded (the call takes no callback). */
    public void preloadRewardAd(String adUnitId, Context context, int width, int height) {
    }
}

package com.hy.multiapp.master.m_ad;

import android.app.Activity;
import android.app.Application;

import com.pksmo.lib_ads.AdsManager;
import com.pksmo.lib_ads.ISpashCallBack;

/**
 * The app's ad layer over the com.pksmo.lib_ads aggregator.
 */
public class AdManager {
    private static Application application;
    private static boolean sdkReady;

    /**
     * Runs in attachBaseContext of the main process, before the aggregator is initialised.
     */
    public static void preInit(Application app) {
        application = app;
    }

    /**
     * Runs once the event log knows the install referrer; the channel is the referrer when there
     * is one.
     */
    public static void initSdk(Application app, String referrer, String channel) {
        application = app;
        AdsManager.GetInstance().Init(app, referrer != null ? referrer : channel);
        sdkReady = true;
    }

    public static boolean isSdkReady() {
        return sdkReady;
    }

    public static void showSplashAd(Activity activity, ISpashCallBack callBack) {
        AdsManager.GetInstance().ShowSplash(activity, callBack);
    }
}

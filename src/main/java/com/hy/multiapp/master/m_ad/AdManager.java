package com.hy.multiapp.master.m_ad;

import android.app.Activity;
import android.app.Application;

import com.hy.multiapp.master.common.stats.StatsReporter;
import com.hy.multiapp.master.m_ad.activity.RewardAd2;
import com.pksmo.lib_ads.AdsManager;
import com.pksmo.lib_ads.ISpashCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's ad layer over the com.pksmo.lib_ads aggregator.
 */
public class AdManager {
    /** The aggregator's reward-video unit. */
    private static final String REWARD_AD_UNIT_ID = "reward";

    public enum AdType {
        REWARD
    }

    private static Application application;
    private static boolean sdkReady;
    private static final Map<String, RewardAd2> rewardAds = new HashMap<>();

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

    /**
     * The reward ad kept for a guest package (its placement). The first ask requests one of the
     * aggregator; it stays unloaded until the aggregator has one.
     */
    public static Object getAd(AdType type, String pkg) {
        RewardAd2 ad = rewardAds.get(pkg);
        if (ad == null) {
            ad = new RewardAd2(pkg, REWARD_AD_UNIT_ID);
            rewardAds.put(pkg, ad);
            AdsManager.GetInstance().preloadRewardAd(ad.adUnitId, application, 0, 0);
        }
        return ad;
    }

    /**
     * A reward earned at a placement: counted at the stats host with its value.
     */
    public static void onRewardFinished(String placementId, long value) {
        StatsReporter.reportPackageValue(StatsReporter.AD_REWARD_SHOW, placementId, value);
    }
}

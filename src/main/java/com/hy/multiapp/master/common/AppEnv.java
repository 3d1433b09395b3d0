package com.hy.multiapp.master.common;

import android.app.Application;
import android.text.TextUtils;

import com.hy.multiapp.master.AppConfig;
import com.hy.multiapp.master.common.adconfig.AdConfigManager;
import com.hy.multiapp.master.common.api.bean.UserInfo;
import com.hy.multiapp.master.m_ad.AdManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The app's environment for App: product ids for the statistics and analytics SDKs, the channel,
 * the host, the VIP state and the in-app jump flag. Hosts and channel come from
 * {@link com.hy.multiapp.master.common.AppConfig}.
 */
public class AppEnv {
    private static final String PRODUCT_ID = "multiapp";
    private static final String UMENG_APP_KEY = "multiapp_umeng";
    private static final String SECRET_KEY = "multiapp_secret";

    private static Application application;
    private static volatile boolean innerJump;

    public static void init(Application app) {
        application = app;
    }

    public static String getUmengAppKey() {
        return UMENG_APP_KEY;
    }

    public static String getChannel() {
        return com.hy.multiapp.master.common.AppConfig.getChannel();
    }

    public static String getChannelId() {
        return AppConfig.CHANNEL_VERSION_PREFIX + AppConfig.CHANNEL_VERSION_CODE;
    }

    public static String getProductId() {
        return PRODUCT_ID;
    }

    public static String getAppId() {
        return application.getPackageName();
    }

    public static String getSecretKey() {
        return SECRET_KEY;
    }

    public static String getHost() {
        return com.hy.multiapp.master.common.AppConfig.getApiHost();
    }

    public static String getVersionName() {
        return AppConfig.VERSION_NAME;
    }

    /**
     * Set by the app's own screens before they leave the app for a moment, so that the return is
     * not taken for a new start.
     */
    public static boolean isInnerJump() {
        return innerJump;
    }

    public static void setInnerJump(boolean jump) {
        innerJump = jump;
    }

    public static boolean isHotSplashEnabled() {
        return AdConfigManager.getConfig().isHot_splash_enabled();
    }

    public static boolean isVipAdEnabled() {
        return AdConfigManager.getConfig().isVip_ad_enabled();
    }

    public static boolean isAdReady() {
        return AdManager.isSdkReady();
    }

    /**
     * VIP while the stored user's expiry time ("yyyy-MM-dd HH:mm:ss") lies ahead.
     */
    public static boolean isVip() {
        UserInfo userInfo = AppPrefs.getUserInfo();
        if (userInfo == null || TextUtils.isEmpty(userInfo.getVip_expire_time())) {
            return false;
        }
        try {
            long expire = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .parse(userInfo.getVip_expire_time()).getTime();
            return expire > System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }
}

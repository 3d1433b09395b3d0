/*
 * Gathers run-time values behind static getters. Hosts use the base URL stored in AppPrefs when
 * there is one, device identifiers come from DeviceInfo and OaidManager, and user data comes from
 * the stored UserInfo. It also holds a process-wide memory cache whose entries expire by a
 * time-to-live on the elapsed-realtime clock. Sharing, WeChat authorisation and page resumes drive
 * AppEnv's in-app jump flag from here. The cache and the flag are static, so the whole process
 * shares their state.
 */
package com.hy.multiapp.master.common;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.hy.multiapp.master.App;
import com.hy.multiapp.master.common.api.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Run-time configuration: hosts, channel, device identifiers, memory cache and the flags of
 * in-app jumps. Build constants stay in {@link com.hy.multiapp.master.AppConfig}.
 */
public class AppConfig {

    /**
     * The API, stats and CDN hosts come from the INTERNAL_ApiBaseUrl setting when it is set (a
     * base URL such as http://127.0.0.1:8080), else from the build constants.
     */
    private static final String STATS_PATH = "/stats";
    private static final String CDN_PATH = "/config/";
    private static final String DEFAULT_CDN_URL = "https://cdn.example/config/";

    /**
     * Maps each key to its value plus an absolute expiry on elapsedRealtime. That clock keeps
     * counting through deep sleep and ignores wall-clock changes.
     */
    private static final Map<String, CacheEntry> cache = new HashMap<>();
    /**
     * Main-looper handler used by scheduleWxAuthReset, so the delayed flag change runs on the UI
     * thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The defaults chain so an implementer can override little: onNotLogin falls through to
     * onLoadFailed, and onVip to onVipChecked. Only onNotVip must be written.
     */
    public interface VipStatusListener {
        default void onNotLogin() {
            onLoadFailed();
        }

        default void onLoadFailed() {
        }

        void onNotVip(UserInfo user, boolean hasBeenVip);

        default void onVip(UserInfo user, boolean hasBeenVip, long vipExpireTime, boolean isExpired) {
            onVipChecked(user, hasBeenVip, vipExpireTime, isExpired);
        }

        default void onVipChecked(UserInfo user, boolean hasBeenVip, long vipExpireTime, boolean isExpired) {
        }
    }

    /**
     * expireAt is an elapsedRealtime instant, not a duration.
     */
    private static class CacheEntry {
        final Object value;
        final long expireAt;

        CacheEntry(Object value, long expireAt) {
            this.value = value;
            this.expireAt = expireAt;
        }
    }

    private static String getBaseUrlSetting() {
        return AppPrefs.getString(AppPrefs.Keys.API_BASE_URL);
    }

    public static String getApiHost() {
        String base = getBaseUrlSetting();
        // TextUtils.isEmpty treats null as empty, so a missing setting also falls back to the
        // build constant.
        return TextUtils.isEmpty(base) ? com.hy.multiapp.master.AppConfig.OPEN_API_URL : base;
    }

    public static String getStatsUrl() {
        String base = getBaseUrlSetting();
        // The fallback is a full build-time URL, while a stored base gets STATS_PATH appended.
        return TextUtils.isEmpty(base) ? com.hy.multiapp.master.AppConfig.EVENT_LOG_API_URL : base + STATS_PATH;
    }

    public static String getCdnUrl() {
        String base = getBaseUrlSetting();
        return TextUtils.isEmpty(base) ? DEFAULT_CDN_URL : base + CDN_PATH;
    }

    public static String getChannel() {
        return com.hy.multiapp.master.AppConfig.CHANNEL_NAME;
    }

    public static String getSourceChannel() {
        return AppPrefs.getSourceChannel();
    }

    public static String getAppVersion() {
        return com.hy.multiapp.master.AppConfig.VERSION_NAME;
    }

    public static String getPackageName() {
        return App.getInstance().getPackageName();
    }

    public static String getUid() {
        UserInfo userInfo = AppPrefs.getUserInfo();
        // Gives an empty string, not null, when no user is stored.
        return userInfo != null ? userInfo.getAccount() : "";
    }

    public static String getDeviceId() {
        return DeviceInfo.getDeviceId();
    }

    /**
     * The id bound by an order recovery when there is one, else the app's own device id.
     */
    public static String getCustomDeviceId() {
        String bound = AppPrefs.getUserLoginDeviceId();
        return TextUtils.isEmpty(bound) ? DeviceInfo.getDeviceId() : bound;
    }

    public static String createTempDeviceId() {
        return DeviceInfo.getDeviceId();
    }

    /**
     * Once stored, getCustomDeviceId returns deviceId instead of the app's own id.
     */
    public static void bindDeviceId(String idType, String deviceId) {
        AppPrefs.setUserLoginDeviceIdType(idType);
        AppPrefs.setUserLoginDeviceId(deviceId);
    }

    public static String getImei() {
        return DeviceInfo.getImei(App.getInstance());
    }

    public static String getAndroidId() {
        return DeviceInfo.getAndroidId(App.getInstance());
    }

    public static String getMac() {
        return DeviceInfo.getMacAddress(App.getInstance());
    }

    public static String getOaid() {
        return OaidManager.getInstance(App.getInstance()).getOaid();
    }

    public static boolean isNoUserMode() {
        // Fixed false, which also makes isRecoverMode false.
        return false;
    }

    public static boolean isRecoverMode() {
        return isNoUserMode();
    }

    public static boolean isServerTimeEnabled() {
        return true;
    }

    public static boolean isSplashAdEnabled() {
        // Needs both the build switch and the cloud ad config flag. Either one false turns the hot
        // splash off.
        return com.hy.multiapp.master.AppConfig.ENABLE_AD && AppEnv.isHotSplashEnabled();
    }

    public static boolean isPasswordVerified() {
        return AppPrefs.isVerifiedPsw();
    }

    public static boolean isHandlePermissionWhenLaunch() {
        return AppPrefs.isHandlePermissionWhenLaunch();
    }

    public static Object getCache(String key) {
        CacheEntry entry = cache.get(key);
        // Expired entries are dropped on read. Example: put with ttl 5000 at elapsedRealtime 10000
        // expires at 15000. A get at 15000 still returns the value, while a get at 15001 removes
        // it and returns null.
        if (entry == null || SystemClock.elapsedRealtime() > entry.expireAt) {
            cache.remove(key);
            return null;
        }
        return entry.value;
    }

    public static void putCache(String key, Object value, long ttlMillis) {
        // Replaces any earlier entry for the key. A negative ttl stores an entry that the next
        // read already finds expired.
        cache.put(key, new CacheEntry(value, SystemClock.elapsedRealtime() + ttlMillis));
    }

    /**
     * Sharing and WeChat authorisation leave the app for a moment: the return is an inner jump,
     * not a new start. A resumed page ends it.
     */
    public static void setSharing(boolean isSharing) {
        // Only true is acted on. false leaves the flag for onPageResumed to clear.
        if (isSharing) {
            AppEnv.setInnerJump(true);
        }
    }

    public static void setWxAuthPending(boolean pending) {
        if (pending) {
            AppEnv.setInnerJump(true);
        }
    }

    public static void scheduleWxAuthReset(boolean pending, long delayMillis) {
        // Unlike the setters, this also applies false, after delayMillis on the main thread. A
        // page resumed in the meantime may already have cleared the flag, and a true here sets it
        // again.
        handler.postDelayed(() -> AppEnv.setInnerJump(pending), delayMillis);
    }

    public static void onPageResumed() {
        // Clearing on resume means the flag only covers the time spent outside the app.
        AppEnv.setInnerJump(false);
    }
}

package com.hy.multiapp.master.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.hy.multiapp.master.common.adconfig.AdConfigInfo;
import com.hy.multiapp.master.common.api.bean.UserInfo;
import com.hy.multiapp.master.common.api.bean.VersionInfo;
import com.hy.multiapp.master.common.events.ExitEvent;
import com.hy.multiapp.master.common.sensor.ShakeDetector;
import com.hy.multiapp.master.m_addapp.bean.RecommendAppData;
import com.hy.multiapp.master.m_shortcut.ShortcutParam;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import rxhttp.wrapper.utils.GsonUtil;

/**
 * Static accessors over MMKV. Values live in the "MULTI_APP_DEFAULT" store, except the ad-lock
 * JSON, which has its own store.
 */
public class AppPrefs {

    /**
     * These generic helpers write to the same store as the named accessors, so a caller-chosen key
     * must not equal any string in Keys.
     */
    public static void saveString(final String key, final String value) {
        getMainStore().encode(key, value);
    }

    public static String getString(final String key) {
        return getMainStore().decodeString(key);
    }

    public static void saveLong(final String key, final long value) {
        getMainStore().encode(key, value);
    }

    /**
     * An absent key reads as 0.
     */
    public static long getLong(final String key) {
        return getMainStore().decodeLong(key, 0L);
    }

    /**
     * Stored under USER_LOGIN_DEVICE_ID, which is separate from the INTERNAL_KEY_DEVICE_ID entry
     * behind getDeviceId. Nothing here keeps the two in step.
     */
    public static String getUserLoginDeviceId() {
        return getString(Keys.E);
    }

    public static void setUserLoginDeviceId(final String deviceId) {
        saveString(Keys.E, deviceId);
    }

    public static String getUserLoginDeviceIdType() {
        return getString(Keys.D);
    }

    public static void setUserLoginDeviceIdType(final String idType) {
        saveString(Keys.D, idType);
    }

    public static void setUserLoginPattern(final int pattern) {
        getMainStore().encode(Keys.p, pattern);
    }

    public static int getUserLoginPattern() {
        return getMainStore().decodeInt(Keys.p, 0);
    }

    public static boolean setExtInstalled(final boolean installed) {
        return getMainStore().encode(Keys.o, installed);
    }

    public static void setHideMode(final boolean hide) {
        getMainStore().encode(Keys.g, hide);
    }

    public static void setPrivacyAgreed(final boolean agree) {
        getMainStore().encode(Keys.b, agree);
    }

    public static void setSourceChannel(final String channel) {
        saveString(Keys.K, channel);
    }
    
    public static String getSourceChannel() {
        return getString(Keys.K);
    }

    public static void setDeviceId(final String deviceId) {
        getMainStore().encode(Keys.e, deviceId);
    }

    /**
     * May be absent. DeviceInfo.getDeviceId generates and stores a value when this is null or
     * empty.
     */
    public static String getDeviceId() {
        return getMainStore().decodeString(Keys.e);
    }

    public static boolean setSecurityPassword(final String psw) {
        return getMainStore().encode(Keys.f, psw);
    }

    public static void setAutoLockTime(final long time) {
        getMainStore().encode(Keys.w, time);
    }

    public static long getAutoLockTime() {
        // Defaults to 900000 ms, i.e. 15 minutes, when never set.
        return getMainStore().decodeLong(Keys.w, 900000L);
    }

    public static String getSecurityPassword() {
        return getMainStore().decodeString(Keys.f, "");
    }

    public static void saveVersionInfo(final VersionInfo versionInfo) {
        saveString(Keys.i, GsonUtil.toJson(versionInfo));
    }

    /**
     * Absent or empty JSON gives null, not an empty object, so callers must check for null.
     */
    public static VersionInfo getVersionInfo() {
        final String jsonStr = getString(Keys.i);
        if (!TextUtils.isEmpty(jsonStr)) {
            return GsonUtil.getObject(jsonStr, VersionInfo.class);
        }
        return null;
    }

    public static void saveUserInfo(final UserInfo userInfo) {
        // The JSON is stored before the next call, so anything that call leads to which reads
        // getUserInfo sees the new value. The call runs on every save, even when the data is
        // unchanged.
        saveString(Keys.d, GsonUtil.toJson(userInfo));
        EventBus.getDefault().post(new ExitEvent());

    }

    public static UserInfo getUserInfo() {
        // Same rule as getVersionInfo: null when nothing is stored.
        final String json = getMainStore().decodeString(Keys.d, "");

        if (!TextUtils.isEmpty(json)) {
            return GsonUtil.getObject(json, UserInfo.class);
        }

        return null;
    }

    public static void setCloudCfgCryptString(String cryptString) {
        getMainStore().encode(Keys.l, cryptString);
    }

    public static String getCloudCfgCryptString() {
        return getMainStore().decodeString(Keys.l, "");
    }

    public static void setToBackgroundTime(final long timeMillis) {
        getMainStore().encode(Keys.m, timeMillis);
    }

    public static long getToBackgroundTime() {
        return getMainStore().decodeLong(Keys.m, 0);
    }

    public static void setReadIntroduction(final boolean isReadIntro) {
        getMainStore().encode(Keys.c, isReadIntro);
    }

    public static void setVerifiedPsw(final boolean isVerified) {
        getMainStore().encode(Keys.v, isVerified);
    }

    public static boolean setStoragePermRequested(final boolean hasBeenRequested) {
        return getMainStore().encode(Keys.j, hasBeenRequested);
    }

    public static void saveAdConfig(final AdConfigInfo configInfo) {
        final String json = GsonUtil.toJson(configInfo);
        saveString(Keys.G, json);
    }

    public static AdConfigInfo getAdConfig() {
        // Null when nothing is stored.
        final String json = getMainStore().decodeString(Keys.G, "");
        if (!TextUtils.isEmpty(json)) {
            return GsonUtil.getObject(json, AdConfigInfo.class);
        }
        return null;
    }

    public static void saveNeedReQueryOrderList(final List<String> list) {
        final String json = GsonUtil.toJson(list);
        getMainStore().encode(Keys.A, json);
    }

    public static List<String> getNeedReQueryOrderList() {
        // The "[]" default makes an absent key parse to an empty list rather than null.
        final String json = getMainStore().decodeString(Keys.A, "[]");
        return GsonUtil.getObject(json, new TypeToken<List<String>>() {
        }.getType());
    }

    public static void savePackageDeleteStatus(final List<String> list) {
        final String json = GsonUtil.toJson(list);
        getMainStore().encode(Keys.H, json);
    }

    public static List<String> getPackageDeleteStatus() {
        // Same "[]" default as the order list.
        final String json = getMainStore().decodeString(Keys.H, "[]");
        return GsonUtil.getObject(json, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * The key comes from the caller and shares the main store with Keys. A null list is stored as
     * "[]", so the getter returns an empty list, not null.
     */
    public static void saveRecommendAppList(@NonNull final String key, final List<RecommendAppData> list) {
        if (list != null) {
            final String json = GsonUtil.toJson(list);
            getMainStore().encode(key, json);
        } else {
            getMainStore().encode(key, "[]");
        }
    }

    public static List<RecommendAppData> getRecommendAppList(@NonNull final String key) {
        final String json = getMainStore().decodeString(key, "[]");
        return GsonUtil.getObject(json, new TypeToken<List<RecommendAppData>>() {
        }.getType());
    }

    public static boolean isStoragePermRequested() {
        return getMainStore().decodeBool(Keys.j, false);
    }

    public static boolean isPrivacyAgreed() {
        return getMainStore().decodeBool(Keys.b, false);
    }

    public static boolean isReadIntroduction() {
        return getMainStore().decodeBool(Keys.c, false);
    }

    public static boolean isVerifiedPsw() {
        return getMainStore().decodeBool(Keys.v, false);
    }

    public static boolean isHideMode() {
        return getMainStore().decodeBool(Keys.g, false);
    }

    public static String getAdLockJson() {
        return getAdLockStore().decodeString(Keys.n,"");
    }

    public static void setAdLockJson(final String json) {
        getAdLockStore().encode(Keys.n, json);
    }

    public static void setEventLogDeviceId(final String deviceId) {
        saveString(Keys.C, deviceId);
    }

    public static String getEventLogDeviceId() {
        return getString(Keys.C);
    }

    public static void setEventLogDeviceIdType(final String idType) {
        saveString(Keys.B, idType);
    }

    public static String getEventLogDeviceIdType() {
        return getString(Keys.B);
    }

    public static void incrementLaunchCount() {
        final int count = getMainActivityLaunchCount();
        getMainStore().encode(Keys.t, count + 1);
    }

    public static int getMainActivityLaunchCount() {
        return getMainStore().decodeInt(Keys.t, 0);
    }

    public static void setReadImportantFuncUsage(final boolean isRead) {
        getMainStore().encode(Keys.q, isRead);
    }

    public static boolean isReadImportantFuncUsage() {
        return getMainStore().decodeBool(Keys.q, false);
    }

    public static void setShowPswTips(final boolean show) {
        getMainStore().encode(Keys.u, show);
    }

    public static boolean isShowPswTips() {
        return getMainStore().decodeBool(Keys.u, false);
    }

    public static void setShowSwitchIconIntroduction(final boolean show) {
        getMainStore().encode(Keys.x, show);
    }

    public static boolean isShowSwitchIconIntroduction() {
        // Defaults to true, so the introduction counts as pending until it is explicitly set to
        // false.
        return getMainStore().decodeBool(Keys.x, true);
    }

    public static void setRewardFreeTime(final boolean isReward) {
        getMainStore().encode(Keys.y, isReward);
    }

    public static boolean isRewardFreeTime() {
        return getMainStore().decodeBool(Keys.y, false);
    }

    public static boolean isExtInstalled() {
        return getMainStore().decodeBool(Keys.o, false);
    }

    public static boolean isFirstSetHideModePwd() {
        // An absent key counts as the first time.
        return getMainStore().decodeBool(Keys.F, true);
    }

    public static void setFirstSetHideModePwd(final boolean isFirst) {
        getMainStore().encode(Keys.F, isFirst);
    }

    public static void setMainDiscountExpirationTime(final long time) {
        getMainStore().encode(Keys.s, time);
    }

    public static long getMainDiscountExpirationTime() {
        return getMainStore().decodeLong(Keys.s, 0L);
    }

    public static void setVipExpireFreeTime(final long time) {
        getMainStore().encode(Keys.z, time);
    }

    public static long getVipExpireFreeTime() {
        return getMainStore().decodeLong(Keys.z, 0L);
    }

    public static void setHandlePermissionWhenLaunch(final boolean hasHandle) {
        getMainStore().encode(Keys.J, hasHandle);
    }

    public static boolean isHandlePermissionWhenLaunch() {
        return getMainStore().decodeBool(Keys.J, false);
    }

    public static boolean setNeedChangeMultiState(final boolean needChange) {
        return getMainStore().encode(Keys.k, needChange);
    }

    public static boolean isNeedChangeMultiState() {
        return getMainStore().decodeBool(Keys.k, false);
    }

    public static boolean setExcludeFromRecent(final boolean exclude) {
        return getMainStore().encode(Keys.h, exclude);
    }

    /**
     * 若已设置从最近任务中排除则清除该设置，始终返回 false
     */
    public static boolean resetExcludeFromRecent() {
        // Writes only when the flag is currently set, so no write happens when it is already
        // false.
        if (getMainStore().decodeBool(Keys.h, false)) {
            setExcludeFromRecent(false);
        }
        return false;
    }
    /**
     * 判断是否启用摇一摇快增
     */
    public static boolean isShakeEnabled() {
        return getMainStore().decodeBool(Keys.r, false);
    }

    /**
     * 设置摇一摇快增状态
     */
    public static void setShakeEnabled(boolean enable) {
        // The flag is persisted first and then passed to ShakeDetector.
        getMainStore().encode(Keys.r, enable);
        ShakeDetector.setEnableShake(enable);
    }

    private static MMKV getMainStore() {
        // Looked up on every call. Multi-process mode lets all app processes read and write the
        // same store.
        return MMKV.mmkvWithID("MULTI_APP_DEFAULT", MMKV.MULTI_PROCESS_MODE);
    }

    /**
     * A separate store, so its entries are not touched by anything done to the main store.
     */
    private static MMKV getAdLockStore() {
        return MMKV.mmkvWithID("VAPP_AD_LOCK", MMKV.MULTI_PROCESS_MODE);
    }

    public static ShortcutParam getShortcutLaunchParam() {
        final String json = getMainStore().decodeString(Keys.L, "");
        // A null result clears the stored value to "", so unparsable or empty JSON is not parsed
        // again on later reads.
        final ShortcutParam p = ShortcutParam.fromJson(json);
        if (p == null) {
            setShortcutLaunchParam(null);
        }
        return p;
    }

    public static void setShortcutLaunchParam(final ShortcutParam param) {
        // A null param is stored as "", which the getter treats as no parameter.
        String json = "";
        if (param != null) {
            json = param.toJson();
        }
        getMainStore().encode(Keys.L, json);
    }


    /**
     * The string values are the persisted names: changing one orphans existing data, while
     * renaming a constant does not. MMKV keys are case-sensitive, so e/E, d/D, b/B and c/C are
     * distinct entries.
     */
    public static class Keys {
        // 内部接口地址
        public static final String a = "INTERNAL_ApiBaseUrl";
        // 隐私协议
        public static final String b = "INTERNAL_IsAgreePrivacy";
        // 首页介绍
        public static final String c = "INTERNAL_IsReadIntroduction";
        // 用户信息
        public static final String d = "INTERNAL_KEY_USER_INFO_JSON";
        // 设备标识
        public static final String e = "INTERNAL_KEY_DEVICE_ID";
        // 安全密码
        public static final String f = "SECURITY_PASSWORD";
        // 隐藏模式
        public static final String g = "INTERNAL_HIDE_MODE";
        // 最近任务列表中排除
        public static final String h = "EXCLUDE_FROM_RECENT";
        // 版本更新信息
        public static final String i = "INTERNAL_CHECK_VERSION_INFO";
        // 权限申请
        public static final String j = "INTERNAL_HAS_BEEN_REQUEST_STORAGE_PERM";
        // 多开状态更改
        public static final String k = "NEED_CHANGE_MULTI_STATE";
        // 云端配置加密字符串
        public static final String l = "CLOUD_CFG_CRYPT_STRING";
        // 应用在后台的时间
        public static final String m = "TO_BACKGROUND_TIME";
        /**
         * Used only with the ad-lock store, never with the main one.
         */
        public static final String n = "VAPP_AD_LOCK_JSON";
        // 扩展是否已安装
        public static final String o = "IS_EXT_INSTALLED";
        // 用户登录模式
        public static final String p = "USER_LOGIN_PATTERN";
        // 重要功能使用说明
        public static final String q = "IS_READ_IMPORTANT_FUNC_USAGE";
        // 是否启用摇一摇快增
        public static final String r = "IS_ENABLE_SHAKE";
        // 首页的优惠截止时间
        public static final String s = "MAIN_DISCOUNT_EXPIRATION_TIME";
        /**
         * Incremented by incrementLaunchCount; 0 when absent.
         */
        public static final String t = "MAIN_ACTIVITY_LAUNCH_COUNT";
        // 显示密码提示
        public static final String u = "SHOW_PSW_TIPS";
        public static final String v = "IS_VERIFIED_PSW";
        // 自动锁定设置
        public static final String w = "AUTO_LOCK_TIME";
        /**
         * Absent means true.
         */
        public static final String x = "SHOW_SWITCH_ICON_INTRODUCTION";
        // 是否已领取激励免费时长
        public static final String y = "IS_REWARD_FREE_TIME";
        // 激励免费VIP截止时间
        public static final String z = "VIP_EXPIRE_FREE_TIME";
        // 需要重新查询的订单列表
        public static final String A = "NEED_RE_QUERY_ORDER_LIST";
        // 事件日志设备Id类型
        public static final String B = "EVENT_LOG_DEVICE_ID_TYPE";
        // 事件日志设备Id
        public static final String C = "EVENT_LOG_DEVICE_ID";
        // 用户登录的时候上传的Id类型
        public static final String D = "USER_LOGIN_DEVICE_ID_TYPE";
        // 用户登录的时候上传的Id
        public static final String E = "USER_LOGIN_DEVICE_ID";

        /**
         * Absent means true.
         */
        public static final String F = "IS_FIRST_SET_HIDE_MODE_PWD";
        // 云端广告配置
        public static final String G = "AD_CFG_STORAGE";
        // 包的删除状态
        public static final String H = "PackageDeleteStatus";

        public static final String I = "BAIDU_CONTENT_OUTER_ID";

        public static final String J = "IS_HANDLE_PERMISSION_WHEN_LAUNCH";

        public static final String K = "SOURCE_CHANNEL";

        /**
         * JSON for the shortcut launch parameters; "" means none.
         */
        public static final String L = "SHORT_CUT_LAUNCH_PARAM";
    }
}

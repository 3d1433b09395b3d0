/*
 * Static accessors over two MMKV key-value stores opened in multi-process mode: a main store for
 * almost every setting, and a second store that holds only the ad-lock JSON string. Each getter
 * reads a Keys constant with a typed decode call and its own default for an absent key, and each
 * setter writes with the matching encode call. Structured values are turned into JSON strings with
 * GsonUtil on save and parsed on read. Object getters return null when the stored string is empty,
 * and list getters fall back to "[]" so they return an empty list. Saving user info also posts an
 * ExitEvent, and changing the shake setting also updates ShakeDetector.
 */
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

public class AppPrefs {

    /**
     * Shared string writer for the main store; most string setters below go through it instead of
     * calling encode directly.
     */
    public static void saveString(final String key, final String value) {
        getMainStore().encode(key, value);
    }

    /**
     * Reads with no explicit default; getVersionInfo tests the result with TextUtils.isEmpty,
     * which covers both an absent value and an empty one.
     */
    public static String getString(final String key) {
        return getMainStore().decodeString(key);
    }

    public static void saveLong(final String key, final long value) {
        getMainStore().encode(key, value);
    }

    /**
     * Returns 0 when the key was never written.
     */
    public static long getLong(final String key) {
        return getMainStore().decodeLong(key, 0L);
    }

    public static String getUserLoginDeviceId() {
        return getString(Keys.USER_LOGIN_DEVICE_ID);
    }

    public static void setUserLoginDeviceId(final String deviceId) {
        saveString(Keys.USER_LOGIN_DEVICE_ID, deviceId);
    }

    public static String getUserLoginDeviceIdType() {
        return getString(Keys.USER_LOGIN_DEVICE_ID_TYPE);
    }

    public static void setUserLoginDeviceIdType(final String idType) {
        saveString(Keys.USER_LOGIN_DEVICE_ID_TYPE, idType);
    }

    /**
     * The login pattern is stored as an int and reads back as 0 until something sets it.
     */
    public static void setUserLoginPattern(final int pattern) {
        getMainStore().encode(Keys.USER_LOGIN_PATTERN, pattern);
    }

    public static int getUserLoginPattern() {
        return getMainStore().decodeInt(Keys.USER_LOGIN_PATTERN, 0);
    }

    /**
     * Returns MMKV's encode result, true when the write succeeded; the void setters discard that
     * result.
     */
    public static boolean setExtInstalled(final boolean installed) {
        return getMainStore().encode(Keys.IS_EXT_INSTALLED, installed);
    }

    public static void setHideMode(final boolean hide) {
        getMainStore().encode(Keys.HIDE_MODE, hide);
    }

    public static void setPrivacyAgreed(final boolean agree) {
        getMainStore().encode(Keys.IS_AGREE_PRIVACY, agree);
    }

    public static void setSourceChannel(final String channel) {
        saveString(Keys.SOURCE_CHANNEL, channel);
    }
    
    public static String getSourceChannel() {
        return getString(Keys.SOURCE_CHANNEL);
    }

    /**
     * DeviceInfo.getDeviceId calls this setter to persist a generated ID the first time the stored
     * value comes back empty.
     */
    public static void setDeviceId(final String deviceId) {
        getMainStore().encode(Keys.DEVICE_ID, deviceId);
    }

    public static String getDeviceId() {
        return getMainStore().decodeString(Keys.DEVICE_ID);
    }

    /**
     * Stores the string exactly as given and returns whether the write succeeded.
     */
    public static boolean setSecurityPassword(final String psw) {
        return getMainStore().encode(Keys.SECURITY_PASSWORD, psw);
    }

    public static void setAutoLockTime(final long time) {
        getMainStore().encode(Keys.AUTO_LOCK_TIME, time);
    }

    /**
     * The fallback 900000 ms equals 15 minutes (900000 / 60000), used until a time is saved.
     */
    public static long getAutoLockTime() {
        return getMainStore().decodeLong(Keys.AUTO_LOCK_TIME, 900000L);
    }

    public static String getSecurityPassword() {
        // Falls back to "" rather than null, so an unset password reads as an empty string.
        return getMainStore().decodeString(Keys.SECURITY_PASSWORD, "");
    }

    public static void saveVersionInfo(final VersionInfo versionInfo) {
        // The whole VersionInfo is stored as one JSON string under CHECK_VERSION_INFO.
        saveString(Keys.CHECK_VERSION_INFO, GsonUtil.toJson(versionInfo));
    }

    public static VersionInfo getVersionInfo() {
        final String jsonStr = getString(Keys.CHECK_VERSION_INFO);
        // An absent or empty string returns null without calling the JSON parser.
        if (!TextUtils.isEmpty(jsonStr)) {
            return GsonUtil.getObject(jsonStr, VersionInfo.class);
        }
        return null;
    }

    public static void saveUserInfo(final UserInfo userInfo) {
        saveString(Keys.USER_INFO_JSON, GsonUtil.toJson(userInfo));
        // The ExitEvent is posted only after the JSON has been written, so a subscriber that calls
        // getUserInfo sees the new value.
        EventBus.getDefault().post(new ExitEvent());

    }

    public static UserInfo getUserInfo() {
        // Defaults to "", so a missing entry takes the null return below.
        final String json = getMainStore().decodeString(Keys.USER_INFO_JSON, "");

        if (!TextUtils.isEmpty(json)) {
            return GsonUtil.getObject(json, UserInfo.class);
        }

        return null;
    }

    public static void setCloudCfgCryptString(String cryptString) {
        // Stores the string unchanged; no encoding or decoding happens here.
        getMainStore().encode(Keys.CLOUD_CFG_CRYPT_STRING, cryptString);
    }

    public static String getCloudCfgCryptString() {
        return getMainStore().decodeString(Keys.CLOUD_CFG_CRYPT_STRING, "");
    }

    public static void setToBackgroundTime(final long timeMillis) {
        getMainStore().encode(Keys.TO_BACKGROUND_TIME, timeMillis);
    }

    public static long getToBackgroundTime() {
        // 0 means no background time has been recorded yet.
        return getMainStore().decodeLong(Keys.TO_BACKGROUND_TIME, 0);
    }

    public static void setReadIntroduction(final boolean isReadIntro) {
        getMainStore().encode(Keys.IS_READ_INTRODUCTION, isReadIntro);
    }

    public static void setVerifiedPsw(final boolean isVerified) {
        getMainStore().encode(Keys.IS_VERIFIED_PSW, isVerified);
    }

    public static boolean setStoragePermRequested(final boolean hasBeenRequested) {
        // Returns whether the write succeeded; isStoragePermRequested reads the same key with a
        // default of false.
        return getMainStore().encode(Keys.HAS_BEEN_REQUEST_STORAGE_PERM, hasBeenRequested);
    }

    public static void saveAdConfig(final AdConfigInfo configInfo) {
        // The ad config is saved as JSON through saveString, and getAdConfig parses it back.
        final String json = GsonUtil.toJson(configInfo);
        saveString(Keys.AD_CFG_STORAGE, json);
    }

    public static AdConfigInfo getAdConfig() {
        final String json = getMainStore().decodeString(Keys.AD_CFG_STORAGE, "");
        // An empty or absent string yields null instead of a parsed config.
        if (!TextUtils.isEmpty(json)) {
            return GsonUtil.getObject(json, AdConfigInfo.class);
        }
        return null;
    }

    public static void saveNeedReQueryOrderList(final List<String> list) {
        final String json = GsonUtil.toJson(list);
        // Stored under Keys.A as a JSON array of strings.
        getMainStore().encode(Keys.A, json);
    }

    public static List<String> getNeedReQueryOrderList() {
        // The "[]" default turns a never-saved list into an empty list rather than null.
        final String json = getMainStore().decodeString(Keys.A, "[]");
        // The anonymous TypeToken subclass keeps the List<String> type argument available at
        // runtime despite erasure, so Gson builds String elements.
        return GsonUtil.getObject(json, new TypeToken<List<String>>() {
        }.getType());
    }

    public static void savePackageDeleteStatus(final List<String> list) {
        final String json = GsonUtil.toJson(list);
        // Uses the same JSON-array scheme as the order list, under its own key.
        getMainStore().encode(Keys.PACKAGE_DELETE_STATUS, json);
    }

    public static List<String> getPackageDeleteStatus() {
        final String json = getMainStore().decodeString(Keys.PACKAGE_DELETE_STATUS, "[]");
        return GsonUtil.getObject(json, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * The key comes from the caller and shares the main store's namespace with the Keys constants,
     * so it must not equal any of them.
     */
    public static void saveRecommendAppList(@NonNull final String key, final List<RecommendAppData> list) {
        if (list != null) {
            final String json = GsonUtil.toJson(list);
            getMainStore().encode(key, json);
        } else {
            // A null list is stored as "[]", so getRecommendAppList returns an empty list for it.
            getMainStore().encode(key, "[]");
        }
    }

    public static List<RecommendAppData> getRecommendAppList(@NonNull final String key) {
        final String json = getMainStore().decodeString(key, "[]");
        // The TypeToken carries RecommendAppData as the element type, so each entry is parsed into
        // that bean.
        return GsonUtil.getObject(json, new TypeToken<List<RecommendAppData>>() {
        }.getType());
    }

    public static boolean isStoragePermRequested() {
        return getMainStore().decodeBool(Keys.HAS_BEEN_REQUEST_STORAGE_PERM, false);
    }

    public static boolean isPrivacyAgreed() {
        return getMainStore().decodeBool(Keys.IS_AGREE_PRIVACY, false);
    }

    public static boolean isReadIntroduction() {
        return getMainStore().decodeBool(Keys.IS_READ_INTRODUCTION, false);
    }

    public static boolean isVerifiedPsw() {
        return getMainStore().decodeBool(Keys.IS_VERIFIED_PSW, false);
    }

    public static boolean isHideMode() {
        return getMainStore().decodeBool(Keys.HIDE_MODE, false);
    }

    public static String getAdLockJson() {
        // This value lives in the separate ad-lock store, not the main store, and reads as "" when
        // absent.
        return getAdLockStore().decodeString(Keys.VAPP_AD_LOCK_JSON,"");
    }

    public static void setAdLockJson(final String json) {
        getAdLockStore().encode(Keys.VAPP_AD_LOCK_JSON, json);
    }

    public static void setEventLogDeviceId(final String deviceId) {
        // The event-log ID and type are stored separately from the login ID and type, so each can
        // hold a different value.
        saveString(Keys.EVENT_LOG_DEVICE_ID, deviceId);
    }

    public static String getEventLogDeviceId() {
        return getString(Keys.EVENT_LOG_DEVICE_ID);
    }

    public static void setEventLogDeviceIdType(final String idType) {
        saveString(Keys.EVENT_LOG_DEVICE_ID_TYPE, idType);
    }

    public static String getEventLogDeviceIdType() {
        return getString(Keys.EVENT_LOG_DEVICE_ID_TYPE);
    }

    public static void incrementLaunchCount() {
        // Reads the current count, which is 0 when absent, and writes it plus one; a stored 4
        // becomes 5, and the first call stores 1.
        final int count = getMainActivityLaunchCount();
        getMainStore().encode(Keys.MAIN_ACTIVITY_LAUNCH_COUNT, count + 1);
    }

    public static int getMainActivityLaunchCount() {
        return getMainStore().decodeInt(Keys.MAIN_ACTIVITY_LAUNCH_COUNT, 0);
    }

    public static void setReadImportantFuncUsage(final boolean isRead) {
        getMainStore().encode(Keys.IS_READ_IMPORTANT_FUNC_USAGE, isRead);
    }

    public static boolean isReadImportantFuncUsage() {
        return getMainStore().decodeBool(Keys.IS_READ_IMPORTANT_FUNC_USAGE, false);
    }

    public static void setShowPswTips(final boolean show) {
        getMainStore().encode(Keys.SHOW_PSW_TIPS, show);
    }

    public static boolean isShowPswTips() {
        return getMainStore().decodeBool(Keys.SHOW_PSW_TIPS, false);
    }

    public static void setShowSwitchIconIntroduction(final boolean show) {
        getMainStore().encode(Keys.SHOW_SWITCH_ICON_INTRODUCTION, show);
    }

    public static boolean isShowSwitchIconIntroduction() {
        // Defaults to true, unlike most flags here, so the introduction counts as shown until it
        // is set to false.
        return getMainStore().decodeBool(Keys.SHOW_SWITCH_ICON_INTRODUCTION, true);
    }

    public static void setRewardFreeTime(final boolean isReward) {
        // Stored under Keys.y and read back with a default of false.
        getMainStore().encode(Keys.y, isReward);
    }

    public static boolean isRewardFreeTime() {
        return getMainStore().decodeBool(Keys.y, false);
    }

    public static boolean isExtInstalled() {
        return getMainStore().decodeBool(Keys.IS_EXT_INSTALLED, false);
    }

    public static boolean isFirstSetHideModePwd() {
        // Defaults to true, so the first check after install reports a first-time setup.
        return getMainStore().decodeBool(Keys.IS_FIRST_SET_HIDE_MODE_PWD, true);
    }

    public static void setFirstSetHideModePwd(final boolean isFirst) {
        getMainStore().encode(Keys.IS_FIRST_SET_HIDE_MODE_PWD, isFirst);
    }

    public static void setMainDiscountExpirationTime(final long time) {
        // Stored under Keys.s; the getter returns 0 when nothing was saved.
        getMainStore().encode(Keys.s, time);
    }

    public static long getMainDiscountExpirationTime() {
        return getMainStore().decodeLong(Keys.s, 0L);
    }

    public static void setVipExpireFreeTime(final long time) {
        // Stored under Keys.z with the same 0 default on read.
        getMainStore().encode(Keys.z, time);
    }

    public static long getVipExpireFreeTime() {
        return getMainStore().decodeLong(Keys.z, 0L);
    }

    public static void setHandlePermissionWhenLaunch(final boolean hasHandle) {
        getMainStore().encode(Keys.IS_HANDLE_PERMISSION_WHEN_LAUNCH, hasHandle);
    }

    public static boolean isHandlePermissionWhenLaunch() {
        return getMainStore().decodeBool(Keys.IS_HANDLE_PERMISSION_WHEN_LAUNCH, false);
    }

    public static boolean setNeedChangeMultiState(final boolean needChange) {
        // Returns whether the write succeeded; isNeedChangeMultiState reads false until it is set.
        return getMainStore().encode(Keys.NEED_CHANGE_MULTI_STATE, needChange);
    }

    public static boolean isNeedChangeMultiState() {
        return getMainStore().decodeBool(Keys.NEED_CHANGE_MULTI_STATE, false);
    }

    public static boolean setExcludeFromRecent(final boolean exclude) {
        return getMainStore().encode(Keys.EXCLUDE_FROM_RECENT, exclude);
    }

    /**
     * 若已设置从最近任务中排除则清除该设置，始终返回 false
     */
    public static boolean resetExcludeFromRecent() {
        // Writes only when the flag is currently true, which avoids a store write when it is
        // already false or absent.
        if (getMainStore().decodeBool(Keys.EXCLUDE_FROM_RECENT, false)) {
            setExcludeFromRecent(false);
        }
        return false;
    }
    /**
     * 判断是否启用摇一摇快增
     */
    public static boolean isShakeEnabled() {
        return getMainStore().decodeBool(Keys.IS_ENABLE_SHAKE, false);
    }

    /**
     * 设置摇一摇快增状态
     */
    public static void setShakeEnabled(boolean enable) {
        // The value is persisted before ShakeDetector is told, so anything that reads
        // isShakeEnabled afterwards agrees with the detector.
        getMainStore().encode(Keys.IS_ENABLE_SHAKE, enable);
        ShakeDetector.setEnableShake(enable);
    }

    private static MMKV getMainStore() {
        // The store is looked up on every call rather than cached; the ID names the on-disk data,
        // so changing it leaves existing settings unreadable, and MULTI_PROCESS_MODE shares the
        // values across the app's processes.
        return MMKV.mmkvWithID("MULTI_APP_DEFAULT", MMKV.MULTI_PROCESS_MODE);
    }

    private static MMKV getAdLockStore() {
        // A separate MMKV instance with its own ID, holding only VAPP_AD_LOCK_JSON.
        return MMKV.mmkvWithID("VAPP_AD_LOCK", MMKV.MULTI_PROCESS_MODE);
    }

    public static ShortcutParam getShortcutLaunchParam() {
        final String json = getMainStore().decodeString(Keys.SHORT_CUT_LAUNCH_PARAM, "");
        // An absent value reaches fromJson as "".
        final ShortcutParam param = ShortcutParam.fromJson(json);
        if (param == null) {
            // Whenever fromJson yields null, the stored entry is overwritten with "" through the
            // setter, and null is returned.
            setShortcutLaunchParam(null);
        }
        return param;
    }

    public static void setShortcutLaunchParam(final ShortcutParam param) {
        // A null param is stored as "", the same value an absent key reads as.
        String json = "";
        if (param != null) {
            json = param.toJson();
        }
        getMainStore().encode(Keys.SHORT_CUT_LAUNCH_PARAM, json);
    }


    /**
     * The string values are the persisted names: changing one orphans existing data, while
     * renaming a constant does not. MMKV keys are case-sensitive.
     */
    public static class Keys {
        // 内部接口地址
        public static final String API_BASE_URL = "INTERNAL_ApiBaseUrl";
        // 隐私协议
        public static final String IS_AGREE_PRIVACY = "INTERNAL_IsAgreePrivacy";
        // 首页介绍
        public static final String IS_READ_INTRODUCTION = "INTERNAL_IsReadIntroduction";
        // 用户信息
        public static final String USER_INFO_JSON = "INTERNAL_KEY_USER_INFO_JSON";
        // 设备标识
        public static final String DEVICE_ID = "INTERNAL_KEY_DEVICE_ID";
        // 安全密码
        public static final String SECURITY_PASSWORD = "SECURITY_PASSWORD";
        // 隐藏模式
        public static final String HIDE_MODE = "INTERNAL_HIDE_MODE";
        // 最近任务列表中排除
        public static final String EXCLUDE_FROM_RECENT = "EXCLUDE_FROM_RECENT";
        // 版本更新信息
        public static final String CHECK_VERSION_INFO = "INTERNAL_CHECK_VERSION_INFO";
        // 权限申请
        public static final String HAS_BEEN_REQUEST_STORAGE_PERM = "INTERNAL_HAS_BEEN_REQUEST_STORAGE_PERM";
        // 多开状态更改
        public static final String NEED_CHANGE_MULTI_STATE = "NEED_CHANGE_MULTI_STATE";
        // 云端配置加密字符串
        public static final String CLOUD_CFG_CRYPT_STRING = "CLOUD_CFG_CRYPT_STRING";
        // 应用在后台的时间
        public static final String TO_BACKGROUND_TIME = "TO_BACKGROUND_TIME";
        /**
         * Kept in the ad-lock store rather than the main store.
         */
        public static final String VAPP_AD_LOCK_JSON = "VAPP_AD_LOCK_JSON";
        // 扩展是否已安装
        public static final String IS_EXT_INSTALLED = "IS_EXT_INSTALLED";
        // 用户登录模式
        public static final String USER_LOGIN_PATTERN = "USER_LOGIN_PATTERN";
        // 重要功能使用说明
        public static final String IS_READ_IMPORTANT_FUNC_USAGE = "IS_READ_IMPORTANT_FUNC_USAGE";
        // 是否启用摇一摇快增
        public static final String IS_ENABLE_SHAKE = "IS_ENABLE_SHAKE";
        // 首页的优惠截止时间
        public static final String s = "MAIN_DISCOUNT_EXPIRATION_TIME";
        /**
         * Int counter that only incrementLaunchCount advances.
         */
        public static final String MAIN_ACTIVITY_LAUNCH_COUNT = "MAIN_ACTIVITY_LAUNCH_COUNT";
        // 显示密码提示
        public static final String SHOW_PSW_TIPS = "SHOW_PSW_TIPS";
        /**
         * Boolean flag that reads as false until set.
         */
        public static final String IS_VERIFIED_PSW = "IS_VERIFIED_PSW";
        // 自动锁定设置
        public static final String AUTO_LOCK_TIME = "AUTO_LOCK_TIME";
        /**
         * Reads as true when absent.
         */
        public static final String SHOW_SWITCH_ICON_INTRODUCTION = "SHOW_SWITCH_ICON_INTRODUCTION";
        // 是否已领取激励免费时长
        public static final String y = "IS_REWARD_FREE_TIME";
        // 激励免费VIP截止时间
        public static final String z = "VIP_EXPIRE_FREE_TIME";
        // 需要重新查询的订单列表
        public static final String A = "NEED_RE_QUERY_ORDER_LIST";
        // 事件日志设备Id类型
        public static final String EVENT_LOG_DEVICE_ID_TYPE = "EVENT_LOG_DEVICE_ID_TYPE";
        // 事件日志设备Id
        public static final String EVENT_LOG_DEVICE_ID = "EVENT_LOG_DEVICE_ID";
        // 用户登录的时候上传的Id类型
        public static final String USER_LOGIN_DEVICE_ID_TYPE = "USER_LOGIN_DEVICE_ID_TYPE";
        // 用户登录的时候上传的Id
        public static final String USER_LOGIN_DEVICE_ID = "USER_LOGIN_DEVICE_ID";

        /**
         * Reads as true when absent, so the first check reports a first-time setup.
         */
        public static final String IS_FIRST_SET_HIDE_MODE_PWD = "IS_FIRST_SET_HIDE_MODE_PWD";
        // 云端广告配置
        public static final String AD_CFG_STORAGE = "AD_CFG_STORAGE";
        // 包的删除状态
        public static final String PACKAGE_DELETE_STATUS = "PackageDeleteStatus";

        public static final String BAIDU_CONTENT_OUTER_ID = "BAIDU_CONTENT_OUTER_ID";

        /**
         * Boolean flag that reads as false until set.
         */
        public static final String IS_HANDLE_PERMISSION_WHEN_LAUNCH = "IS_HANDLE_PERMISSION_WHEN_LAUNCH";

        /**
         * String read through getString, with no explicit default.
         */
        public static final String SOURCE_CHANNEL = "SOURCE_CHANNEL";

        /**
         * Holds ShortcutParam JSON, or "" after the stored value is cleared.
         */
        public static final String SHORT_CUT_LAUNCH_PARAM = "SHORT_CUT_LAUNCH_PARAM";
    }
}

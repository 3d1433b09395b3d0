/*
 * Groups the app's fixed strings and numbers into nested holder classes, so callers read values
 * such as AppConstants.PayChannels.ALIPAY without creating anything. Most members are compile-time
 * constants, which Java copies into each class that reads them, so changing a value needs those
 * readers recompiled. Only a few methods hold logic. The package-list getters either build fresh
 * arrays or hand back arrays owned by AppConfig. The two status-label lookups map an int state to
 * display text through a switch with a fallback label.
 */
package com.hy.multiapp.master.common.constants;

import com.lody.virtual.helper.compat.BuildCompat;

import com.hy.multiapp.master.AppConfig;

/**
 * <pre>
 *     desc   : App常量
 * </pre>
 */
public class AppConstants {

    public static final String DOWNLOAD_DIR = "/download/hy";
    public static final String UI_MOD_NAME = "uimod";
    public static final String HOOK_MOD_NAME = "hookmod";
    public static final String KEY_BASE_URL = "baseUrl";
    public static final String KEY_LOG_URL = "logUrl";
    public static final String KEY_POSTBACK_LOG_URL = "postbackLogUrl";
    public static final String KEY_APK_PATH = "apk_path";
    public static final String KEY_APK_URL = "apk_url";
    public static final String KEY_DEVICE_ID = "device_id";
    /**
     * KEY_OAID, KEY_MAC and KEY_IMEI hold the same text as DeviceIdTypes.OAID, MAC and IMEI, so a
     * plain string compare matches either set.
     */
    public static final String KEY_OAID = "oaid";
    public static final String KEY_MAC = "mac";
    public static final String KEY_IMEI = "imei";
    public static final String KEY_APP_CHANNEL = "app_channel";

    public static class DeviceIdTypes {
        public static final String NONE = "none";
        public static final String IMEI = "imei";
        public static final String OAID = "oaid";
        public static final String ANDROID_ID = "androidid";
        public static final String MAC = "mac";
        public static final String CUSTOM_DEVICE_ID = "custom_devicd_id";
    }

    public static class ToggleCodes {
        public static final int MODE_FIRST = 1;
        public static final int MODE_SECOND = 2;
    }

    public static class DefaultCounts {
        public static final int LIMIT_PRIMARY = 9;
        public static final int LIMIT_SECONDARY = 9;
    }

    public static class LabelStrings {
        public static final String CHANGE_PHONE_MODEL = "更改手机型号";
        public static final String DELETE_CLONE_GROUP = "删除分身组";
    }

    public static class ShortcutKeys {
        public static final String CALC = "calc";
        public static final String BD_SEARCH = "bdsearch";
    }

    public static class VirtualKeys {
        /**
         * VIRTUAL_USER_ID has the same text as ServiceExtras.EXTRA_VIRTUAL_USER_ID, so an extra
         * stored under either name reads back under the other.
         */
        public static final String VIRTUAL_USER_ID = "V_USER_ID";
        public static final String VIRTUAL_PACKAGE_NAME = "V_PACKAGE_NAME";
    }

    public static class LayoutSizes {
        public static final int DEFAULT_WIDTH = 540;
    }

    public static class IntervalMillis {
        /**
         * Works out to 900,000 ms, and ONE_MINUTE to 60,000 ms; the trailing L makes the last
         * multiplication long.
         */
        public static final long FIFTEEN_MINUTES = 15 * 60 * 1000L;
        public static final long ONE_MINUTE = 60 * 1000L;
    }

    /**
     * Builds a new array on every call, so a caller may change or sort it without affecting later
     * calls. BuildCompat.isR() picks which literal is returned, so both branches must be edited to
     * change the list on every device.
     */
    public static String[] getSdkPackages() {
        if (BuildCompat.isR()) {
            return new String[] {
                    "com.huawei.hwid",
                    "com.xiaomi.gamecenter.sdk.service"
            };
        } else {
            return new String[] {
                    "com.huawei.hwid",
                    "com.xiaomi.gamecenter.sdk.service"
            };
        }
    }

    /**
     * Same pattern as getSdkPackages: a fresh array per call, with the literal chosen by
     * BuildCompat.isR().
     */
    public static String[] getChatPackages() {
        if (BuildCompat.isR()) {
            return new String[] {
                    "com.tencent.mm",
                    "com.tencent.mobileqq"
            };
        } else {
            return new String[] {
                    "com.tencent.mm",
                    "com.tencent.mobileqq"
            };
        }
    }

    /**
     * Returns AppConfig's own array, as do the next two getters, so a caller that writes into it
     * changes what every later caller sees; AppConfig here is the class in com.hy.multiapp.master.
     */
    public static String[] getPrimaryPackages() {
        return AppConfig.BIN_FILE_NAMES;
    }

    public static String[] getSecondaryPackages() {
        return AppConfig.HIDDEN_PACKAGE_NAMES;
    }

    public static int[] getVersionCodes() {
        return AppConfig.ALLOWED_IDS;
    }

    public static class ResultCodes {
        public static final int STATUS_OK = 0;
        public static final int STATUS_FAILED = -1;
        public static final int STATUS_PENDING = 1;
    }

    public static class TimeSpans {
        public static final long NO_DELAY = 0L;
        public static final long SHORT_DELAY = 5L;
        /**
         * 0x5265C00 is 86,400,000, the same as 24 * 60 * 60 * 1000, the form its neighbours use.
         */
        public static final long ONE_DAY = 0x5265C00L;
        public static final long THREE_DAYS = 3 * 24 * 60 * 60 * 1000L;
        /**
         * The int product 3650 * 24 * 60 * 60 is 315,360,000, below Integer.MAX_VALUE, and only
         * the final * 1000L widens it to 315,360,000,000; a larger factor placed before 1000L
         * could overflow int first.
         */
        public static final long TEN_YEARS = 3650 * 24 * 60 * 60 * 1000L;

        /**
         * Fixed text, not computed from IntervalMillis.FIFTEEN_MINUTES, so changing one leaves the
         * other as is.
         */
        public static final String INTERVAL_LABEL = "15分钟";
    }

    public static class TimeoutMillis {
        public static final long THIRTY_SECONDS = 30 * 1000L;
    }

    public static class StatusLabels {
        /**
         * These values are getLabel's case labels, so they must stay distinct; two equal values
         * would be a duplicate case and fail to compile.
         */
        public static final int ORDER_CREATED = 0;
        public static final int AWAITING_PAYMENT = 1;
        public static final int UNIFIED_ORDER_FAILED = 2;
        public static final int PAY_SUCCESS = 3;
        public static final int PAY_FAILED = 4;
        public static final int REFUNDED = 5;

        /**
         * For example getLabel(3) matches PAY_SUCCESS and returns the success text, while any
         * value outside 0 to 5, such as -1 or 6, falls to default and returns the unknown-state
         * text.
         */
        public static String getLabel(int state) {
            switch (state) {
                case ORDER_CREATED:
                    return "创建订单";
                case AWAITING_PAYMENT:
                    return "待付款";
                case UNIFIED_ORDER_FAILED:
                    return "统一下单失败";
                case PAY_SUCCESS:
                    return "支付成功";
                case PAY_FAILED:
                    return "支付失败";
                case REFUNDED:
                    return "退款成功";

                default:
                    return "未知状态";
            }
        }
    }

    public static class BinaryStatusLabels {
        /**
         * Numbering differs from StatusLabels, which uses 3 and 5 for these states, so a state
         * must go to the lookup of the scheme it came from.
         */
        public static final int PAY_SUCCESS = 0;
        public static final int REFUNDED = 1;

        /**
         * getStatusLabel(1) returns the refund text, while StatusLabels.getLabel(1) returns the
         * awaiting-payment text; anything but 0 or 1 gives the unknown-state text.
         */
        public static String getStatusLabel(int state) {
            switch (state) {
                case PAY_SUCCESS:
                    return "支付成功";
                case REFUNDED:
                    return "退款成功";

                default:
                    return "未知状态";
            }
        }
    }

    public static class PayChannels {
        public static final String WECHAT = "wechat";
        public static final String WECHAT_LABEL = "微信支付";
        public static final String WECHAT_SLOGAN = "每一笔支付都很安心！";
        public static final String ALIPAY = "alipay";
        public static final String ALIPAY_LABEL = "支付宝支付";
        public static final String ALIPAY_SLOGAN = "10亿用户都在用，真安全，更放心！";
    }

    public static class PayKeys {
        public static final String KEY_OUT_TRADE_NO = "out_trade_no";
    }

    public static class ServiceExtras {
        /**
         * EXTRA_PACKAGE_NAME differs from VirtualKeys.VIRTUAL_PACKAGE_NAME and
         * ConfigKeys.KEY_PACKAGE_NAME, so those package-name keys are not interchangeable.
         */
        public static final String EXTRA_VIRTUAL_USER_ID = "V_USER_ID";
        public static final String EXTRA_PACKAGE_NAME = "PACKAGE_NAME";
        public static final String EXTRA_ALIVE_TIME_SEC = "ALIVE_TIME_SEC";
        public static final String EXTRA_HEART_BEAT_INTERVAL_SEC = "HEART_BEAT_INTERVAL_SEC";
        public static final String EXTRA_IS_AD_LOCK = "IS_AD_LOCK";
        public static final String EXTRA_IS_APP_FOREGROUND = "IS_APP_FOREGROUND";
        public static final String EXTRA_APP_PATH = "APP_PATH";
    }

    public static class ErrorCodes {
        /**
         * Values form a 10000 group and a 20000 group; CODE_20000 equals ConfigKeys.CODE_20000, so
         * a bare 20000 does not say which class it came from.
         */
        public static final int MSG_REGISTER_MESSENGER = 10000;
        public static final int MSG_HEARTBEAT = 10001;
        public static final int MSG_APP_FOREGROUND = 10002;
        public static final int CODE_10003 = 10003;
        public static final int CODE_20000 = 20000;
        public static final int MSG_HEARTBEAT_REPLY = 20001;
        public static final int MSG_EXIT_TO_HOST = 20002;
        public static final int CODE_20003 = 20003;
        public static final int MSG_PRIVATE_SPACE_MESSAGE = 20100;
    }

    public static class PrivateSpaceConfig {
        public static final boolean IS_ENABLED = false;
        public static final String PRIVATE_SPACE_PACKAGE = "com.wahyao.privatespace";
    }


    /**
     * From here on the holders are inner, non-static classes; their members still read as
     * AppConstants.LevelCodes.LEVEL_0 with no instance because they are compile-time constants,
     * but before Java 16 an inner class may declare no other static member.
     */
    public class LevelCodes {
        public static final int LEVEL_0 = 0;
        public static final int LEVEL_1 = 1;
        public static final int LEVEL_2 = 2;
        public static final int LEVEL_3 = 3;
        public static final int LEVEL_4 = 4;
    }

    public class ChannelNames {
        public static final String DEFAULT = "default";
        public static final String XIAOMI = "xiaomi";
        public static final String HUAWEI = "huawei";
        public static final String VIVO = "vivo";
        public static final String OPPO = "oppo";
        public static final String YYB = "yyb";
    }

    public class PayTypes {
        public static final String DEFAULT = "default";
        public static final String PURE_PAY = "purePay";
        public static final String AD_PAY = "adPay";
    }

    public class DeviceTypes {
        public static final String DEFAULT = "default";
        public static final String DEVICE = "device";
    }

    public class ActionCodes {
        /**
         * ActionCodes, EventCodes and MessageCodes all reuse 1001 to 1005, and RequestCodes' 2001
         * and 2002 recur in MessageCodes, so one switch mixing holders would have duplicate case
         * labels.
         */
        public static final int CODE_1001 = 1001;
        public static final int CODE_1002 = 1002;
        public static final int CODE_1003 = 1003;
        public static final int CODE_1004 = 1004;
        public static final int CODE_1005 = 1005;
    }

    public class RequestCodes {
        public static final int CODE_2001 = 2001;
        public static final int CODE_2002 = 2002;
    }

    public class EventCodes {
        public static final int CODE_1001 = 1001;
        public static final int CODE_1002 = 1002;
        public static final int CODE_1003 = 1003;
        public static final int CODE_1004 = 1004;
        public static final int CODE_1005 = 1005;
        public static final int CODE_1006 = 1006;
        public static final int CODE_1007 = 1007;
        public static final int CODE_1008 = 1008;
        public static final int CODE_1009 = 1009;
        public static final int CODE_1010 = 1010;
        public static final int CODE_1011 = 1011;
        public static final int CODE_1012 = 1012;
    }

    public class ExtraNames {
        public static final String VIRTUAL_USER_ID_KEY = "virtualUserId";
        public static final String VIRTUAL_DEVICE_NAME = "virtualDeviceName";
        public static final String ADD_APP_TYPE = "addAppType";
        public static final String ADD_APP_BATCH_SUCCESS = "addAppBatchSuccess";
        public static final String RECOMMEND_APP_DATA = "recommend_app_data";
    }

    public class MessageCodes {

        public static final int CODE_1000 = 1000;

        public static final int CODE_1001 = 1001;
        public static final int CODE_1002 = 1002;
        public static final int CODE_1003 = 1003;
        public static final int CODE_1004 = 1004;
        public static final int CODE_1005 = 1005;
        public static final int CODE_1006 = 1006;
        public static final int CODE_1007 = 1007;
        public static final int CODE_1008 = 1008;
        public static final int CODE_1009 = 1009;
        public static final int CODE_1010 = 1010;
        public static final int CODE_1011 = 1011;

        public static final int CODE_1012 = 1012;
        public static final int CODE_1013 = 1013;

        public static final int CODE_2000 = 2000;

        public static final int CODE_2001 = 2001;
        public static final int CODE_2002 = 2002;
        public static final int CODE_2003 = 2003;

        public static final int CODE_3000 = 3000;

        public static final int CODE_4000 = 4000;
        public static final int CODE_4001 = 4001;
        public static final int CODE_4002 = 4002;
    }

}

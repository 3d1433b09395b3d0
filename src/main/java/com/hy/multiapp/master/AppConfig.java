/*
 * Compile-time constants for this build: the two package names, build and channel identifiers,
 * service endpoints, feature switches, and a few lists and ids. App uses MAIN_PACKAGE_NAME and
 * ADDON_PACKAGE_NAME in its virtual-core settings and process checks, and passes EVENT_LOG_URL and
 * VERSION_NAME to EventLog.init.
 */
package com.hy.multiapp.master;

public final class AppConfig {
    public static final boolean DEBUG = false;
    /**
     * App's SettingConfig reports this as the main package, and onHandleLauncherIntent builds the
     * BackHomeActivity component from it.
     */
    public static final String MAIN_PACKAGE_NAME = "com.hy.multiapp.master.wxfs";
    /**
     * Derived from the main name, so it evaluates to "com.hy.multiapp.master.wxfs.addon";
     * App.isAddonProcess matches process names against it.
     */
    public static final String ADDON_PACKAGE_NAME = MAIN_PACKAGE_NAME + ".addon";
    public static final String BUILD_TYPE = "release";
    /**
     * The letter case differs from NET_PREFIX + CHANNEL_PREFIX + VL_PREFIX, so the combined and
     * separate forms are not equal in case-sensitive comparisons.
     */
    public static final String CHANNEL_VERSION_PREFIX = "netProd_ChHuawei_VlNo_";
    public static final int CHANNEL_VERSION_CODE = 20009;
    public static final String VERSION_NAME = "2.0.9";
    public static final String NET_PREFIX = "netProd_";
    public static final String CHANNEL_PREFIX = "chHuawei_";
    public static final String VL_PREFIX = "vlNo_";

    public static final String DEVICE_KEY = "device";

    public static final String OSS_BASE_URL = "https://assets.example/multiapp/";

    public static final String USER_PRIVACY_URL = "https://privacy.example/xmm_user.html";
    public static final String PRIVACY_POLICY_URL = "https://privacy.example/wxfs_privacy.html";
    public static final String SHARE_URL = "http://www.vendorsite.example/xmm.html?fx=";
    public static final String CUSTOMER_SERVICE_URL = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
    public static final String INDEX_PAGE_URL = "http://res.appservice.example/h5/index.html";
    public static final String VIP_PAGE_URL = "https://privacy.example/wxfs_vip.html";
    public static final String SEARCH_URL = "https://m.baidu.com/from=YOUR_BAIDU_FROM_ID/s?word=";
    public static final String OPEN_API_URL = "https://mul-api.appservice.example/open.html";
    public static final String EVENT_LOG_API_URL = "https://mul-api.appservice.example/eventlog.html";
    public static final String EVENT_LOG_URL = "https://log.appservice.example";
    public static final String CHANNEL_NAME = "huawei";

    public static final String[] BIN_FILE_NAMES = {
            "ycxc1.0.02.bin"
    };

    public static final String[] HIDDEN_PACKAGE_NAMES = {
            "com.wahyao.privatespace"
    };

    public static final int ALLOWED_IDS[] = new int[]{10002};

    /**
     * static final primitives and strings are inlined by the Java compiler, so changing one
     * requires recompiling every class that reads it.
     */
    public final static boolean IS_OVERSEA = false;
    public final static boolean ENABLE_TEST_SERVER = false;
    public final static boolean ENABLE_AD = true;
    public final static boolean ENABLE_APP_LOCK = true;
    public final static boolean ENABLE_CALCULATOR_DISGUISE = true;
    public final static boolean ENABLE_GMS = false;
    public final static boolean ENABLE_DEBUG_TOOLS = false;
    public final static boolean ENABLE_HIDE_ICON = true;
    public final static boolean ENABLE_LOCATION_MOCK = false;
    public final static boolean ENABLE_LOG_UPLOAD = false;
    public final static boolean ENABLE_MULTI_USER = false;
    public final static boolean ENABLE_PRIVACY_DIALOG = true;
    public final static boolean ENABLE_REVIEW_MODE = false;
    public final static boolean ENABLE_SHORTCUT = true;
    public final static boolean ENABLE_STATISTICS = true;
    public final static boolean ENABLE_UPDATE_CHECK = false;

    public final static int VERSION_CODE = 693;
    public final static int BUILD_NUMBER = 174;
    public final static String CALCULATOR_TYPE = "calc";
    public final static String AD_PAY_TYPE = "adPay";

    public final static String ENCRYPTED_PAYLOAD = "nbB/kKVcRqX/tujSIDUPoFJklQo03pQRfExy8GMtu0YuxpLzJTy8vUZjrO39PgDoOG4irL83wZovWqtCWYK5U6cAbi30o3gF8NSfiA1m7kt4ujNdM8ayJrK22Cc5GPrgH7qfK8opVo9jFOA5C8SrAIz0ds/tOPHe8Lo13d0/Bexbz7cAECGz1t5T5wmfcY+VNTy5erYsvFSoG39OdnNnsejF981HmvO32e1DtpP0hhuH5YVbxIE0kPQ1e9xSrtEy+6ID8J2xlPWqORn2GDliaAy2veg3DEeFI1KtWYRilXPKO7HN7SsOwRN2FxmbaCsx";
}

/*
 * Collects string keys, each documented above it, and plain int codes in the hundreds, tens of
 * thousands and negatives. All members are compile-time constants, inlined into the classes that
 * read them.
 */
package com.hy.multiapp.master.common.constants;

/**
 * <pre>
 *     desc   : 全局配置key
 * </pre>
 */
public class ConfigKeys {
    /**
     * mod模块名
     */
    public static final String MOD_NAME = "mod_name";
    /**
     * mod是否检测
     */
    public static final String CHECK_HOOKER = "check_hooker";
    /**
     * 实名认证
     */
    public static final String IS_AUTH_REAL_NAME = "is_auth_real_name";
    /**
     * 是否成年
     */
    public static final String IS_ADULT = "is_adult";
    /**
     * 可否未成年人游戏
     */
    public static final String CAN_MINORS_PLAY_GAME = "can_minors_play_game";
    /**
     * 是否会员
     */
    public static final String IS_VIP = "is_vip";

    /**
     * 横屏变量
     */
    public static final String KEY_IS_SCREEN_ORIENTATION_LANDSCAPE = "key_is_screen_orientation_landspace";
    /**
     * 是否全屏视频
     */
    public static final String KEY_AD_INTERACTION_IS_FULLSCREEN_VIDEO = "key_ad_interaction_is_fullscreen_video";
    /**
     * 关闭意图
     */
    public static final String KEY_CLOSE_INTENT = "key_close_intent";
    /**
     * 存活时长
     */
    public static final String KEY_ALIVE_TIME = "key_alive_time";
    /**
     * 跳过
     */
    public static final String SHOW_AD_SKIP_VIEW = "show_ad_skip_view";
    /**
     * 奖励值
     */
    public static final String REWARD_VALUE = "reward_value";
    public static final String SCREEN_LIMIT_DATA = "screen_limit_data";
    /**
     * Every int in this class is distinct, so one switch may cover them all; CODE_20000 also
     * equals AppConstants.ErrorCodes.CODE_20000.
     */
    public static final int CODE_100 = 100;
    public static final int CODE_101 = 101;
    public static final int CODE_103 = 103;
    public static final int CODE_104 = 104;
    public static final int CODE_105 = 105;
    public static final int CODE_200 = 200;
    public static final int CODE_201 = 201;
    public static final int CODE_202 = 202;
    public static final int CODE_203 = 203;
    public static final int CODE_204 = 204;
    public static final int CODE_205 = 205;
    public static final int CODE_206 = 206;
    public static final int CODE_20000 = 20000;
    /**
     * 回传结果码
     */
    public static final String KEY_RESULT_CODE = "result_code";
    /**
     * 请求码
     */
    public static final String KEY_REQUEST_CODE = "request_code";

    /**
     * Lowercase "packagename" never matches AppConstants.ServiceExtras.EXTRA_PACKAGE_NAME, so the
     * two keys are not interchangeable.
     */
    public static final String KEY_PACKAGE_NAME = "packagename";
    /**
     * 奖励
     */
    public static final String KEY_REWARD = "reward";
    /**
     * 奖励参数
     */
    public static final String KEY_REWARD_PARAM = "reward_param";
    /**
     * 被钩广告类型
     */
    public static final String KEY_HOOKED_AD_MERCHANT_AND_TYPE = "hooked_ad_merchant_and_type";

    /**
     * The two negative codes are the only values below zero here, so a sign test alone picks them
     * out.
     */
    public static final int CODE_MINUS_1 = -1;

    public static final int CODE_MINUS_2 = -2;
    /**
     * 授权权限
     */
    public static final String KEY_IS_GRANT = "isGrant";

    public static final String KEY_DENIED_CODE = "deniedCode";
    public static final int CODE_30000 = 30000;
    public static final int CODE_30001 = 30001;
    public static final int CODE_30002 = 30002;

}

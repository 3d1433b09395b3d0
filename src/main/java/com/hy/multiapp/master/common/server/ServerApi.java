/*
 * Wraps each server endpoint in a static method that builds a POST ReqInfo against
 * AppConfig.getApiHost(), adds that endpoint's body fields and passes it to LibNetwork.request
 * with the caller's callback, so results arrive only through that callback. Path keys sit in the
 * constants at the top. The order methods and pay choose between the account path and its
 * user.nouser twin by AppConfig.isNoUserMode(), appending device_id only in that mode. Device
 * identity values are read from AppConfig at call time, not stored here.
 */
package com.hy.multiapp.master.common.server;

import com.hy.lib_statistics.EventLog;
import com.hy.multiapp.libnetwork.LibNetwork;
import com.hy.multiapp.libnetwork.bean.ReqInfo;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallback;
import com.hy.multiapp.master.common.AppConfig;

public class ServerApi {
    /**
     * Dotted endpoint keys passed to LibNetwork.request as its first argument; the cfg.ver key
     * also appears as a literal in ConfigApi.
     */
    private static final String USER_INFO = "user.user_info";
    private static final String BIND_WX = "user.bind_wx";
    private static final String REAL_NAME_AUTH = "user.real_name_auth";
    private static final String CFG_VER = "cfg.ver";
    private static final String GOODS_PAY_CONFIG = "cfg.goods_pay_config";
    private static final String GET_LOGIN_CODE = "user.get_login_code";
    private static final String LOGIN = "user.login";
    private static final String VERIFY_CODE = "user.verify_code";
    private static final String BIND_MOBILE = "user.bind_mobile";
    private static final String BIND_MOBILE2 = "user.bind_mobile2";
    private static final String TEST_SIGN = "user.test_sign";
    private static final String GET_SERVER_TIME = "user.get_server_time";
    private static final String PAY = "user.pay";
    private static final String ORDER_QUERY = "user.order_query";
    private static final String ORDER_LIST_QUERY = "user.order_list_query";
    private static final String ORDER_DETAIL = "user.order_detail";

    /**
     * Device-mode twins of the pay and order paths; the methods below pick them through
     * isNoUserMode rather than callers choosing directly.
     */
    private static final String NOUSER_PAY = "user.nouser.pay";
    private static final String NOUSER_ORDER_QUERY = "user.nouser.order_query";
    private static final String NOUSER_ORDER_LIST_QUERY = "user.nouser.order_list_query";
    private static final String NOUSER_ORDER_DETAIL = "user.nouser.order_detail";

    /**
     * Recovery, majia and agent list paths exist only in nouser form and are used whatever
     * isNoUserMode returns.
     */
    private static final String NOUSER_RECOVER_ORDER = "user.nouser.recover_order";
    private static final String NOUSER_FULLTEXT_RECOVER_ORDER = "user.nouser.fulltext_recover_order";
    private static final String NOUSER_MAJIA_LIST = "user.nouser.majia_list";
    private static final String NOUSER_AGENT_LIST = "user.nouser.agent_list";

    private static final String NOUSER_GET_AD_CFG = "user.nouser.get_ad_cfg";

    /**
     * Sends fixed values, alipay and itemid 2, with no caller input.
     */
    public static void testSign(OnNetworkCallback callback) {
        LibNetwork.request(TEST_SIGN, new ReqInfo(ReqInfo.Method.POST, AppConfig.getApiHost())
                .addBody("pay_channel", "alipay")
                .addBody("itemid", Integer.valueOf(2)), callback);
    }

    /**
     * Binds with the access token alone, where bindMobile sends the number and a code.
     */
    public static void bindMobile2(String accessToken, OnNetworkCallback callback) {
        LibNetwork.request(BIND_MOBILE2, new ReqInfo(ReqInfo.Method.POST, AppConfig.getApiHost())
                .addBody("AccessToken", accessToken), callback);
    }

    public static void bindMobile(String mobile, String code, OnNetworkCallback callback) {
        LibNetwork.request(BIND_MOBILE, new ReqInfo(ReqInfo.Method.POST, AppConfig.getApiHost())
                .addBody("mobile", mobile)
                .addBody("code", code), callback);
    }

    /**
     * Same device fields as loginByWx but on the bind path; device_id here is getCustomDeviceId,
     * not the getDeviceId used by the nouser order calls.
     */
    public static void bindWx(String code, OnNetworkCallback callback) {
        LibNetwork.request(BIND_WX, new ReqInfo(ReqInfo.Method.POST, AppConfig.getApiHost())
                .addBody("channel", AppConfig.getChannel())
                .addBody("device_type", "android")
                .addBody("device_id", AppConfig.getCustomDeviceId())
                .addBody("oaid", AppConfig.getOaid())
                .addBody("imei", AppConfig.getImei())
                .addBody("androidid", AppConfig.getAndroidId())
                .addBody("mac", AppConfig.getMac())
                .addBody("code", code), callback);
    }


    /**
     * version_code is a fixed string literal rather than a value from AppConfig, and the nouser
     * path is used in both modes.
     */
    public static void getAdConfig(OnNetworkCallback callback) {
        LibNetwork.request(NOUSER_GET_AD_CFG, new ReqInfo(ReqInfo.Method.POST, AppConfig.getApiHost())
                .addBody("channel", AppConfig.getChannel())
                .addBody("version_code", "2.0.9"), callback);
    }

    /**
     * Empty body; the nouser path is used in both modes.
     */
    public static void getMajiaList(OnNetworkCallback callback) {
        LibNetwork.request(NOUSER_MAJIA_LIST, new ReqInfo(ReqInfo.Method.POST, AppConfig.getApiHost()), callback);
    }

    // Without a user account the device-bound endpoints are used.
    public static void getOrderDetail(String outTradeNo, OnNetworkCallback callback) {
        // The body is built before the path is chosen because device mode only appends device_id;
        // getOrderList, pay and queryOrder follow the same pattern.
        ReqInfo req = new ReqInfo(ReqInfo.Method.POST, AppConfig.getApiHost()).addBody("out_trade_no", outTradeNo);
        String path = ORDER_DETAIL;
        if (AppConfig.isNoUserMode()) {
            path = NOUSER_ORDER_DETAIL;
            req.addBody("device_id", AppConfig.getDeviceId());
        }
        LibNetwork.request(path, req, callback);
    }

    public static void getOrderList(int page, OnNetworkCallback callback) {
        // Example: in device mode, page 2 goes to user.nouser.order_list_query with page=2 and
        // device_id; otherwise to user.order_list_query with page=2 only.
        ReqInfo req = new ReqInfo(ReqInfo.Method.POST, AppConfig.getApiHost()).addBody("page", page);
        String path = ORDER_LIST_QUERY;
        if (AppConfig.isNoUserMode()) {
            path = NOUSER_ORDER_LIST_QUERY;
            req.addBody("device_id", AppConfig.getDeviceId());
        }
        LibNetwork.request(path, req, callback);
    }

    /**
     * The pay config is requested per channel taken from AppConfig.
     */
    public static void getGoodsPayConfig(OnNetworkCallback callback) {
        LibNetwork.request(GOODS_PAY_CONFIG, new ReqInfo(ReqInfo.Method.POST, AppConfig.getApiHost())
                .addBody("os", "android")
                .addBody("channel", AppConfig.getChannel()), callback);
    }

    /**
     * Passes an extra false argument to LibNetwork.request, as getServerTime does; the other calls
     * use the three-argument form.
     */
    public static void getLoginCode(String mobile, OnNetworkCallback callback) {
        LibNetwork.request(GET_LOGIN_CODE, new ReqInfo(ReqInfo.Method.POST, AppConfig.getApiHost())
                .addBody("mobile", mobile), false, callback);
    }

    /**
     * type is boxed and sent as given, with no range check here.
     */
    public static void getAgentList(int type, OnNetworkCallback callback) {
        LibNetwork.request(NOUSER_AGENT_LIST, new ReqInfo(ReqInfo.Method.POST, AppConfig.getApiHost())
                .addBody("type", Integer.valueOf(type)), callback);
    }

    /**
     * No body fields; only the path and host are sent.
     */
    public static void getServerTime(OnNetworkCallback callback) {
        LibNetwork.request(GET_SERVER_TIME, new ReqInfo(ReqInfo.Method.POST, AppConfig.getApiHost()), false, callback);
    }

    public static void verifyCode(String mobile, OnNetworkCallback callback) {
        LibNetwork.request(VERIFY_CODE, new ReqInfo(ReqInfo.Method.POST, AppConfig.getApiHost())
                .addBody("mobile", mobile), callback);
    }

    /**
     * Device login: login_type device plus channel and every identifier, with getCustomDeviceId as
     * device_id.
     */
    public static void loginByDevice(OnNetworkCallback callback) {
        LibNetwork.request(LOGIN, new ReqInfo(ReqInfo.Method.POST, AppConfig.getApiHost())
                .addBody("channel", AppConfig.getChannel())
                .addBody("device_type", "android")
                .addBody("login_type", "device")
                .addBody("device_id", AppConfig.getCustomDeviceId())
                .addBody("oaid", AppConfig.getOaid())
                .addBody("imei", AppConfig.getImei())
                .addBody("androidid", AppConfig.getAndroidId())
                .addBody("mac", AppConfig.getMac()), callback);
    }

    /**
     * Phone login type with phone_num and code set to null and the token filled; loginByPhone does
     * the reverse, so both send the same four keys.
     */
    public static void loginByAccessToken(String accessToken, OnNetworkCallback callback) {
        LibNetwork.request(LOGIN, new ReqInfo(ReqInfo.Method.POST, AppConfig.getApiHost())
                .addBody("login_type", "phone_num").addBody("phone_num", null).addBody("code", null).addBody("AccessToken", accessToken), callback);
    }

    public static void loginByPhone(String mobile, String code, OnNetworkCallback callback) {
        LibNetwork.request(LOGIN, new ReqInfo(ReqInfo.Method.POST, AppConfig.getApiHost())
                .addBody("login_type", "phone_num").addBody("phone_num", mobile).addBody("code", code).addBody("AccessToken", null), callback);
    }

    /**
     * Same identifier set as loginByDevice, plus the code, with login_type wx.
     */
    public static void loginByWx(String code, OnNetworkCallback callback) {
        LibNetwork.request(LOGIN, new ReqInfo(ReqInfo.Method.POST, AppConfig.getApiHost())
                .addBody("channel", AppConfig.getChannel())
                .addBody("device_type", "android")
                .addBody("login_type", "wx")
                .addBody("device_id", AppConfig.getCustomDeviceId())
                .addBody("oaid", AppConfig.getOaid())
                .addBody("imei", AppConfig.getImei())
                .addBody("androidid", AppConfig.getAndroidId())
                .addBody("mac", AppConfig.getMac())
                .addBody("code", code), callback);
    }


    public static void pay(int itemId, String channel, OnNetworkCallback callback) {
        // channel is the app channel from AppConfig, while the channel argument goes out as
        // pay_channel; mkey comes from EventLog.getMonitorKey().
        ReqInfo req = new ReqInfo(ReqInfo.Method.POST, AppConfig.getApiHost())
                .addBody("channel", AppConfig.getChannel())
                .addBody("source_channel", AppConfig.getSourceChannel()).addBody("os", "android").addBody("itemid", itemId).addBody("pay_channel", channel).addBody("oaid", AppConfig.getOaid()).addBody("imei", AppConfig.getImei()).addBody("mkey", EventLog.getMonitorKey()).addBody("androidid", AppConfig.getAndroidId());
        String path = PAY;
        // In device mode the full body above is kept and only device_id from getDeviceId is
        // appended, with the path switched to user.nouser.pay.
        if (AppConfig.isNoUserMode()) {
            path = NOUSER_PAY;
            req.addBody("device_id", AppConfig.getDeviceId());
        }
        LibNetwork.request(path, req, callback);
    }

    public static void queryOrder(String tradeNo, OnNetworkCallback callback) {
        // Sends os=android with out_trade_no, unlike getOrderDetail which sends out_trade_no
        // alone.
        ReqInfo req = new ReqInfo(ReqInfo.Method.POST, AppConfig.getApiHost()).addBody("os", "android").addBody("out_trade_no", tradeNo);
        String path = ORDER_QUERY;
        if (AppConfig.isNoUserMode()) {
            path = NOUSER_ORDER_QUERY;
            req.addBody("device_id", AppConfig.getDeviceId());
        }
        LibNetwork.request(path, req, callback);
    }

    /**
     * Recovers by getDeviceId alone, in either mode.
     */
    public static void recoverOrder(OnNetworkCallback callback) {
        LibNetwork.request(NOUSER_RECOVER_ORDER, new ReqInfo(ReqInfo.Method.POST, AppConfig.getApiHost())
                .addBody("device_id", AppConfig.getDeviceId()), callback);
    }

    public static void fulltextRecoverOrder(OnNetworkCallback callback) {
        // Sends every identifier instead of device_id; the custom device id goes under the key
        // custom_devicd_id, sent exactly as written, so any edit to that string changes the field
        // the server receives.
        LibNetwork.request(NOUSER_FULLTEXT_RECOVER_ORDER, new ReqInfo(ReqInfo.Method.POST, AppConfig.getApiHost())
                .addBody("imei", AppConfig.getImei())
                .addBody("oaid", AppConfig.getOaid())
                .addBody("androidid", AppConfig.getAndroidId())
                .addBody("mac", AppConfig.getMac())
                .addBody("custom_devicd_id", AppConfig.getCustomDeviceId()), callback);
    }


}

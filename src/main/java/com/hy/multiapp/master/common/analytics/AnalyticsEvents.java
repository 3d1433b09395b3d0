/*
 * Reports user-action events to the Umeng analytics SDK through MobclickAgent, using the
 * application singleton as context. Each public log method builds a new HashMap of string
 * attributes for one fixed event ID and hands it to sendEvent. sendEvent picks the SDK call by
 * whether that map holds any entries. Methods that take no arguments pass an empty map, so their
 * events go out without attributes. The class keeps no state beyond the constant event IDs, so the
 * methods may be called in any order.
 */
package com.hy.multiapp.master.common.analytics;

import android.content.Context;

import com.hy.multiapp.master.App;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant's string is the event ID sent to MobclickAgent as it is, so editing a value
 * reports the event under a different ID.
 */
public class AnalyticsEvents {

    // 埋点定义
    private static final String ADD_APP_EVENT = "AddApp";                           // 应用添加
    private static final String FIX_APP_EVENT = "FixApp";                           // 应用修复
    private static final String CLICK_MAJIA_ICON_EVENT = "ClickMajiaIcon";          // 点击马甲图标
    private static final String FLT_BTN_CLICK_EVENT = "FltBtnClick";                // 点击APP内的浮动球
    private static final String FLIP_EXIT_EVENT = "FlipExit";

    // 会员业务前端埋点
    private static final String PAGE_VIP_BUY_EVENT = "PageVipBuy";                  // 进入购买界面
    private static final String DO_VIP_BUY_EVENT = "DoVipBuy";                      // 点击购买
    private static final String TIPS_FINISH_VIP_BUY_EVENT = "TipsFinishVipBuy";     // 完成支付提示;

    private static final String OPEN_PRIVATE_SPACE_EVENT = "OpenPrivateSpace";      // 开启私密空间
    private static final String ADD_VIRTUAL_DEVICE_EVENT = "AddVirtualDevice";      // 添加虚拟设备
    private static final String BATCH_ADD_APP_EVENT = "BatchAddApp";                // 批量添加应用
    private static final String CLICK_BATCH_ADD_APP_EVENT = "ClickBatchAddApp";     // 点击批量添加应用
    private static final String CLICK_RECOMMEND_APP_EVENT = "ClickRecommendApp";    // 点击推荐应用
    private static final String DO_RECOVER_ORDER_EVENT = "DoRecoverOrder";          // 点击找回订单
    private static final String TIPS_AD_EVENT = "TipsAd";                           // 广告事件
    private static final String SHARE_APP_EVENT = "ShareApp";                       // 分享应用
    private static final String BD_SEARCH_EVENT = "BdSearch";                       // 百度搜索

    /**
     * With at least one attribute the map goes to onEventObject; with a null or empty map only the
     * event ID goes to onEvent. A map whose only value is null still counts as non-empty, because
     * HashMap keeps the key.
     */
    private static void sendEvent(String event, Map<String, Object> extra) {
        if (extra != null && extra.size() > 0) {
            MobclickAgent.onEventObject(getContext(), event, extra);
        } else {
            MobclickAgent.onEvent(getContext(), event);
        }
    }

    // 埋点：添加应用
    public static void logAddApp(String packageName) {
        // The package name is the event's only attribute; logFixApp and logBatchAddApp send the
        // same key under their own event IDs.
        Map<String, Object> extra = new HashMap<>();
        extra.put("package_name", packageName);
        sendEvent(ADD_APP_EVENT, extra);
    }

    // 埋点：添加虚拟设备
    public static void logAddVirtualDevice(String triggerLogic) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("trigger_logic", triggerLogic);
        sendEvent(ADD_VIRTUAL_DEVICE_EVENT, extra);
    }

    // 埋点：批量添加应用
    public static void logBatchAddApp(String packageName) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("package_name", packageName);
        sendEvent(BATCH_ADD_APP_EVENT, extra);
    }

    // 埋点：百度搜索
    public static void logBdSearch(String wd) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("wd", wd);
        sendEvent(BD_SEARCH_EVENT, extra);
    }

    // 埋点：批量添加应用按钮
    public static void logClickBatchAddApp() {
        // The map stays empty, so sendEvent reports this event through onEvent with no attributes.
        Map<String, Object> extra = new HashMap<>();
        sendEvent(CLICK_BATCH_ADD_APP_EVENT, extra);
    }

    // 埋点：点击马甲图标
    public static void logClickMajiaIcon(int position) {
        Map<String, Object> extra = new HashMap<>();
        // The position is sent as text under position_str, so position 3 becomes the attribute
        // value "3".
        extra.put("position_str", String.valueOf(position));
        sendEvent(CLICK_MAJIA_ICON_EVENT, extra);
    }

    /**
     * Every event uses the application instance from App as context, so callers need no Context of
     * their own.
     */
    private static Context getContext() {
        return App.getInstance();
    }

    // 点击推荐应用
    public static void logClickRecommendApp(String packageName, String triggerLogic, int position) {
        // Sends three attributes, converting the position to a string the same way as
        // logClickMajiaIcon.
        Map<String, Object> extra = new HashMap<>();
        extra.put("package_name", packageName);
        extra.put("trigger_logic", triggerLogic);
        extra.put("position_str", String.valueOf(position));
        sendEvent(CLICK_RECOMMEND_APP_EVENT, extra);
    }

    // 点击找回订单
    public static void logDoRecoverOrder() {
        Map<String, Object> extra = new HashMap<>();
        sendEvent(DO_RECOVER_ORDER_EVENT, extra);
    }

    /**
     * Both payment values are passed on unchanged as strings; the amount is not parsed or checked
     * here.
     */
    public static void logDoVipBuy(String payChannel, String amount) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("pay_channel", payChannel);
        extra.put("amount", amount);
        sendEvent(DO_VIP_BUY_EVENT, extra);
    }

    // - 应用修复
    public static void logFixApp(String packageName) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("package_name", packageName);
        sendEvent(FIX_APP_EVENT, extra);
    }

    public static void logFlipExit() {
        Map<String, Object> extra = new HashMap<>();
        sendEvent(FLIP_EXIT_EVENT, extra);
    }

    public static void logFltBtnClick() {
        Map<String, Object> extra = new HashMap<>();
        sendEvent(FLT_BTN_CLICK_EVENT, extra);
    }

    // 开启私密空间
    public static void logOpenPrivateSpace(String entryType) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("entry_type", entryType);
        sendEvent(OPEN_PRIVATE_SPACE_EVENT, extra);
    }

    // 购买界面
    public static void logPageVipBuy() {
        Map<String, Object> extra = new HashMap<>();
        sendEvent(PAGE_VIP_BUY_EVENT, extra);
    }

    // 分享
    public static void logShareApp(String shareTo) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("share_to", shareTo);
        sendEvent(SHARE_APP_EVENT, extra);
    }

    // 广告
    public static void logTipsAd(String action) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("action", action);
        sendEvent(TIPS_AD_EVENT, extra);
    }

    // 完成支付提示
    public static void logTipsFinishVipBuy() {
        Map<String, Object> extra = new HashMap<>();
        sendEvent(TIPS_FINISH_VIP_BUY_EVENT, extra);
    }
}

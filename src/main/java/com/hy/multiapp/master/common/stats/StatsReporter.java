/*
 * Builds statistics events and sends them to the stats URL from AppConfig. addEvent and the
 * reportPackage helpers stamp each event with the current time and pass it to enqueueEvent.
 * enqueueEvent wraps it in a one-element list, so each event is sent on its own. uploadEvents puts
 * a list into a StatsReport with uid, app version and package name, then posts it as Gson JSON in
 * the "data" body field and ignores the result. ParamBuilder builds JSON parameter strings.
 */
package com.hy.multiapp.master.common.stats;

import com.google.gson.Gson;
import com.hy.multiapp.libnetwork.LibNetwork;
import com.hy.multiapp.libnetwork.bean.ReqInfo;
import com.hy.multiapp.libnetwork.bean.RespInfo;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallback;
import com.hy.multiapp.master.common.AppConfig;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 日志上报工具类，包含安装、运行等事件
 */
public class StatsReporter {
    public StatsReporter() {
    }

    /**
     * Event names passed as the event argument; each one reaches the server as field "b" of its
     * event.
     */
    public static final String GAME_DOWNLOAD = "game_download";      // 游戏下载
    public static final String GAME_INSTALL = "game_install";        // 游戏安装
    public static final String GAME_LAUNCH = "game_launch";          // 游戏启动
    public static final String GAME_PLAY_TIME = "game_play_time";    // 游戏时长

    public static final String AD_REWARD_SHOW = "ad_reward_show";            // 激励广告展示数
    public static final String AD_SPLASH_SHOW = "ad_splash_show";            // 开屏广告展示数
    public static final String AD_FULLVIDEO_SHOW = "ad_fullvideo_show";      // 全屏广告展示数
    public static final String AD_INTERACTION_SHOW = "ad_interaction_show";  // 插屏广告展示数
    public static final String AD_FREE_TIMES = "ad_free_times";

    public static final String GAME_DETAIL_VIEWS = "game_detail_views";      // 游戏详情浏览数

    public static final String PB_GAME_PLAY_TIME = "pb_game_play_time";    // 游戏时长统计

    // 各页面曝光统计
    public static final String EP_HOME_RECENT = "ep_home_recent"; // 首页-最近
    public static final String EP_HOME_T_RECOMMEND = "ep_home_t_recommend";
    public static final String EP_HOME_G_FAVOR = "ep_home_g_favor";
    public static final String EP_HOME_RECOMMEND_1 = "ep_home_recommend_1"; // 首页-推荐1
    public static final String EP_HOME_RECOMMEND_2 = "ep_home_recommend_2"; // 首页-推荐2
    public static final String EP_HOME_RECOMMEND_3 = "ep_home_recommend_3"; // 首页-推荐3
    public static final String EP_HOME_RECOMMEND_4 = "ep_home_recommend_4"; // 首页-推荐4
    public static final String EP_HOME_RECOMMEND_5 = "ep_home_recommend_5"; // 首页-推荐5
    public static final String EP_HOME_RECOMMEND_6 = "ep_home_recommend_6"; // 首页-推荐6
    public static final String EP_HOME_RECOMMEND_7 = "ep_home_recommend_7"; // 首页-推荐7
    public static final String EP_HOME_RECOMMEND_8 = "ep_home_recommend_8"; // 首页-推荐8
    public static final String EP_HOME_E_RECOMMEND = "ep_home_e_recommend";
    public static final String EP_CATEGORY = "ep_category"; // 分类页
    public static final String EP_TAG = "ep_tag"; // 标签页
    public static final String EP_RANKING = "ep_ranking"; // 排行页
    public static final String EP_GAME_DETAIL_RECOMMEND = "ep_game_detail_recommend"; // 游戏详情-相关推荐
    public static final String EP_SEARCH = "ep_search"; // 搜索页
    public static final String EP_MY_GAME = "ep_my_game"; // 我的游戏
    public static final String EP_OTHER = "ep_other";


    private static final int MAX_BATCH_SIZE = 60;
    private static final int INITIAL_RETRY = 0;
    private static Disposable pendingFlush;

    /**
     * A null event is dropped without a request; otherwise one request is made for each event.
     */
    private static void enqueueEvent(StatsEvent event) {
        if (event != null) {
            List<StatsEvent> events = new ArrayList<>();
            events.add(event);
            uploadEvents(events);
        }
    }

    /**
     * 上报包名轻松埋点
     *
     * @param event   事件NAME
     * @param pkgName 包名
     */
    public static void reportPackage(String event, String pkgName) {
        // The parameter string is built by concatenation, giving {"pkg":"<pkgName>"} with pkgName
        // inserted as it is.
        addEvent(event, "{\"pkg\":\"" + pkgName + "\"}");
    }


    /**
     * 上报包名和数值轻松埋点
     *
     * @param event   事件NAME
     * @param pkgName 包名
     * @param value   值
     */
    public static void reportPackageValue(String event, String pkgName, long value) {
        // Produces {"pkg":"<pkgName>","val":<value>}; for example, a value of 30 ends the string
        // with "val":30}.
        addEvent(event, "{\"pkg\":\"" + pkgName + "\",\"val\":" + value + "}");
    }

    /**
     * 添加一条统计事件
     *
     * @param event  事件名
     * @param params 事件参数
     */
    public static void addEvent(String event, String params) {
        StatsEvent statsEvent = new StatsEvent();
        statsEvent.setEvent(event);
        statsEvent.setParams(params);
        // The timestamp is taken here, in epoch milliseconds, when the event is created.
        statsEvent.setTimestamp(System.currentTimeMillis());
        enqueueEvent(statsEvent);
    }

    /**
     * 上传事件列表
     *
     * @param events 事件列表
     */
    public static void uploadEvents(List<StatsEvent> events) {
        // A null or empty list is logged and skipped, so no request is sent.
        if (events == null || events.size() == 0) {
            Timber.i("没有日志事件需要推送");
            return;
        }

        StatsReport report = new StatsReport();
        report.setUid(AppConfig.getUid());
        report.setAppVersion(AppConfig.getAppVersion());
        report.setPackageName(AppConfig.getPackageName());
        report.setEvents(events);
        // Gson writes fields in declaration order and leaves out nulls, giving
        // {"d":package,"b":version,"a":uid,"c":"android","e":[...]} as the value of "data".
        String data = new Gson().toJson(report);
        ReqInfo reqInfo = new ReqInfo(ReqInfo.Method.POST, AppConfig.getStatsUrl());
        reqInfo.addBody("data", data);
        // Both callbacks are empty, so a failed upload is not retried and the events are not kept
        // anywhere.
        LibNetwork.requestStatisticsLog(reqInfo, new OnNetworkCallback() {
            @Override
            public void onSuccess(RespInfo respInfo) {
            }

            @Override
            public void onFailure(Throwable throwable, RespInfo respInfo) {
            }
        });
        // Logged once the request call returns, whatever the callback later reports.
        Timber.i("推送日志事件：%s", data);
    }

    /**
     * 参数生成器
     */
    public static class ParamBuilder {
        /**
         * Created on the first put or toString call, so a builder with no puts yields "{}".
         */
        private JSONObject json;

        /**
         * JSONObject.put throws JSONException for a null name. Any throw is ignored, and the
         * builder is returned for chaining.
         */
        public ParamBuilder putInt(String name, int value) {
            if (json == null) {
                json = new JSONObject();
            }
            try {
                json.put(name, value);
            } catch (Throwable ignore) {
            }
            return this;
        }

        /**
         * A null value removes the name from the object, as JSONObject.put does with null.
         */
        public ParamBuilder putString(String name, String value) {
            if (json == null) {
                json = new JSONObject();
            }
            try {
                json.put(name, value);
            } catch (Throwable ignore) {
            }
            return this;
        }

        @Override
        public String toString() {
            if (json == null) {
                json = new JSONObject();
            }
            return json.toString();
        }
    }
}

/*
 * Builds POST requests for the cfg.hotfix and cfg.ver endpoints, each with os=android, the app
 * version and the channel, and hands them to LibNetwork with the caller's callback. The
 * DefaultHost variants fill in AppConfig.getApiHost() and forward to the methods that take a host,
 * so results arrive only through the callback.
 */
package com.hy.multiapp.master.common.server;

import com.hy.multiapp.libnetwork.LibNetwork;
import com.hy.multiapp.libnetwork.bean.ReqInfo;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallback;
import com.hy.multiapp.master.common.AppConfig;

public class ConfigApi {

    /**
     * Same path and base fields as requestHotfixBasic plus hookmonVer and hookJsonVer, boxed as
     * Integer for the body.
     */
    public static void requestHotfixVersions(String host, String appVer, String channel, int hookmonVer, int hookJsonVer, OnNetworkCallback callback) {
        LibNetwork.request("cfg.hotfix", new ReqInfo(ReqInfo.Method.POST, host)
                .addBody("os", "android")
                .addBody("app_ver", appVer)
                .addBody("channel", channel)
                .addBody("hookmonVer", Integer.valueOf(hookmonVer))
                .addBody("hookJsonVer", Integer.valueOf(hookJsonVer)), callback);
    }

    /**
     * Forwards to requestHotfixBasic, so neither hook version field is sent.
     */
    public static void requestHotfixDefaultHost(String appVer, String channel, OnNetworkCallback callback) {
        requestHotfixBasic(AppConfig.getApiHost(), appVer, channel, callback);
    }

    public static void requestHotfixBasic(String host, String appVer, String channel, OnNetworkCallback callback) {
        LibNetwork.request("cfg.hotfix", new ReqInfo(ReqInfo.Method.POST, host)
                .addBody("os", "android")
                .addBody("app_ver", appVer)
                .addBody("channel", channel), callback);
    }

    public static void requestVersionDefaultHost(String appVer, String channel, OnNetworkCallback callback) {
        requestVersion(AppConfig.getApiHost(), appVer, channel, callback);
    }

    /**
     * Body matches requestHotfixBasic; only the path key differs.
     */
    public static void requestVersion(String host, String appVer, String channel, OnNetworkCallback callback) {
        LibNetwork.request("cfg.ver", new ReqInfo(ReqInfo.Method.POST, host)
                .addBody("os", "android")
                .addBody("app_ver", appVer)
                .addBody("channel", channel), callback);

    }
}

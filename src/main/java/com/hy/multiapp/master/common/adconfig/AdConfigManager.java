/*
 * Keeps an ad configuration available to callers. fetchConfig asks the server asynchronously; on
 * success it keeps the result in a static field and persists it through AppPrefs. getConfig
 * returns the in-memory copy first, then the persisted one, then a new default AdConfigInfo, so it
 * never returns null. A failed or empty response clears only the in-memory copy, so later reads
 * fall back to the last saved config.
 */
package com.hy.multiapp.master.common.adconfig;

import android.content.Context;

import com.hy.multiapp.libnetwork.bean.RespInfo;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallback;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.server.ServerApi;

public class AdConfigManager {

    /**
     * Set only by a successful fetch and never filled from AppPrefs, so until a fetch succeeds
     * every getConfig call reads AppPrefs again.
     */
    private static AdConfigInfo cachedInfo;
    private static Context context;

    public static AdConfigInfo getConfig() {
        if (cachedInfo != null) {
            return cachedInfo;
        } else {
            AdConfigInfo localConfig = loadLocalConfig();
            if (localConfig != null) {
                return localConfig;
            } else {
                return new AdConfigInfo();
            }
        }
    }

    public static void fetchConfig() {
        ServerApi.getAdConfig(new OnNetworkCallback() {
            @Override
            public void onFailure(Throwable error, RespInfo respInfo) {
                cachedInfo = null;
            }

            @Override
            public void onSuccess(RespInfo data) {
                AdConfigInfo configInfo = data.getDataObject(AdConfigInfo.class);
                if (configInfo != null) {
                    cachedInfo = configInfo;
                    saveConfig(configInfo);
                } else {
                    cachedInfo = null;
                }
            }
        });
    }

    private static AdConfigInfo loadLocalConfig() {
        return AppPrefs.getAdConfig();
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }

    private static void saveConfig(AdConfigInfo config) {
        AppPrefs.saveAdConfig(config);
    }
}

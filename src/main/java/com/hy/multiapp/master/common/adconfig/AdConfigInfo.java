package com.hy.multiapp.master.common.adconfig;

/**
 * 云端广告配置 (data of user.nouser.get_ad_cfg). A default instance shows no hot splash.
 */
public class AdConfigInfo {
    private boolean hot_splash_enabled;
    private boolean vip_ad_enabled;

    public boolean isHot_splash_enabled() {
        return hot_splash_enabled;
    }

    public boolean isVip_ad_enabled() {
        return vip_ad_enabled;
    }
}

/*
 * Turns the VIP check result into one of two actions on SwitchIconActivity: a no-VIP tip, or the
 * alias APK download and install.
 */
package com.hy.multiapp.master.m_switchicon;

import com.hy.multiapp.master.common.AppConfig;
import com.hy.multiapp.master.common.api.bean.UserInfo;

class SwitchIconListener implements AppConfig.VipStatusListener {

    final SwitchIconActivity activity;

    SwitchIconListener(SwitchIconActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onNotLogin() {
        activity.tipsNoVip();
    }

    @Override
    public void onNotVip(UserInfo userInfo, boolean isSvip) {
        activity.tipsNoVip();
    }

    @Override
    public void onVip(UserInfo userInfo, boolean isVip,
                      long vipExpire, boolean isExpired) {
        // A VIP whose expiry has passed gets the same tip as a user who is not logged in or not a
        // VIP.
        if (isExpired) {
            activity.tipsNoVip();
        } else {
            activity.downloadAndInstallAliasApk();
        }
    }
}

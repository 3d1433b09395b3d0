/*
 * Receives the result of a VIP status check for one alias APK and reports back to the fragment:
 * load failure, non-VIP and expired VIP all show the no-VIP tip, and only an unexpired VIP starts
 * the download and install.
 */
package com.hy.multiapp.master.m_setting.pwd;

import com.hy.multiapp.master.common.AppConfig;
import com.hy.multiapp.master.common.api.bean.UserInfo;
import com.hy.multiapp.master.m_switchicon.AliasApkData;

class AliasApkVipCheckListener implements AppConfig.VipStatusListener {
    final SwitchIconDetailFragment fragment;
    final AliasApkData aliasApkData;

    AliasApkVipCheckListener(SwitchIconDetailFragment fragment, AliasApkData aliasApkData) {
        this.fragment = fragment;
        this.aliasApkData = aliasApkData;
    }

    @Override
    public void onLoadFailed() {
        fragment.tipsNoVip();
    }

    @Override
    public void onNotVip(UserInfo user, boolean token_is_unavailable) {
        fragment.tipsNoVip();
    }

    @Override
    public void onVipChecked(UserInfo user, boolean has_been_vip, long vip_expire_datetime, boolean is_vip_expired) {
        // Only the expiry flag decides the outcome here; has_been_vip and the expiry time are not
        // used.
        if (is_vip_expired) {
            fragment.tipsNoVip();
        } else {
            // 可以下载 别名APK
            fragment.downloadAndInstallAliasApk(aliasApkData);
        }
    }

}

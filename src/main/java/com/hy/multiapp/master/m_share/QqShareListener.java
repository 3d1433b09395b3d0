/*
 * Handles the three outcomes of a QQ share. Each one clears AppConfig's sharing flag before
 * showing a toast, so the flag is cleared whichever way the share ends.
 */
package com.hy.multiapp.master.m_share;

import com.blankj.utilcode.util.ToastUtils;
import com.hy.multiapp.master.common.AppConfig;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ 分享结果: ends the sharing jump and tells the user.
 */
public class QqShareListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
        AppConfig.setSharing(false);
        ToastUtils.showShort("分享成功");
    }

    @Override
    public void onError(UiError error) {
        AppConfig.setSharing(false);
        // The toast text ends with UiError's own message.
        ToastUtils.showShort("分享失败：" + error.errorMessage);
    }

    @Override
    public void onCancel() {
        AppConfig.setSharing(false);
        ToastUtils.showShort("取消分享");
    }
}

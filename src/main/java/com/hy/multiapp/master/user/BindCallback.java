/*
 * Handles the result of binding a Weixin account from UserActivity. Both outcomes hide the loading
 * popup first. Success refreshes the screen. A CODE_WX_BOUND error asks the user to confirm, then
 * starts a login through the same presenter with a LoginCallback that reaches back to this object
 * for the activity.
 */
package com.hy.multiapp.master.user;

import com.blankj.utilcode.util.ToastUtils;
import com.hy.multiapp.master.common.api.bean.UserInfo;
import com.hy.multiapp.master.common.manager.DialogManager;
import com.hy.multiapp.master.common.widget.LoadingPopupViewCustom;
import com.hy.multiapp.master.m_login.LoginHelper;
import com.hy.multiapp.master.m_login.WeixinLoginHelper;

class BindCallback implements WeixinLoginHelper.WxBindCallback {
    final UserActivity activity;
    final LoadingPopupViewCustom loading;
    final WeixinLoginHelper presenter;

    BindCallback(UserActivity activity, LoadingPopupViewCustom loading, WeixinLoginHelper presenter) {
      this.activity = activity;
      this.loading = loading;
      this.presenter = presenter;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
      DialogManager.hideLoading(loading);
      ToastUtils.showShort("绑定成功");
      activity.refresh();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
      DialogManager.hideLoading(loading);
      if (errorCode == LoginHelper.CODE_WX_BOUND) {
        LoginHelper.showConfirmDialog(activity, LoginHelper.buildWechatBoundMessage(errorMsg), () -> {
          LoadingPopupViewCustom innerLoading = DialogManager.showLoading(activity);
          // Passing this lets LoginCallback refresh the same activity. A new loading popup is
          // needed because the first one is already hidden.
          presenter.startLogin(new LoginCallback(this, innerLoading));
        });
      } else {
        ToastUtils.showShort(errorMsg);
      }
    }
  }

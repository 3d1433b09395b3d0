/*
 * Handles the login that BindCallback starts after the user confirms. It hides its own loading
 * popup and refreshes the bind callback's activity on success. On failure it shows the
 * banned-account notice for code 504, or a generic toast for any other code.
 */
package com.hy.multiapp.master.user;

import com.blankj.utilcode.util.ToastUtils;
import com.hy.multiapp.master.common.api.bean.UserInfo;
import com.hy.multiapp.master.common.manager.DialogManager;
import com.hy.multiapp.master.common.widget.LoadingPopupViewCustom;
import com.hy.multiapp.master.m_login.LoginHelper;
import com.hy.multiapp.master.m_login.WeixinLoginHelper;

class LoginCallback implements WeixinLoginHelper.WxLoginCallback {
    final BindCallback outer;
    final LoadingPopupViewCustom loading;

    LoginCallback(BindCallback outer, LoadingPopupViewCustom loading) {
      this.outer = outer;
      this.loading = loading;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
      DialogManager.hideLoading(loading);
      ToastUtils.showShort("登录成功");
      outer.activity.refresh();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
      DialogManager.hideLoading(loading);
      if (errorCode == 504) {
        LoginHelper.showAccountBanned(outer.activity);
      } else {
        // For codes other than 504, the server's errorMsg is not shown.
        ToastUtils.showShort("登录失败");
      }
    }
  }

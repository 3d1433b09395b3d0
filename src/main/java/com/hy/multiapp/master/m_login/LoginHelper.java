/*
 * Drives account login and binding through three channels: a one-key check that yields an access
 * code, a mobile number plus SMS code, and the WeChat SDK. Entry is through oneKeyLoginOrBind or
 * showLoginPopup. verifyAndProceed runs the pre-check and then logs in, binds, or falls back to
 * the popup, whose send and submit callbacks pick the server call. Each network step shows its own
 * loading dialog and hides it in both success and failure branches, and on success calls the
 * caller's confirm callback. Server codes for an already bound mobile or WeChat account become a
 * prompt to log in to that account instead, and code 504 becomes a banned-account dialog.
 */
package com.hy.multiapp.master.m_login;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.hy.multiapp.libnetwork.bean.RespInfo;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallback;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.api.bean.UserInfo;
import com.hy.multiapp.master.common.AppInfo;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.server.ServerApi;
import com.hy.multiapp.master.common.manager.DialogManager;
import com.hy.multiapp.master.common.widget.LoadingPopupViewCustom;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录/绑定流程辅助：一键登录与绑定、手机号验证码登录与绑定、微信登录与绑定，以及相关提示弹窗。
 */
public class LoginHelper {

    // 微信已被绑定，提示是否登录该账号
    public static final int CODE_WX_BOUND = 10010;
    // 手机号已被绑定，提示是否登录该账号
    public static final int ERR_MOBILE_BOUND = 10020;

    /**
     * 登录弹窗：手机号验证码登录/绑定，微信登录/绑定
     */
    public static void showLoginPopup(Activity act, LoginManager.ConfirmCallback callback, boolean isLogin) {
        //是否已经绑定微信
        UserInfo userInfo = AppPrefs.getUserInfo();
        // A null stored user counts as not WeChat-bound; the popup receives this flag.
        boolean hasWxBound = userInfo != null && userInfo.isIs_bind_wx();
        //构建弹窗
        LoginPopupView loginPopupView = new LoginPopupView(act, hasWxBound, new LoginPopupView.Listener() {
            //发送验证码
            @Override
            public void onSendCode(LoginPopupView popup, String mobile) {
                // Sending picks the endpoint by the mode the popup was opened with.
                if (isLogin) {
                    LoginHelper.sendLoginCode(act, popup, mobile);
                } else {
                    sendBindCode(act, popup, mobile);
                }
            }

            //重新走一键登录或者绑定的校验
            @Override
            public void onRetry(LoginPopupView popup) {
                popup.dismiss();
                // Passing false for fallbackToPopup means a failing re-check only shows a toast
                // and does not reopen the popup it just closed.
                verifyAndProceed(act, callback, false, isLogin);
            }

            //提交验证码，登录或者绑定
            @Override
            public void onSubmitCode(LoginPopupView popup, String mobile, String code) {
                // isLogin() is set by sendLoginCode or sendBindCode once the code request
                // succeeds, so submitting uses the endpoint that issued the code.
                if (popup.isLogin()) {
                    loginWithCode(popup, act, mobile, code, callback);
                } else {
                    bindMobileWithCode(popup, act, mobile, code, callback);
                }
            }

            //微信登录，或者微信绑定
            @Override
            public void onWxBind(LoginPopupView popup) {
                // The popup is closed before the WeChat flow starts and is not reopened if that
                // flow fails.
                popup.dismiss();
                if (isLogin) {
                    startWechatLogin(act, callback);
                } else {
                    bindWechatSdk(act, callback);
                }
            }
        });
        //构建弹窗信息
        new XPopup.Builder(act)
                .isDestroyOnDismiss(true)
                .moveUpToKeyboard(true)
                .popupWidth(ScreenUtils.getScreenWidth())
                .maxWidth(ScreenUtils.getScreenWidth())
                .dismissOnTouchOutside(Boolean.FALSE)
                .asCustom(loginPopupView).show();
    }

    /**
     * 一键登录/绑定入口
     */
    public static void oneKeyLoginOrBind(Activity act, LoginManager.ConfirmCallback callback) {
        //是否已经绑定账号
        boolean hasBound = hasBoundAccount();
        //进入一键登录/绑定流程，校验失败时回退到登录弹窗
        verifyAndProceed(act, callback, true, !hasBound);
    }


    // ===================== 一键登录/绑定流程：校验 → 一键登录 或 一键绑定，需要时弹出登录弹窗 =====================

    public static void verifyAndProceed(Activity act, LoginManager.ConfirmCallback callback, boolean fallbackToPopup, boolean isLogin) {
        //加载对话框
        LoadingPopupViewCustom loading = DialogManager.showLoading(act);

        //预检
        AccountPreChecker preChecker = new AccountPreChecker(act);
        // The pre-check reports its outcome through this callback; the loading dialog is hidden in
        // onFinished and onFail, not in onRequireBind or onSuccess.
        preChecker.check(act, new AccountPreChecker.PreCheckCallback() {
            @Override
            public void onRequireBind() {
                // The popup opens in the same mode as this check, whatever fallbackToPopup says.
                showLoginPopup(act, callback, isLogin);
            }

            @Override
            public void onFinished() {
                DialogManager.hideLoading(loading);
            }

            @Override
            public void onFail(String msg) {
                DialogManager.hideLoading(loading);
                ToastUtils.showShort(msg);
                // Within this class, oneKeyLoginOrBind passes true, the popup's retry passes
                // false, and the mobile-bound re-check passes on the value it was given.
                if (fallbackToPopup) {
                    LoginHelper.showLoginPopup(act, callback, isLogin);
                }
            }

            @Override
            public void onSuccess(String accessCode) {
                // With an access code, login mode goes to oneKeyLogin and bind mode to
                // bindWechatCode, each of which opens a new loading dialog.
                if (isLogin) {
                    oneKeyLogin(act, accessCode, callback);
                } else {
                    bindWechatCode(act, accessCode, callback, fallbackToPopup);
                }
            }
        });
    }

    // ===================== 发起微信登录 =====================

    static void startWechatLogin(Activity act, LoginManager.ConfirmCallback callback) {
        // Package-visible entry point; it only forwards to loginWithWechat.
        loginWithWechat(act, callback);
    }

    // ===================== 一键绑定流程：校验 → 一键绑定 =====================

    private static void bindWechatCode(Activity act, String wxCode, LoginManager.ConfirmCallback callback, boolean fallbackToPopup) {
        LoadingPopupViewCustom loading = DialogManager.showLoading(act);
        // The code passed in is the one-key access code from verifyAndProceed, sent to
        // bindMobile2; no WeChat SDK call happens here.
        ServerApi.bindMobile2(wxCode, new OnNetworkCallback() {
            @Override
            public void onSuccess(RespInfo respInfo) {
                DialogManager.hideLoading(loading);
                ToastUtils.showShort("绑定成功");
                // Records login pattern 3 for a bind, whereas oneKeyLogin and loginWithCode record
                // 4 and the WeChat paths record none here.
                AppPrefs.setUserLoginPattern(3);
                UserInfo loginInfo = respInfo.getDataObject(UserInfo.class);
                UserInfo userInfo = AppPrefs.getUserInfo();
                // Only the mobile is copied into the stored user, and only when a user is stored;
                // otherwise nothing is saved.
                if (userInfo != null) {
                    userInfo.setMobile(loginInfo.getMobile());
                    AppPrefs.saveUserInfo(userInfo);
                }
                if (callback != null) callback.onConfirm();
            }

            @Override
            public void onFailure(Throwable throwable, RespInfo respInfo) {
                DialogManager.hideLoading(loading);
                // 10020 means the mobile is already bound, so the user is offered a login to that
                // account instead of a bind.
                if (respInfo != null && respInfo.getCode() == ERR_MOBILE_BOUND) {
                    //把手机号分离出来
                    String mobile = respInfo.getMsg().substring(0, 11);
                    showConfirmDialog(act, buildMobileBoundMessage(mobile), () -> {
                        // Confirming restarts the check in login mode and carries over
                        // fallbackToPopup.
                        verifyAndProceed(act, callback, fallbackToPopup, true);
                    });
                    return;
                }
                showErrorToast(respInfo, "一键绑定失败");
            }
        });
    }

    // ===================== 绑定：验证码提交 =====================

    private static void bindMobileWithCode(LoginPopupView popup, Activity act, String mobile, String smsCode, LoginManager.ConfirmCallback callback) {
        LoadingPopupViewCustom loading = DialogManager.showLoading(act);
        ServerApi.bindMobile(mobile, smsCode, new OnNetworkCallback() {
            @Override
            public void onSuccess(RespInfo respInfo) {
                DialogManager.hideLoading(loading);
                popup.dismiss();
                ToastUtils.showShort("绑定成功");
                AppPrefs.setUserLoginPattern(3);
                UserInfo loginInfo = respInfo.getDataObject(UserInfo.class);
                UserInfo userInfo = AppPrefs.getUserInfo();
                if (userInfo != null) {
                    userInfo.setMobile(loginInfo.getMobile());
                    AppPrefs.saveUserInfo(userInfo);
                }
                if (callback != null) callback.onConfirm();
            }

            @Override
            public void onFailure(Throwable throwable, RespInfo respInfo) {
                DialogManager.hideLoading(loading);
                // The popup stays open with the code field emptied so a new code can be entered.
                popup.clearCode();
                showErrorToast(respInfo, "绑定失败");
            }
        });
    }

    // ===================== 绑定：微信 SDK 授权 =====================

    private static void bindWechatSdk(Activity act, LoginManager.ConfirmCallback callback) {
        LoadingPopupViewCustom loading = DialogManager.showLoading(act);
        WeixinLoginHelper wxHelper = new WeixinLoginHelper(act);
        wxHelper.startBind(new WeixinLoginHelper.WxBindCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                DialogManager.hideLoading(loading);
                ToastUtils.showShort("绑定成功");
                if (callback != null) callback.onConfirm();
            }

            @Override
            public void onError(int code, String msg) {
                DialogManager.hideLoading(loading);
                // 10010 carries a message in which buildWechatBoundMessage looks for a nickname
                // inside 【】; confirming switches to WeChat login.
                if (code == CODE_WX_BOUND) {
                    showConfirmDialog(act, buildWechatBoundMessage(msg), () -> startWechatLogin(act, callback));
                    return;
                }
                ToastUtils.showShort(msg);
            }
        });
    }

    public static void openCustomerService(Activity act) {
        String weChatAppId = AppInfo.getAppId(act);
        String corpID = AppInfo.getCorpId(act);
        // The API object is created on each call with the app's WeChat app id and is not kept.
        IWXAPI api = WXAPIFactory.createWXAPI(act, weChatAppId);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("请确定手机是否安装微信应用");
            return;
        }
        // If the installed WeChat is too old for customer-service chat, the method returns without
        // any message.
        if (api.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            // The request pairs the corp id from AppInfo with a fixed customer-service URL.
            req.corpId = corpID;
            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
            api.sendReq(req);
        }
    }

    // ===================== 验证码发送：绑定流程 =====================

    private static void sendBindCode(Activity act, LoginPopupView popup, String mobile) {
        //发送中
        LoadingPopupViewCustom loading = DialogManager.showLoading(act);
        ServerApi.verifyCode(mobile, new OnNetworkCallback() {
            @Override
            public void onSuccess(RespInfo respInfo) {
                DialogManager.hideLoading(loading);
                // Marks the popup as bind mode so a later submit calls bindMobileWithCode.
                popup.setIsLogin(false);
                //切换至验证码输入状态
                popup.switchType(LoginPopupView.Step.CODE_INPUT);
            }

            @Override
            public void onFailure(Throwable throwable, RespInfo respInfo) {
                DialogManager.hideLoading(loading);
                // A bound mobile gets its own toast, and the popup does not switch to code input.
                if (respInfo != null && respInfo.getCode() == ERR_MOBILE_BOUND) {
                    ToastUtils.showShort("该手机号已被绑定");
                    return;
                }
                showErrorToast(respInfo, "验证码发送失败！");
            }
        });
    }

    // ===================== 手机号脱敏 =====================

    private static String maskPhone(String mobile) {
        if (mobile != null) {
            // Keeps the first three and last four characters, e.g. 13812345678 becomes
            // 138****5678; null is returned unchanged.
            return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
        }
        return mobile;
    }

    // ===================== 验证码发送：登录流程 =====================

    private static void sendLoginCode(Activity act, LoginPopupView popup, String mobile) {
        //获取登录验证码
        LoadingPopupViewCustom loading = DialogManager.showLoading(act);
        ServerApi.getLoginCode(mobile, new OnNetworkCallback() {
            @Override
            public void onSuccess(RespInfo respInfo) {
                DialogManager.hideLoading(loading);
                // Marks the popup as login mode so a later submit calls loginWithCode.
                popup.setIsLogin(true);
                //切换至验证码输入状态
                popup.switchType(LoginPopupView.Step.CODE_INPUT);
            }

            @Override
            public void onFailure(Throwable throwable, RespInfo respInfo) {
                DialogManager.hideLoading(loading);
                showErrorToast(respInfo, "验证码发送失败！");
            }
        });
    }

    // ===================== 弹窗文案：手机号/微信已绑定 =====================

    public static SpannableStringBuilder buildMobileBoundMessage(String mobile) {
        // The masked number leads the text; for an 11-digit mobile it is also 11 characters long.
        String desc = String.format("%s已被绑定，是否登录该账号？", LoginHelper.maskPhone(mobile));

        SpannableStringBuilder style = new SpannableStringBuilder().append(desc);
        // Colors the first mobile.length() characters, which for an 11-digit number is exactly the
        // masked 138****5678 prefix.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#6FA9D6")), 0, mobile.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return style;
    }

    public static SpannableStringBuilder buildWechatBoundMessage(String wxNickname) {
        // Greedy match: the group spans from the first 【 to the last 】, e.g. 微信【Tom】已绑定 yields
        // Tom.
        Pattern pattern = Pattern.compile("【(.*)】");
        Matcher matcher = pattern.matcher(wxNickname);

        String nickname = null;
        if (matcher.find()) {
            nickname = matcher.group(1);
        }

        SpannableStringBuilder style = new SpannableStringBuilder();
        // Without bracketed text, the message omits the nickname and no color is applied.
        if (nickname == null) {
            style.append("该微信已被绑定，是否登录该账号？");
        } else {
            style.append(String.format("该微信(%s)已被绑定，是否登录该账号？", nickname));
            // Offset 4 skips the four characters 该微信(, so for Tom the span covers indices 4 to 7,
            // exactly the nickname.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#6FA9D6")), 4, nickname.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }

    // ===================== 当前账号是否已绑定 =====================

    public static boolean hasBoundAccount() {
        UserInfo userInfo = AppPrefs.getUserInfo();
        // True when a stored user has WeChat bound or a non-empty mobile; no stored user means
        // false. oneKeyLoginOrBind runs in bind mode when this is true and in login mode
        // otherwise.
        return userInfo != null && (userInfo.isIs_bind_wx() || !TextUtils.isEmpty(userInfo.getMobile()));
    }

    // ===================== 一键登录 =====================

    private static void oneKeyLogin(Activity act, String accessCode, LoginManager.ConfirmCallback callback) {
        LoadingPopupViewCustom loading = DialogManager.showLoading(act);
        ServerApi.loginByAccessToken(accessCode, new OnNetworkCallback() {
            @Override
            public void onSuccess(RespInfo respInfo) {
                DialogManager.hideLoading(loading);
                ToastUtils.showShort("登录成功");
                // Login pattern 4 is recorded before handleLoginResponse processes the response.
                AppPrefs.setUserLoginPattern(4);
                LoginManager.handleLoginResponse(respInfo);
                if (callback != null) callback.onConfirm();
            }

            @Override
            public void onFailure(Throwable throwable, RespInfo respInfo) {
                DialogManager.hideLoading(loading);
                // Code 504 is treated as a banned account and shows the appeal dialog instead of a
                // toast.
                if (respInfo != null && respInfo.getCode() == 504) {
                    showAccountBanned(act);
                    return;
                }
                showErrorToast(respInfo, "一键登录失败");
            }
        });
    }

    // ===================== 登录：手机号 + 验证码 =====================

    private static void loginWithCode(LoginPopupView popup, Activity act, String mobile, String smsCode, LoginManager.ConfirmCallback callback) {
        LoadingPopupViewCustom loading = DialogManager.showLoading(act);
        ServerApi.loginByPhone(mobile, smsCode, new OnNetworkCallback() {
            @Override
            public void onSuccess(RespInfo respInfo) {
                DialogManager.hideLoading(loading);
                popup.dismiss();
                ToastUtils.showShort("登录成功");
                AppPrefs.setUserLoginPattern(4);
                LoginManager.handleLoginResponse(respInfo);
                if (callback != null) callback.onConfirm();
            }

            @Override
            public void onFailure(Throwable throwable, RespInfo respInfo) {
                DialogManager.hideLoading(loading);
                // The code field is cleared on every failure; only the 504 case also closes the
                // popup before the banned dialog.
                popup.clearCode();
                if (respInfo != null && respInfo.getCode() == 504) {
                    popup.dismiss();
                    showAccountBanned(act);
                } else {
                    showErrorToast(respInfo, "登录失败");
                }
            }
        });
    }

    // ===================== 登录：微信 SDK =====================

    private static void loginWithWechat(Activity act, LoginManager.ConfirmCallback callback) {
        WeixinLoginHelper wxHelper = new WeixinLoginHelper(act);
        // The install check comes before the loading dialog, so an early return leaves nothing to
        // hide.
        if (!wxHelper.isWxInstalled()) {
            ToastUtils.showShort(R.string.wx_not_installed);
            return;
        }

        LoadingPopupViewCustom loading = DialogManager.showLoading(act);
        wxHelper.startLogin(new WeixinLoginHelper.WxLoginCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                DialogManager.hideLoading(loading);
                ToastUtils.showShort("登录成功");
                // AppPrefs and LoginManager are not touched here, unlike in oneKeyLogin and
                // loginWithCode.
                if (callback != null) callback.onConfirm();
            }

            @Override
            public void onError(int code, String msg) {
                DialogManager.hideLoading(loading);
                if (code == 504) {
                    showAccountBanned(act);
                    return;
                }
                ToastUtils.showShort(msg);
            }
        });
    }

    // ===================== 弹窗：账号被封禁 =====================

    public static void showAccountBanned(Activity act) {
        // Empty title; the acknowledge button has no action, and the appeal button opens WeChat
        // customer service.
        DialogManager.showConfirm(
                act,
                "",
                "该账号已被封禁，不可登录",
                "我知道了", null,
                "去申诉", () -> {
                    LoginHelper.openCustomerService(act);
                }
        );
    }

    public static void showConfirmDialog(Activity act, CharSequence content, OnCancelListener positiveRunnable) {
        // The login button runs the given action and cancel does nothing; the action arrives typed
        // as an OnCancelListener.
        DialogManager.showConfirm(act, "温馨提示", content, "登录", positiveRunnable, "取消", null);
    }

    // ===================== 通用提示 =====================

    private static void showErrorToast(RespInfo respInfo, String fallback) {
        // Prefers a non-empty server message; a null response or empty message falls back to the
        // given text.
        ToastUtils.showShort(respInfo != null && !TextUtils.isEmpty(respInfo.getMsg()) ? respInfo.getMsg() : fallback);
    }

}

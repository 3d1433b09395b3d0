/*
 * Runs a WeChat authorization round trip and turns the returned code into either a login or an
 * account binding on the server. The constructor registers the app with the SDK and subscribes
 * this object to EventBus. startLogin or startBind sends the auth request and records the request
 * type and its listener; the SDK's answer comes back as a WxLoginEvent on the main thread. On
 * success the code goes to ServerApi.loginByWx or bindWx, whose results update AppPrefs and reach
 * the listener. unregister ends the EventBus subscription once the helper is no longer needed.
 */
package com.hy.multiapp.master.m_login;

import android.app.Activity;
import android.text.TextUtils;

import com.hy.multiapp.libnetwork.bean.RespInfo;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallback;
import com.hy.multiapp.master.common.AppConfig;
import com.hy.multiapp.master.common.AppInfo;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.api.bean.BindWeixinResponse;
import com.hy.multiapp.master.common.api.bean.UserInfo;
import com.hy.multiapp.master.common.events.WxLoginEvent;
import com.hy.multiapp.master.common.server.ServerApi;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 微信登录或获取授权 帮助类
 */
public class WeixinLoginHelper {
    private Activity activity;

    private IWXAPI wxApi;

    private String appId;

    private final static int TYPE_NONE = 0;
    private final static int TYPE_BIND = 1;
    private final static int TYPE_LOGIN = 2;

    //标记新的微信帖子请求，过滤其他的帖子响应
    private boolean awaitingWxResponse = false;
    //0 - none, 1- bind, 2- login
    private int requestType = TYPE_NONE;

    private WxLoginCallback loginListener;
    private WxBindCallback bindListener;

    public WeixinLoginHelper(Activity activity) {
        this.activity = activity;
        appId = AppInfo.getWxAppId(activity);
        wxApi = WXAPIFactory.createWXAPI(activity, appId, true);
        wxApi.registerApp(appId);
        EventBus.getDefault().register(this);
    }

    public boolean isWxInstalled() {
        if (wxApi == null)
            return false;
        return wxApi.isWXAppInstalled();
    }

    /**
     * 调用微信授权和确认
     */
    public void startLogin(WxLoginCallback listener) {
        // Only one listener is kept at a time; starting a login clears the bind listener, and
        // startBind does the reverse.
        sendAuthRequest(TYPE_LOGIN);
        this.bindListener = null;
        this.loginListener = listener;
    }

    /**
     * 调用微信授权和确认
     */
    public void startBind(WxBindCallback listener) {
        sendAuthRequest(TYPE_BIND);
        this.bindListener = listener;
        this.loginListener = null;
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * 微信授权和确认请求
     */
    private void sendAuthRequest(int requestType) {
        // state is a fixed string and is not checked when the response arrives.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        wxApi.sendReq(req);

        //标记正在微信授权请求

        AppConfig.setWxAuthPending(true);
        // Besides the shared pending flag in AppConfig, this object's own flag lets
        // onWxAuthResponse ignore events it did not ask for.
        awaitingWxResponse = true;
        // Any type other than bind or login is stored as TYPE_NONE, for which currentListener
        // returns null and the response is dropped.
        switch (requestType) {
            case TYPE_BIND:
            case TYPE_LOGIN:
                this.requestType = requestType;
                break;
            default:
                this.requestType = TYPE_NONE;
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxAuthResponse(WxLoginEvent event) {
        // Only the first event after a request is handled; later or unrequested events are
        // ignored.
        if (!awaitingWxResponse)
            return;

        // Called before the listener check, so it runs even when the response is dropped or the
        // user cancels.
        AppConfig.scheduleWxAuthReset(false, 1000L);
        awaitingWxResponse = false;

        WeixinResultListener listener = currentListener();
        if (listener == null)
            return;

        BaseResp resp = event.getResponse();
        // Every error path reports code -1 with a fixed message; only ERR_OK, where resp is a
        // SendAuth.Resp carrying the auth code, goes on to the server.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                String code = ((SendAuth.Resp) resp).code;
                if (this.requestType == TYPE_BIND)
                    requestBindWeixin(code);
                else if (this.requestType == TYPE_LOGIN)
                    requestLoginWeixin(code);
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                listener.onError(-1, "用户取消");
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                listener.onError(-1, "用户拒绝授权");
                break;

            default:
                listener.onError(-1, "未知错误");
                break;
        }
    }

    /**
     * Saves the server's user, marks login pattern 2 and hands the user to the listener.
     */
    private void requestLoginWeixin(String code) {
        // The listener of the request that sent this code, not of any request started later.
        final WeixinResultListener listener = currentListener();
        ServerApi.loginByWx(code, new OnNetworkCallback() {
            @Override
            public void onSuccess(RespInfo respInfo) {
                UserInfo userInfo = respInfo.getDataObject(UserInfo.class);
                // A null user is not saved, but the login pattern is still set and onSuccess
                // receives null.
                if (userInfo != null)
                    AppPrefs.saveUserInfo(userInfo);

                //缓存
                AppPrefs.setUserLoginPattern(2);

                listener.onSuccess(userInfo);
            }

            @Override
            public void onFailure(Throwable t, RespInfo respInfo) {
                // Failures with a non-empty server message pass the server's code and message;
                // otherwise the code is -1 and the message comes from the throwable.
                if (respInfo != null && !TextUtils.isEmpty(respInfo.getMsg()))
                    listener.onError(respInfo.getCode(), respInfo.getMsg());
                else {
                    t.printStackTrace();
                    listener.onError(-1, t.getLocalizedMessage());
                }
            }
        });
    }

    public interface WeixinResultListener {
        void onSuccess(UserInfo userInfo);

        void onError(int errCode, String errMsg);
    }

    /**
     * Picks the listener by requestType, so it must be read while requestType still matches the
     * request being answered.
     */
    private WeixinResultListener currentListener() {
        if (requestType == TYPE_BIND)
            return bindListener;
        else if (requestType == TYPE_LOGIN)
            return loginListener;
        return null;
    }

    public interface WxLoginCallback extends WeixinResultListener {
    }

    public interface WxBindCallback extends WeixinResultListener {
    }

    /**
     * 微信绑定请求
     */
    private void requestBindWeixin(String code) {
        // The listener of the request that sent this code, not of any request started later.
        final WeixinResultListener listener = currentListener();
        ServerApi.bindWx(code, new OnNetworkCallback() {
            @Override
            public void onSuccess(RespInfo respInfo) {
                // Expects a user already stored in AppPrefs; copies nickname and head icon from
                // the server answer into it, sets the WeChat-bound flag that hasBoundAccount
                // checks, and marks login pattern 1.
                BindWeixinResponse bindWeixinResponse
                        = respInfo.getDataObject(BindWeixinResponse.class);
                UserInfo userInfo = AppPrefs.getUserInfo();
                userInfo.setNickname(bindWeixinResponse.getNickname());
                userInfo.setHead_icon(bindWeixinResponse.getHead_icon());
                userInfo.setIs_bind_wx(true);
                AppPrefs.saveUserInfo(userInfo);

                //缓存
                AppPrefs.setUserLoginPattern(1);

                listener.onSuccess(userInfo);
            }

            @Override
            public void onFailure(Throwable t, RespInfo respInfo) {
                if (respInfo != null && !TextUtils.isEmpty(respInfo.getMsg()))
                    listener.onError(respInfo.getCode(), respInfo.getMsg());
                else {
                    t.printStackTrace();
                    listener.onError(-1, t.getLocalizedMessage());
                }
            }
        });
    }
}

/*
 * Routes a payment order, given as JSON, to one of three flows: an H5 payment screen, a WeChat
 * mini program launch, or a native WeChat Pay request through the OpenSDK. The constructor creates
 * the WeChat API object, registers the app id with it and subscribes this handler to the default
 * EventBus, where it stays until unregister is called. pay stores the callback and runs parsing
 * and dispatch on the UI thread. Only a native request that WeChat accepted sets awaitingResult;
 * onPayResult then consumes the next WxPayEvent and passes its error code, message, transaction
 * and openId to the callback, dropping events that arrive while nothing is pending.
 */
package com.hy.multiapp.master.m_pay.wxpay;

import android.app.Activity;
import android.text.TextUtils;

import com.hy.multiapp.master.common.api.bean.PayOrderInfo;
import com.hy.multiapp.master.common.AppInfo;
import com.hy.multiapp.master.common.events.WxPayEvent;
import com.hy.multiapp.master.m_pay.HyH5PayActivity;
import com.hy.multiapp.master.m_pay.PayCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.wrapper.utils.GsonUtil;

import timber.log.Timber;

public class PayHandler {
    private PayCallback payCallback;
    private Activity activity;
    private String appId;
    private IWXAPI wxApi;
    /**
     * Set only after sendReq returns true and cleared by the first event that follows, so each
     * accepted request yields at most one callback.
     */
    private boolean awaitingResult = false;   // 是否正在等待结果回调

    public PayHandler(Activity activity) {
        this.activity = activity;

        // The same app id is used both to create the API object and to register it, so WeChat
        // routes responses back to this app.
        this.appId = AppInfo.getWxAppId(activity);
        // 通过WXAPIFactory工厂，获取 IWXAPI 的示例
        wxApi = WXAPIFactory.createWXAPI(activity, appId, false);
        // 将应用的 appId 注册到微信
        wxApi.registerApp(this.appId);

        // From here on onPayResult receives every posted WxPayEvent until unregister is called.
        EventBus.getDefault().register(this);
    }

    /**
     * Copies the prepared, signed order fields into a PayReq; a null order sends nothing. The sign
     * type is fixed to HMAC-SHA256, so it has to match how the order was signed.
     */
    private void sendPayRequest(PayOrderInfo payOrderInfo) {
        if (payOrderInfo != null) {
            PayReq req = new PayReq();
            req.signType = "HMAC-SHA256";
            req.appId = payOrderInfo.getAppid();
            req.partnerId = payOrderInfo.getPartnerid();              //商户号
            req.prepayId = payOrderInfo.getPrepayid();                //预支付交易会话id
            req.nonceStr = payOrderInfo.getNoncestr();                //随机字符串
            req.timeStamp = payOrderInfo.getTimestamp();              //时间戳
            req.packageValue = payOrderInfo.getPkg();                 //扩展字段
            req.sign = payOrderInfo.getSign();
            req.extData = "app data"; // optional 用任意字符串来附加信息
            // If sendReq returns false, awaitingResult stays false and no callback will come for
            // this attempt.
            final boolean success = wxApi.sendReq(req);
            if (success) {
                awaitingResult = true;
            }
            Timber.e("wx_api.sendReq(req) = " + String.valueOf(success));
        }
    }

    /**
     * 打开微信小程序
     *
     * @param userName         小程序的原始id
     * @param path             要打开的小程序的path
     * @param miniprogramType  小程序版本类型
     */
    private void launchMiniProgram(String userName, String path, int miniprogramType) {
        // awaitingResult is not set for a mini program launch, so this handler reports no result
        // for that flow.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = miniprogramType; //正式版:0，测试版:1，体验版:2
        wxApi.sendReq(req);
    }

    public boolean isWxInstalled() {
        if (wxApi == null) return false;
        return wxApi.isWXAppInstalled();
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(WxPayEvent event) {
        // Ignores events that were not triggered by a request this handler sent.
        if (!awaitingResult) return;
        awaitingResult = false;

        // The flag is cleared before this check, so with no callback the response is simply
        // discarded.
        if (payCallback != null) {
            BaseResp response = event.getResponse();
            payCallback.onResult(response.errCode, response.errStr, response.transaction, response.openId);
        }
    }

    /**
     * The callback is replaced before the empty check, so an empty JSON still overwrites the
     * previous callback while sending nothing. runOnUiThread runs the body at once when already on
     * the UI thread and posts it otherwise.
     */
    public void pay(Activity activity, String payJson, PayCallback payCallback) {
        this.payCallback = payCallback;
        if (TextUtils.isEmpty(payJson)) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    PayOrderInfo payOrderInfo = GsonUtil.fromJson(payJson, PayOrderInfo.class);
                    // Stays true when the type is missing or is neither "h5" nor "minipg", which
                    // falls back to a native WeChat Pay request; a null parse result also reaches
                    // sendPayRequest, which ignores it.
                    boolean canPayByWx = true;
                    if (payOrderInfo != null) {
                        String type = payOrderInfo.getType();
                        if (type != null) {
                            // Lowercasing with Locale.ROOT matches "H5" or "MINIPG" the same way
                            // on every device locale.
                            String tempType = type.toLowerCase(Locale.ROOT);
                            if (TextUtils.equals(tempType, "h5")) {
                                HyH5PayActivity.start(activity, payOrderInfo.getUrl(), payOrderInfo.getScheme());
                                canPayByWx = false;
                            } else if (TextUtils.equals(tempType, "minipg")) {
                                try {
                                    String api = payOrderInfo.getUrl();
                                    String preOrder = payOrderInfo.getPre_order();
                                    String originalId = payOrderInfo.getOriginalid();
                                    // Only the api value is URL-encoded; pre_order is appended as
                                    // is. Example: path "pages/pay", pre_order "42", api "a/b?c=d"
                                    // gives "pages/pay?pre_order=42&api=a%2Fb%3Fc%3Dd".
                                    String path = payOrderInfo.getPath() + "?pre_order=" + preOrder + "&api=" + URLEncoder.encode(api, "UTF-8");
                                    // 0：正式版打开微信小程序
                                    // 1：开发版打开微信小程序
                                    // 2：体验版打开微信小程序
                                    int miniprogramType = payOrderInfo.isSandbox() ? 2 : 0;
                                    launchMiniProgram(originalId, path, miniprogramType);
                                    canPayByWx = false;
                                } catch (UnsupportedEncodingException e) {
                                    // An encoding failure also clears canPayByWx, so the order
                                    // never falls through to a native pay request.
                                    canPayByWx = false;
                                }
                            }
                        }
                    }
                    if (canPayByWx) {
                        sendPayRequest(payOrderInfo);
                    }
                } catch (Throwable throwable) {
                    // Parse or launch errors are only printed; the callback is not invoked for
                    // them.
                    throwable.printStackTrace();
                }
            }
        });
    }

}

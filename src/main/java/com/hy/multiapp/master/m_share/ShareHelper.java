/*
 * Shares a link to QQ or WeChat from an activity. The constructor builds both SDK clients once,
 * and each share method then fills a request and hands it to its SDK. Both methods set the
 * app-wide sharing flag in AppConfig just before sending.
 */
package com.hy.multiapp.master.m_share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.hy.multiapp.master.common.AppConfig;
import com.hy.multiapp.master.common.AppInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class ShareHelper {
    private final Activity activity;
    private final IWXAPI wxApi;
    Tencent tencent;
    /**
     * Set as the transaction of every WeChat request, so replies from WeChat can be matched to
     * these shares.
     */
    public static final String TRANSACTION_TAG = "WX_SHARE";

    public ShareHelper(Activity activity) {
        this.activity = activity;
        wxApi = WXAPIFactory.createWXAPI(activity, AppInfo.getWxAppId(activity), false);
        // Runs before createInstance so the permission flag is already set when the QQ instance is
        // created.
        Tencent.setIsPermissionGranted(true, Build.MODEL);
        tencent = Tencent.createInstance(AppInfo.getQqAppId(activity), activity.getApplicationContext());
    }


    /**
     * @param title         文章标题
     * @param summary       文章描述
     * @param targetUrl     文章链接
     * @param hideQzoneItem 是否隐藏QQ空间选项
     */

    public void shareToQq(String title, String summary, String targetUrl, boolean hideQzoneItem) {
        // The QQ SDK reads these bundle keys, and the share result is delivered to the
        // QqShareListener passed below.
        final Bundle qq_params = new Bundle();
        qq_params.putInt("req_type", 1);
        qq_params.putString("title", title);
        qq_params.putString("summary", summary);
        qq_params.putString("targetUrl", targetUrl);
        qq_params.putString("appName", "无限分身");
        if (hideQzoneItem) {
            qq_params.putInt("cflag", 2);
        } else {
            qq_params.putInt("cflag", 1);
        }
        AppConfig.setSharing(true);
        tencent.shareToQQ(activity, qq_params, new QqShareListener());
    }


    public void shareToWeChat(String title, String content, String linkUrl, Bitmap appBitmap, boolean isShareToSession) {
        // If WeChat is not installed, the method only shows a toast and returns, and the sharing
        // flag stays untouched.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showShort("您还没有安装微信");
            return;
        }
        //创建分享到微信的网页对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = linkUrl;                            //设置网页链接地址
        //创建微信分享消息对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        // The thumbnail is optional; with a null bitmap the message is sent without one.
        if (appBitmap != null) {
            msg.setThumbImage(appBitmap);//分享图标
        }
        //创建发给微信的请求消息
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = TRANSACTION_TAG;
        req.message = msg;
        // isShareToSession true targets a session and false targets the timeline.
        req.scene = isShareToSession ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;
        AppConfig.setSharing(true);
        wxApi.sendReq(req);

    }

}

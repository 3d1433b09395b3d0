/*
 * Receives WeChat Open SDK callbacks and turns them into app state. An authorisation response is
 * posted on EventBus as a WxLoginEvent, and a share response clears the sharing flag in AppConfig.
 * handleIntent in onCreate and onNewIntent dispatches to onReq or onResp, and each of those
 * finishes the activity.
 */
package com.hy.multiapp.master.wxfs.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hy.multiapp.master.common.AppConfig;
import com.hy.multiapp.master.common.AppInfo;
import com.hy.multiapp.master.common.events.WxLoginEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat returns here (app id + ".wxapi.WXEntryActivity"): an authorisation reply goes to
 * WeixinLoginHelper as a WxLoginEvent; a share reply ends the sharing jump.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, AppInfo.getWxAppId(this), false);
        // When the SDK cannot handle the intent, no callback will arrive to finish the activity,
        // so it finishes here.
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent just delivered.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not acted on; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            EventBus.getDefault().post(new WxLoginEvent(resp));
        } else if (resp instanceof SendMessageToWX.Resp) {
            AppConfig.setSharing(false);
        }
        finish();
    }
}

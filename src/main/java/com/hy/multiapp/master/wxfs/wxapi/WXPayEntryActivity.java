package com.hy.multiapp.master.wxfs.wxapi;

import com.hy.multiapp.master.common.events.WxPayEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat returns a payment here (app id + ".wxapi.WXPayEntryActivity"); the reply goes to
 * PayHandler as a WxPayEvent.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new WxPayEvent(resp));
        }
        finish();
    }
}

/*
 * Keeps an OpenSDK BaseResp private, fixed at construction and exposed through getResponse().
 */
package com.hy.multiapp.master.common.events;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WxPayEvent {
    private BaseResp response;

    public WxPayEvent(BaseResp response) {
        this.response = response;
    }

    public BaseResp getResponse() {
        return response;
    }
}

// Stand-in for the Klevin SDK core's "klevin_init" handler: answers the page with
// {"mute": .., "template": .., "orientation": ..}.
package com.tencent.klevin.base.webview.js.handler;

import com.tencent.klevin.base.webview.js.JsBridge;
import com.tencent.klevin.base.webview.message.BridgeMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class InitHandler implements BridgeHandler {
    private final String mute;
    private final String template;
    private final String orientation;

    public InitHandler(String mute, String template, String orientation) {
        this.mute = mute;
        this.template = template;
        this.orientation = orientation;
    }

    @Override
    public void handle(BridgeMessage message, JsBridge.ResponseCallback callback) {
        try {
            callback.onCallback(new JSONObject().put("mute", mute).put("template", template)
                    .put("orientation", orientation));
        } catch (JSONException e) {
            onFailure(e.toString());
        }
    }

    @Override
    public void onFailure(String errMsg) {
    }
}

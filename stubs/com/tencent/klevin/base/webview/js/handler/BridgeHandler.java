// Stand-in for the Klevin SDK core's JS bridge handler.
package com.tencent.klevin.base.webview.js.handler;

import com.tencent.klevin.base.webview.js.JsBridge;
import com.tencent.klevin.base.webview.message.BridgeMessage;

public interface BridgeHandler {
    void handle(BridgeMessage message, JsBridge.ResponseCallback callback);

    void onFailure(String errMsg);
}

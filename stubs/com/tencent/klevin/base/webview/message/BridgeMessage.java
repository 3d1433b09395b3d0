// Stand-in for the Klevin SDK core's JS bridge message: data is the JSON text the page sent.
package com.tencent.klevin.base.webview.message;

public class BridgeMessage {
    public Object data;

    public BridgeMessage(Object data) {
        this.data = data;
    }
}

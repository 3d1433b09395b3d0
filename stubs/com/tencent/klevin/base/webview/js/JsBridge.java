// Stand-in for the Klevin SDK core's JS bridge. The page calls
// window.klevinBridge.send(handlerName, jsonData, callbackId); the handler runs on the main thread
// and its answer goes back through window.klevinCallback(callbackId, answer). Native events reach
// window.klevinEvent(name), and native calls window.klevinHandle(name, data), whose return value
// is handed to the ResponseCallback.
package com.tencent.klevin.base.webview.js;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.tencent.klevin.base.webview.js.handler.BridgeHandler;
import com.tencent.klevin.base.webview.message.BridgeMessage;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JsBridge {
    public static final String NAME = "klevinBridge";

    private final WebView webView;
    private final Map<String, BridgeHandler> handlers = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface ResponseCallback {
        void onCallback(Object data);
    }

    public JsBridge(WebView webView) {
        this.webView = webView;
        webView.addJavascriptInterface(this, NAME);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    @JavascriptInterface
    public void send(final String name, final String data, final String callbackId) {
        final BridgeHandler handler = handlers.get(name);
        if (handler == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    handler.handle(new BridgeMessage(data), new ResponseCallback() {
                        @Override
                        public void onCallback(Object answer) {
                            webView.evaluateJavascript("window.klevinCallback && klevinCallback("
                                    + JSONObject.quote(String.valueOf(callbackId)) + ", " + answer + ")", null);
                        }
                    });
                } catch (RuntimeException e) {
                    handler.onFailure(e.toString());
                }
            }
        });
    }

    public void dispatchEvent(String name) {
        webView.evaluateJavascript("window.klevinEvent && klevinEvent(" + JSONObject.quote(name) + ")", null);
    }

    public void callHandler(String name, Object data, final ResponseCallback callback) {
        String arg = data == null ? "null" : JSONObject.quote(data.toString());
        webView.evaluateJavascript("window.klevinHandle && klevinHandle(" + JSONObject.quote(name) + ", " + arg + ")",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (callback != null) {
                            callback.onCallback(value);
                        }
                    }
                });
    }
}

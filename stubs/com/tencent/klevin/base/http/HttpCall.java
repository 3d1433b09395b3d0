// Stand-in for the Klevin SDK core's HTTP call: runs the request with HttpURLConnection on a
// background thread and answers the callback from there.
package com.tencent.klevin.base.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpCall {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final HttpRequest request;

    HttpCall(HttpRequest request) {
        this.request = request;
    }

    public void enqueue(final HttpCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                    connection.setRequestMethod(request.method);
                    connection.setConnectTimeout(request.timeoutSeconds * 1000);
                    connection.setReadTimeout(request.timeoutSeconds * 1000);
                    response = new HttpResponse(connection.getResponseCode(), connection.getResponseMessage());
                    InputStream in = response.isSuccessful() ? connection.getInputStream() : connection.getErrorStream();
                    if (in != null) {
                        in.close();
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    callback.onFailure(HttpCall.this, e);
                    return;
                }
                callback.onResponse(HttpCall.this, response);
            }
        });
    }
}

// Stand-in for the Klevin SDK core's HTTP request (okhttp-like builder).
package com.tencent.klevin.base.http;

public class HttpRequest {
    String url;
    String method = "GET";
    int timeoutSeconds = 10;

    public static class Builder {
        private final HttpRequest request = new HttpRequest();

        public Builder url(String url) {
            request.url = url;
            return this;
        }

        public Builder get() {
            request.method = "GET";
            return this;
        }

        public HttpRequest build() {
            return request;
        }
    }
}

// Stand-in for the Klevin SDK core's HTTP client.
package com.tencent.klevin.base.http;

public class HttpClient {
    public static HttpCall newCall(HttpRequest request) {
        return new HttpCall(request);
    }
}

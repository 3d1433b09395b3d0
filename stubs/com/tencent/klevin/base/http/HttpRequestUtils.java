// Stand-in for the Klevin SDK core's HTTP request helpers.
package com.tencent.klevin.base.http;

public class HttpRequestUtils {
    public static void setTimeout(HttpRequest request, int seconds) {
        request.timeoutSeconds = seconds;
    }
}

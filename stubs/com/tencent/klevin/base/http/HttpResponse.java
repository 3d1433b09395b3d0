// Stand-in for the Klevin SDK core's HTTP response.
package com.tencent.klevin.base.http;

public class HttpResponse {
    private final int code;
    private final String message;

    HttpResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}

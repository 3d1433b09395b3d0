package com.hy.multiapp.libnetwork.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Where a request goes and the params of its body. Null values are kept here and left out of the
 * request.
 */
public class ReqInfo {
    public enum Method {
        POST
    }

    private final Method method;
    private final String host;
    private final Map<String, Object> body = new LinkedHashMap<>();

    public ReqInfo(Method method, String host) {
        this.method = method;
        this.host = host;
    }

    public ReqInfo addBody(String key, Object value) {
        body.put(key, value);
        return this;
    }

    public Method getMethod() {
        return method;
    }

    public String getHost() {
        return host;
    }

    public Map<String, Object> getBody() {
        return body;
    }
}

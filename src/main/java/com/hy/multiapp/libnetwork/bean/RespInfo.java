package com.hy.multiapp.libnetwork.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * A reply envelope: {code, msg, ts (server time, ms), time (server time, s), data}.
 */
public class RespInfo {
    private static final Gson GSON = new Gson();

    private int code;
    private String msg;
    private long ts;
    private long time;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getTs() {
        return ts;
    }

    public long getTime() {
        return time;
    }

    /** data as the given class; null when there is none or it doesn't fit. */
    public <T> T getDataObject(Class<T> clazz) {
        return getDataObject((Type) clazz);
    }

    public <T> T getDataObject(Type type) {
        if (data == null || data.isJsonNull()) return null;
        try {
            return GSON.fromJson(data, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}

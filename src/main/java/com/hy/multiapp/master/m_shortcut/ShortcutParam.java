/*
 * Holds shortcut launch settings as a string-keyed map that round-trips through JSON with
 * GsonUtil; typed getters fall back to defaults rather than throwing.
 */
package com.hy.multiapp.master.m_shortcut;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import rxhttp.wrapper.utils.GsonUtil;

public class ShortcutParam {
    private Map<String, Object> values;

    public ShortcutParam() {
        values = new HashMap<>();
    }

    public static ShortcutParam fromJson(String json) {
        Map<String, Object> map = GsonUtil.getObject(json, new TypeToken<Map<String, Object>>() {
        }.getType()
        );

        if (map == null) {
            return null;
        }


        return new ShortcutParam(map);
    }

    public int getInt(String key) {
        try {
            Object obj = values.get(key);
            // Numbers read back from JSON can arrive as Double and are cut down with intValue,
            // e.g. 3.0 gives 3; values stored by putInt stay Integer.
            if (obj instanceof Double) {
                Double d = (Double) obj;
                return d.intValue();
            }
            return (Integer) values.get(key);
        } catch (Throwable ignore) {
        }
        // A missing key or a non-numeric value makes the cast or unboxing throw, which is caught,
        // so -1 is returned.
        return -1;
    }

    public String getString(String key) {
        try {
            return (String) values.get(key);
        } catch (Throwable ignore) {
        }
        // A missing key returns null, since casting null succeeds; only a non-String value reaches
        // this empty-string fallback.
        return "";
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String toJson() {
        return GsonUtil.toJson(values);
    }

    public ShortcutParam(Map<String, Object> values) {
        if(values!=null){
            this.values = values;
        }
        else{
            this.values = new HashMap<>();
        }

    }
}

/*
 * Typed getters on a string-keyed map that return false, 0 or an empty string when the map is null
 * or lacks the key. A present value must already be the matching boxed type: an Integer read with
 * getLong throws ClassCastException. A null value throws NullPointerException in the boolean and
 * numeric getters but comes back as null from getString.
 */
package com.hy.multiapp.master.common.utils;

import java.util.Map;

public class MapUtils {
    public static boolean getBoolean(Map<String, Object> map, String key) {
        if (map != null && map.containsKey(key)) {
            return (boolean) map.get(key);
        }

        return false;
    }

    public static float getFloat(Map<String, Object> map, String key) {
        if (map != null && map.containsKey(key)) {
            return (float) map.get(key);
        }

        return 0;
    }

    public static int getInt(Map<String, Object> map, String key) {
        if (map != null && map.containsKey(key)) {
            return (int) map.get(key);
        }

        return 0;
    }

    public static long getLong(Map<String, Object> map, String key) {
        if (map != null && map.containsKey(key)) {
            return (long) map.get(key);
        }

        return 0;
    }

    public static String getString(Map<String, Object> map, String key) {
        if (map != null && map.containsKey(key)) {
            return (String) map.get(key);
        }

        return "";
    }
}

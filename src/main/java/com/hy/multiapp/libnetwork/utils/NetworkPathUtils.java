package com.hy.multiapp.libnetwork.utils;

public class NetworkPathUtils {
    /** Joins a base url and a path with exactly one '/' between them. */
    public static String joinUrlPath(String base, String path) {
        String b = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        String p = path.startsWith("/") ? path.substring(1) : path;
        return b + "/" + p;
    }
}

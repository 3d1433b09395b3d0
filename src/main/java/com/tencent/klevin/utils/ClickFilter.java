package com.tencent.klevin.utils;

public class ClickFilter {
    private static final long INTERVAL = 500;
    private static long lastClickTime;

    /** True for a click within 500 ms of the last one that passed. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}

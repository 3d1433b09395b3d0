package com.hy.multiapp.master.common.sensor;

/**
 * 摇一摇快增开关. The switch is kept here for the shake listener; AppPrefs persists it.
 */
public class ShakeDetector {
    private static volatile boolean enableShake;

    public static void setEnableShake(boolean enable) {
        enableShake = enable;
    }
}

// Stands in for the GroMore (bytedance msdk) mediation SDK's error helpers (not served). A
// network's error keeps the network's own code.
package com.bytedance.msdk.api;

public class AdErrorUtil {
    public static AdError obtainAdError(int code, String message) {
        return new AdError(code, message);
    }

    public static AdError getSigmobError(int code, String message) {
        return new AdError(code, message);
    }

    /** AdMob's load errors come as a code alone; this names it. */
    public static String getAdmobError(int code) {
        return "admob error code: " + code;
    }
}

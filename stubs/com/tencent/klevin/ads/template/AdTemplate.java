// Stand-in for the Klevin SDK core's ad templates: each with its template ids, config code and
// report type.
package com.tencent.klevin.ads.template;

public enum AdTemplate {
    SPLASH_AD(10001, "SplashAD", 100, 101),
    INTERSTITIAL_AD(10002, "InterstitialAD", 200),
    REWARD_AD(10003, "EncourageAD", 102, 103, 301, 302),
    NATIVE_AD(10004, "NativeAD", 400, 401),
    UNKNOWN(0, "Unknown");

    final int code;
    final String reportType;
    final long[] ids;

    AdTemplate(int code, String reportType, long... ids) {
        this.code = code;
        this.reportType = reportType;
        this.ids = ids;
    }
}

// Stand-in for the Klevin SDK core's ad config, which the core fills from its server's answer.
// The server isn't served: the values are plain fields with the defaults below, the same for
// every template, and the host (or a test) may change them.
package com.tencent.klevin.base.config;

public class AdConfig {
    private static final AdConfig INSTANCE = new AdConfig();

    public int splashDuration = 5;
    public int complianceType = 0;
    public String complianceText = "";
    public int skipCountdown = 5;
    public int adClickType = 1;
    public int endcardClickType = 0;
    public int trackingRetryInterval = 5;
    public int trackingExpireSeconds = 3600;
    public boolean webpDownloadEnabled = false;
    public boolean secondConfirmEnabled = false;
    public boolean x5Enabled = false;
    public boolean templateEnabled = true;
    public boolean autoDownloadEnabled = false;

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public int getSplashDuration(long template) {
        return splashDuration;
    }

    public int getComplianceType(long template) {
        return complianceType;
    }

    public String getComplianceText(long template) {
        return complianceText;
    }

    public int getSkipCountdown(long template) {
        return skipCountdown;
    }

    public int getAdClickType(long template) {
        return adClickType;
    }

    public int getEndcardClickType(long template) {
        return endcardClickType;
    }

    public int getTrackingRetryInterval() {
        return trackingRetryInterval;
    }

    public int getTrackingExpireSeconds() {
        return trackingExpireSeconds;
    }

    public boolean isWebpDownloadEnabled() {
        return webpDownloadEnabled;
    }

    public boolean isSecondConfirmEnabled() {
        return secondConfirmEnabled;
    }

    public boolean isSecondConfirmTemplate(long template) {
        return secondConfirmEnabled;
    }

    public boolean isX5Enabled() {
        return x5Enabled;
    }

    public boolean isTemplateEnabled(long template) {
        return templateEnabled;
    }

    public boolean isAutoDownloadEnabled(long template) {
        return autoDownloadEnabled;
    }
}

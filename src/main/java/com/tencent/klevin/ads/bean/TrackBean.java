/*
 * Holds, per package, the click id, click and install tracking urls and landing page of a
 * downloaded app, as a Serializable value.
 */
package com.tencent.klevin.ads.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Tracking kept for a downloaded app until it is installed (see TrackCache).
 */
public class TrackBean implements Serializable {
    /**
     * Kept fixed so stored copies stay readable as long as the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;

    private final String packageName;
    private final String clickId;
    private final List<String> clickTrackUrls;
    /**
     * The list is stored as given, not copied, and is what getInstallTrackUrls returns.
     */
    private final List<String> installTrackUrls;
    private final String landingPageUrl;

    public TrackBean(String packageName, String clickId, List<String> clickTrackUrls,
                     List<String> installTrackUrls, String landingPageUrl) {
        this.packageName = packageName;
        this.clickId = clickId;
        this.clickTrackUrls = clickTrackUrls;
        this.installTrackUrls = installTrackUrls;
        this.landingPageUrl = landingPageUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<String> getInstallTrackUrls() {
        return installTrackUrls;
    }
}

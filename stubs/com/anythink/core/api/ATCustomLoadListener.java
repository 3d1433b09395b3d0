// Stands in for the TopOn (anythink) mediation SDK's load listener (not served), set by the host.
package com.anythink.core.api;

public interface ATCustomLoadListener {
    void onAdCacheLoaded(BaseAd... ads);

    void onAdDataLoaded();

    void onAdLoadError(String code, String message);
}

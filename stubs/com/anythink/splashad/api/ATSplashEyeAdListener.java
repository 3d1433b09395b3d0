// Stands in for the TopOn (anythink) mediation SDK's splash mini-window listener (not served).
package com.anythink.splashad.api;

public interface ATSplashEyeAdListener {
    void onAdDismiss(boolean isSupportEyeSplash, String errorMsg);
}

package com.anythink.network.ks;

import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;

/**
 * Kuaishou splash adapter. Only its click report is part of this project; its splash mini window
 * (KSATSplashEyeAd) reports clicks through it.
 */
public abstract class KSATSplashAdapter extends CustomSplashAdapter {

    public void notifyAdClicked() {
        if (mImpressionListener != null) {
            mImpressionListener.onSplashAdClicked();
        }
    }
}

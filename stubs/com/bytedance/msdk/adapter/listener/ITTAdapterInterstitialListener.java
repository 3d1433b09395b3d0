// Stands in for the GroMore (bytedance msdk) mediation SDK's interstitial listener (not served).
package com.bytedance.msdk.adapter.listener;

public interface ITTAdapterInterstitialListener {
    void onInterstitialShow();

    void onInterstitialAdClick();

    void onInterstitialClosed();

    void onAdLeftApplication();
}

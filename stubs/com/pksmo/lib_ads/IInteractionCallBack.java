/*
 * Stand-in for the com.pksmo.lib_ads ad aggregator's reward/interstitial callback (not served).
 */
package com.pksmo.lib_ads;

public interface IInteractionCallBack {
    void OnAdLoaded(String placementId);

    void OnNoAd(String placementId);

    void OnShowFailed(String placementId);

    void OnVideoStart(String placementId, double ecpm);

    void OnVideoEnd(String placementId, double ecpm);

    void OnShow(String placementId, double ecpm);

    void OnClose(String placementId, double ecpm);

    void OnClick(String placementId, double ecpm);
}

/*
 * Bridges the SDK's interstitial load callbacks to the adapter. A loaded ad is stored on the
 * adapter for later show and readiness checks, and an error is passed on with its numeric code as
 * text.
 */
package com.anythink.network.klevin;

import com.tencent.klevin.ads.ad.InterstitialAd;

final class InterstitialLoadListener implements InterstitialAd.InterstitialAdLoadListener {
    final KlevinATInterstitialAdapter adapter;

    InterstitialLoadListener(KlevinATInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        adapter.interstitialAd = interstitialAd;
        if (adapter.mLoadListener != null) {
            adapter.mLoadListener.onAdCacheLoaded();
        }
    }

    @Override
    public void onAdLoadError(int code, String errorMsg) {
        if (adapter.mLoadListener != null) {
            adapter.mLoadListener.onAdLoadError(String.valueOf(code), errorMsg);
        }
    }
}

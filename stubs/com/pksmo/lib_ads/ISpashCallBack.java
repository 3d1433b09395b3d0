/*
 * Stand-in for the com.pksmo.lib_ads ad aggregator's splash callback (not served).
 */
package com.pksmo.lib_ads;

public interface ISpashCallBack {
    void onSplashAdLoaded();

    void onSplashAdShow(double ecpm);

    void onSplashAdTick(long millisUntilFinished);

    void onSplashAdDismiss(double ecpm);

    void onSplashAdClick(double ecpm);

    void onSplashNoAdError(String error);
}

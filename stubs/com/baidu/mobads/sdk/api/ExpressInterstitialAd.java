// Stands in for the Baidu ad SDK's express interstitial (not served). The SDK reports through the
// listener that the adapter hands it; the stand-in holds only the ad's price level.
package com.baidu.mobads.sdk.api;

public class ExpressInterstitialAd {
    private final String ecpmLevel;

    /** Stand-in only: an ad at the price level (in cents) that the caller gives it. */
    public ExpressInterstitialAd(String ecpmLevel) {
        this.ecpmLevel = ecpmLevel;
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }
}

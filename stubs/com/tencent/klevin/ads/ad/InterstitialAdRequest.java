// Stands in for the Klevin ad SDK's interstitial request (not served).
package com.tencent.klevin.ads.ad;

public class InterstitialAdRequest {
    final long posId;

    private InterstitialAdRequest(Builder builder) {
        posId = builder.posId;
    }

    public static class Builder {
        private long posId;

        public Builder setPosId(long posId) {
            this.posId = posId;
            return this;
        }

        public InterstitialAdRequest build() {
            return new InterstitialAdRequest(this);
        }
    }
}

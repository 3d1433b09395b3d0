// Stands in for the Klevin ad SDK's native ad request (not served).
package com.tencent.klevin.ads.ad;

public class NativeAdRequest {
    final long posId;
    final int adCount;
    final int autoDownloadPolicy;

    private NativeAdRequest(Builder builder) {
        posId = builder.posId;
        adCount = builder.adCount;
        autoDownloadPolicy = builder.autoDownloadPolicy;
    }

    public static class Builder {
        private long posId;
        private int adCount = 1;
        private int autoDownloadPolicy;

        public Builder setAutoDownloadPolicy(int autoDownloadPolicy) {
            this.autoDownloadPolicy = autoDownloadPolicy;
            return this;
        }

        public Builder setPosId(long posId) {
            this.posId = posId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public NativeAdRequest build() {
            return new NativeAdRequest(this);
        }
    }
}

// Stands in for the Klevin ad SDK's splash request (not served).
package com.tencent.klevin.ads.ad;

public class SplashAdRequest {
    final long posId;
    final int waitTime;

    private SplashAdRequest(Builder builder) {
        posId = builder.posId;
        waitTime = builder.waitTime;
    }

    public static class Builder {
        private long posId;
        private int waitTime;

        public Builder setWaitTime(int waitTime) {
            this.waitTime = waitTime;
            return this;
        }

        public Builder setPosId(long posId) {
            this.posId = posId;
            return this;
        }

        public SplashAdRequest build() {
            return new SplashAdRequest(this);
        }
    }
}

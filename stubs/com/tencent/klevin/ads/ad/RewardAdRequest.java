// Stands in for the Klevin ad SDK's reward-video request (not served).
package com.tencent.klevin.ads.ad;

public class RewardAdRequest {
    final long posId;
    final boolean autoMute;
    final int rewardTrigger;
    final int rewardTime;

    private RewardAdRequest(Builder builder) {
        posId = builder.posId;
        autoMute = builder.autoMute;
        rewardTrigger = builder.rewardTrigger;
        rewardTime = builder.rewardTime;
    }

    public static class Builder {
        private long posId;
        private boolean autoMute;
        private int rewardTrigger;
        private int rewardTime;

        public Builder autoMute(boolean autoMute) {
            this.autoMute = autoMute;
            return this;
        }

        public Builder setRewardTrigger(int rewardTrigger) {
            this.rewardTrigger = rewardTrigger;
            return this;
        }

        public Builder setPosId(long posId) {
            this.posId = posId;
            return this;
        }

        public Builder setRewardTime(int rewardTime) {
            this.rewardTime = rewardTime;
            return this;
        }

        public RewardAdRequest build() {
            return new RewardAdRequest(this);
        }
    }
}

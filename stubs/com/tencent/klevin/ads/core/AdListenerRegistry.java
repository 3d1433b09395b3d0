// Stand-in for the Klevin SDK core's holder of the reward listener, which the core's RewardAd.show()
// fills before it starts RewardAdActivity or InteractiveActivity.
package com.tencent.klevin.ads.core;

import com.tencent.klevin.ads.ad.RewardAd;

public class AdListenerRegistry {
    private static RewardAd.RewardAdListener rewardAdListener;

    public static void setRewardAdListener(RewardAd.RewardAdListener listener) {
        rewardAdListener = listener;
    }

    public static RewardAd.RewardAdListener getRewardAdListener() {
        return rewardAdListener;
    }

    public static void clearRewardAdListener() {
        rewardAdListener = null;
    }
}

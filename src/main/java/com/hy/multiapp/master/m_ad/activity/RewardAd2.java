package com.hy.multiapp.master.m_ad.activity;

import com.hy.multiapp.master.m_ad.AdManager;

/**
 * A reward ad of the aggregator held for one placement (a guest package).
 */
public class RewardAd2 {
    public boolean loaded;
    public String adUnitId;
    private final String placementId;

    public RewardAd2(String placementId, String adUnitId) {
        this.placementId = placementId;
        this.adUnitId = adUnitId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void onReward(String type, String extra, double value) {
        AdManager.onRewardFinished(placementId, (long) value);
    }
}

// Stands in for the GroMore (bytedance msdk) mediation SDK's ad slot (not served), set up by the host.
package com.bytedance.msdk.adapter;

import com.bytedance.msdk.api.AdmobNativeAdOptions;
import com.bytedance.msdk.api.TTVideoOption;

public class AdSlot {
    private String userID;
    private int adType;
    private int adCount = 1;
    private String rewardName;
    private float rewardAmount;
    private TTVideoOption videoOption;

    public String getUserID() {
        return userID;
    }

    public AdSlot setUserID(String userID) {
        this.userID = userID;
        return this;
    }

    public int getAdType() {
        return adType;
    }

    public AdSlot setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public int getAdCount() {
        return adCount;
    }

    public AdSlot setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    public String getRewardName() {
        return rewardName;
    }

    public float getRewardAmount() {
        return rewardAmount;
    }

    public AdSlot setReward(String rewardName, float rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
        return this;
    }

    public TTVideoOption getTTVideoOption() {
        return videoOption;
    }

    public AdSlot setTTVideoOption(TTVideoOption videoOption) {
        this.videoOption = videoOption;
        return this;
    }

    /** The host's AdMob native options; the stand-in host gives none. */
    public AdmobNativeAdOptions getAdmobNativeAdOptions() {
        return null;
    }
}

/*
 * Wraps the network SDK's rewarded video ad so the mediation framework can load, check and show it
 * through the CustomRewardVideoAdapter contract. loadCustomNetworkAd reads the placement id and
 * playback options from the two extras maps into fields, initializes the SDK through the shared
 * KlevinATInitManager singleton, and only on success calls loadAd to build and send the request.
 * The loaded RewardAd is kept in a field that isAdReady, show and destory all use, so show depends
 * on a load having stored it. Load results go to mLoadListener, while playback events are relayed
 * to mImpressionListener by the listener that show attaches.
 */
package com.anythink.network.klevin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.MediationInitCallback;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.ad.RewardAdRequest;

import java.util.Map;

public class KlevinATRewardedVideoAdapter extends CustomRewardVideoAdapter {


    RewardAd rewardAd;
    private long posId;
    /**
     * Passed unchanged to setRewardTrigger unless the local extras supply "klevinreward_trigger".
     */
    private int rewardTrigger = 5;
    /**
     * A value of -1 marks the reward time as unset; loadAd forwards only values above 3.
     */
    private int rewardTime = -1;
    /**
     * A value of 0 makes loadAd request auto-mute; the server extra "v_m" can override it.
     */
    private int videoMute = 0;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {

        String posIdStr = (String) serviceExtras.get("pos_id");

        // A missing or empty pos_id is reported as a load error with an empty code, and the SDK is
        // never initialized.
        if(TextUtils.isEmpty(posIdStr)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("","PosId is empty!");
            }
            return;
        }

        // This parse sits outside the try below, so a non-numeric id throws out of this method
        // instead of reaching mLoadListener.
        posId = Long.parseLong(posIdStr);
        if (serviceExtras.containsKey("v_m")) {
            videoMute = Integer.parseInt(serviceExtras.get("v_m").toString());
        }

        // A parse failure is only printed, and fields parsed before it keep their new values: if
        // the time parses and the trigger does not, the time stays set while the trigger keeps 5.
        try {
            if (localExtras.containsKey("klevinreward_time")){
                rewardTime = Integer.parseInt(localExtras.get("klevinreward_time").toString());
            }

            if (localExtras.containsKey("klevinreward_trigger")){
                rewardTrigger = Integer.parseInt(localExtras.get("klevinreward_trigger").toString());
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        // The request waits for SDK init; on failure the init message is reported with an empty
        // code.
        KlevinATInitManager.getInstance().initSDK(context, serviceExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                loadAd();
            }

            @Override
            public void onFail(String message) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", message);
                }
            }
        });
    }

    @Override
    public boolean isAdReady() {
        // Both a stored ad and the SDK's own validity check are required, so an ad that has
        // expired counts as not ready.
        return rewardAd != null && rewardAd.isValid();
    }

    @Override
    public void show(Activity activity) {
        // The listener is attached at show time, not at load time; skip events are dropped.
        rewardAd.setListener(new RewardAd.RewardAdListener() {
            @Override
            public void onAdShow() {
                if (mImpressionListener != null){
                    mImpressionListener.onRewardedVideoAdPlayStart();
                }
            }

            @Override
            public void onReward() {
                if (mImpressionListener != null){
                    mImpressionListener.onReward();
                }
            }

            @Override
            public void onAdSkip() {

            }

            @Override
            public void onVideoComplete() {
                if (mImpressionListener != null){
                    mImpressionListener.onRewardedVideoAdPlayEnd();
                }
            }

            @Override
            public void onAdError(int code, String errorMsg) {
                if (mImpressionListener != null){
                    mImpressionListener.onRewardedVideoAdPlayFailed(String.valueOf(code), errorMsg);
                }
            }

            @Override
            public void onAdClick() {
                if (mImpressionListener != null){
                    mImpressionListener.onRewardedVideoAdPlayClicked();
                }
            }

            @Override
            public void onAdClosed() {
                if (mImpressionListener != null){
                    mImpressionListener.onRewardedVideoAdClosed();
                }
            }
        });
        rewardAd.show();
    }

    @Override
    public void destory() {
        // This only drops the reference, so isAdReady returns false afterwards.
        rewardAd = null;
    }

    @Override
    public String getNetworkPlacementId() {
        // Before a successful parse this yields "0".
        return posId+"";
    }

    @Override
    public String getNetworkSDKVersion() {
        return KlevinATInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public String getNetworkName() {
        return KlevinATInitManager.getInstance().getNetworkName();
    }

    private void loadAd() {
        RewardAdRequest.Builder builder = new RewardAdRequest.Builder();
        // A videoMute of 0 turns auto-mute on; any other value, e.g. 1, turns it off.
        builder.autoMute(videoMute == 0);
        builder.setRewardTrigger(rewardTrigger).setPosId(posId);

        // For example, -1 and 3 both leave the SDK default in place, while 10 sends
        // setRewardTime(10).
        if (rewardTime > 0){
            if(rewardTime > 3){
                builder.setRewardTime(rewardTime);
            }
        }

        RewardAdRequest rewardAdRequest = builder.build();

        RewardAd.load(rewardAdRequest, new RewardAd.RewardAdLoadListener() {
            @Override
            public void onAdLoaded(RewardAd rewardAd) {
                // Stored before the video is prepared, so that isAdReady sees it once the cache
                // load is reported.
                KlevinATRewardedVideoAdapter.this.rewardAd = rewardAd;
                if (mLoadListener != null) {
                    mLoadListener.onAdDataLoaded();
                }
            }

            @Override
            public void onAdLoadError(int code, String errorMsg) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError(String.valueOf(code), errorMsg);
                }
            }

            @Override
            public void onVideoPrepared(RewardAd rewardAd) {
                // Loading reports in two stages: onAdLoaded gives data loaded, then this callback
                // gives cache loaded once the video is ready.
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
            }
        });
    }
}

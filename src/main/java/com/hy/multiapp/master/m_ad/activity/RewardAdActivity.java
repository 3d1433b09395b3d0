/*
 * Ad helper bound to a reward placement. finishWithReward marks the host's launch Intent with
 * result code -1, reports a reward of 100 to AdManager for the placement, then closes the
 * activity. The ad interaction callbacks it implements take no action.
 */
package com.hy.multiapp.master.m_ad.activity;

import android.app.Activity;

import com.pksmo.lib_ads.IInteractionCallBack;

import com.hy.multiapp.master.m_ad.AdManager;

public class RewardAdActivity extends AdActivityHelper implements IInteractionCallBack {

    private static final String TAG = "b";

    public RewardAdActivity(Activity activity, String placementId) {
        super(activity, placementId);
    }

    /**
     * The extra goes into the Intent object captured at construction, which is what the activity's
     * getIntent() returned. The extra and the reward report both happen while the activity is
     * still open, before finish() is requested.
     */
    public void finishWithReward() {
        intent.putExtra("result_code", -1);
        AdManager.onRewardFinished(placementId, 100L);
        finish();
    }

    public static void launch(Activity activity, String placementId) {
    }

    @Override
    public void OnAdLoaded(String placementId) {

    }

    @Override
    public void OnNoAd(String placementId) {

    }

    @Override
    public void OnShowFailed(String placementId) {

    }

    @Override
    public void OnVideoStart(String placementId, double ecpm) {

    }

    @Override
    public void OnVideoEnd(String placementId, double ecpm) {

    }

    @Override
    public void OnShow(String placementId, double ecpm) {

    }

    @Override
    public void OnClose(String placementId, double ecpm) {

    }

    @Override
    public void OnClick(String placementId, double ecpm) {

    }


}

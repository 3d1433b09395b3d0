package com.hy.multiapp.master.m_ad.activity;

import android.app.Activity;

import com.pksmo.lib_ads.IInteractionCallBack;

import com.hy.multiapp.master.m_ad.AdManager;

public class RewardAdActivity extends AdActivityHelper implements IInteractionCallBack {

    private static final String TAG = "b";

    public RewardAdActivity(Activity activity, String placementId) {
        super(activity, placementId);
    }

    public void finishWithReward() {
        intent.putExtra("result_code", -1);
        AdManager.onRewardFinished(placementId, 100L);
        finish();
    }

    public static void launch(Activity activity, String placementId) {
    }

    @Override
    public void OnAdLoaded(String s) {

    }

    @Override
    public void OnNoAd(String s) {

    }

    @Override
    public void OnShowFailed(String s) {

    }

    @Override
    public void OnVideoStart(String s, double v) {

    }

    @Override
    public void OnVideoEnd(String s, double v) {

    }

    @Override
    public void OnShow(String s, double v) {

    }

    @Override
    public void OnClose(String s, double v) {

    }

    @Override
    public void OnClick(String s, double v) {

    }


}

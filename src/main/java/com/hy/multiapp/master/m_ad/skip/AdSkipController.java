/*
 * Places a skip overlay on ad activities and handles its taps. onActivityResumed adds one
 * AdSkipView over activities launched with the "show_ad_skip_view" extra, when the data source
 * allows it. A tap grants the reward at once if the reward ad for the activity's package has
 * loaded; otherwise it asks the data source first and shows any error text in the overlay.
 * Granting calls the ad's reward handler, finishes the activity and preloads the next reward ad.
 * The singleton keeps only the last created view, and showTips updates that view.
 */
package com.hy.multiapp.master.m_ad.skip;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.hy.multiapp.master.App;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.m_ad.AdManager;
import com.hy.multiapp.master.m_ad.activity.RewardAd2;
import com.lody.virtual.helper.utils.VLog;
import com.pksmo.lib_ads.AdsManager;

public class AdSkipController implements SkipLifecycleCallback {

    private static final String TAG = "c";
    private final AdSkipDataSource config;
    private AdSkipView skipView;

    private static AdSkipController instance;

    public static AdSkipController getInstance() {
        if (instance == null) {
            synchronized (AdSkipController.class) {
                if (instance == null) {
                    instance = new AdSkipController(AdSkipConfig.getInstance());
                }
            }
        }
        return instance;
    }

    private AdSkipController(AdSkipDataSource config) {
        this.config = config;
    }

    @Override
    public void onAppCreated(Application app) {

    }

    @Override
    public void onActivityResumed(final Activity activity) {
        // Only activities started with this extra set to true get the overlay.
        if (!activity.getIntent().getBooleanExtra("show_ad_skip_view", false)) {
            return;
        }
        config.reload();
        if (!config.isEnabled()) {
            return;
        }
        final AdSkipInfo info = config.getSkipInfo();
        // Info with negative coins or a non-positive price is logged, and no overlay is added.
        if (!info.isValid()) {
            VLog.w(TAG, "Get skip info error. info = " + info);
            return;
        }

        View oldView = activity.findViewById(R.id.ad_skip_root_view);

        // Resume runs on every return to the activity. A view with the overlay root id that is
        // already present means an overlay exists, so no second one is stacked.
        if (oldView != null) {
            return;
        }

        // 显示悬浮窗
        skipView = new AdSkipView(activity, new SkipListener() {
            @Override
            public void onSkip() {
                onSkipClicked(activity);
            }
        });
        // Runs before the view is attached. Tips show only when shouldShowTips allows, and that
        // call also records today's showing.
        refreshSkipTips(activity, false);

        activity.addContentView(skipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    private void onSkipClicked(final Activity activity) {
        final RewardAd2 rewardAd = getRewardAd(activity);
        // The ad is found through the "packagename" extra. When it reports loaded, the reward is
        // granted without consulting the data source.
        if (rewardAd.loaded) {
            grantRewardAndFinish(activity);
        } else {
            config.requestInfo(rewardAd.getPlacementId(), new AdSkipDataSource.LoadCallback() {
                @Override
                public void onLoaded(AdSkipInfo info) {
                    grantRewardAndFinish(activity);
                }

                @Override
                public void onError(String error) {
                    showTips(error);
                }
            });
        }
    }

    /**
     * The reward is reported before the activity closes. The preload afterwards requests a fresh
     * ad for the same ad unit id.
     */
    private void grantRewardAndFinish(Activity activity) {
        final RewardAd2 rewardAd = getRewardAd(activity);
        rewardAd.onReward("skip", "", 0d);
        // 关闭广告界面
        activity.finish();
        // Refresh reward ad
        AdsManager.GetInstance().preloadRewardAd(rewardAd.adUnitId, App.getInstance(), 0,0);
    }

    private void showTips(final String msg) {
        skipView.update(msg, true);
    }

    /**
     * Casts whatever AdManager returns for this package and the REWARD type to RewardAd2.
     */
    private RewardAd2 getRewardAd(Activity activity) {
        final String pkg = activity.getIntent().getStringExtra("packagename");
        return (RewardAd2) AdManager.getAd(AdManager.AdType.REWARD, pkg);
    }

    private void refreshSkipTips(final Activity activity, boolean forceShowSkipTips) {
        AdSkipInfo info = config.getSkipInfo();
        boolean shouldShowSkipTips = forceShowSkipTips || config.shouldShowTips(activity);
        skipView.update(info, shouldShowSkipTips);
    }
}

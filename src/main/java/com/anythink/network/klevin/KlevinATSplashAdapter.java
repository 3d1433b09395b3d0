/*
 * Wraps the network SDK's splash ad for the mediation framework's CustomSplashAdapter contract,
 * following the same flow as the rewarded adapter. loadCustomNetworkAd checks and parses pos_id,
 * initializes the SDK through KlevinATInitManager, and on success loadAd sends a request that uses
 * the framework's fetch timeout as the wait time. Load is single-stage: a loaded ad is stored and
 * reported as cache loaded at once, and errors and timeouts both end as load errors. show attaches
 * a listener that forwards show, click and close events.
 */
package com.anythink.network.klevin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.api.MediationInitCallback;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.tencent.klevin.ads.ad.SplashAd;
import com.tencent.klevin.ads.ad.SplashAdRequest;

import java.util.Map;

public class KlevinATSplashAdapter extends CustomSplashAdapter {

    SplashAd splashAd;


    private long posId;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {

        String posIdStr = (String) serviceExtras.get("pos_id");

        // A missing or empty pos_id ends the load with an error before any SDK work.
        if (TextUtils.isEmpty(posIdStr)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "PosId is empty!");
            }
            return;
        }

        posId = Long.parseLong(posIdStr);

        // loadAd runs only after SDK init succeeds; an init failure is reported with an empty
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
    public void show(Activity activity, ViewGroup container) {
        // Errors and skips during display are not forwarded to mImpressionListener; only show,
        // click and close are.
        splashAd.setListener(new SplashAd.SplashAdListener() {
            @Override
            public void onAdShow() {
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdShow();
                }
            }

            @Override
            public void onAdError(int code, String errorMsg) {

            }

            @Override
            public void onAdSkip() {

            }

            @Override
            public void onAdClick() {
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdDismiss();
                }
            }
        });
        splashAd.show();
    }

    @Override
    public boolean isAdReady() {
        // Needs both a stored ad and the SDK's validity check to pass.
        return splashAd != null && splashAd.isValid();
    }

    @Override
    public void destory() {
        // Clears only the reference, so later isAdReady calls return false.
        splashAd = null;
    }

    @Override
    public String getNetworkPlacementId() {
        return posId + "";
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
        SplashAdRequest.Builder builder = new SplashAdRequest.Builder();
        // mFetchAdTimeout comes from the base adapter and is passed as the SDK wait time.
        builder.setWaitTime(mFetchAdTimeout).setPosId(posId);
        SplashAdRequest splashAdRequest = builder.build();
        SplashAd.load(splashAdRequest, new SplashAd.SplashAdLoadListener() {
            @Override
            public void onAdLoaded(SplashAd splashAd) {
                // No separate prepare step exists here, so storing the ad and reporting cache
                // loaded happen together.
                KlevinATSplashAdapter.this.splashAd = splashAd;
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
            }

            @Override
            public void onAdLoadError(int code, String errorMsg) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError(String.valueOf(code), errorMsg);
                }
            }

            @Override
            public void onTimeOut() {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "onTimeout");
                }
            }
        });

    }

}

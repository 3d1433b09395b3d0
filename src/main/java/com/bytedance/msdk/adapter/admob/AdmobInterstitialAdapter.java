/*
 * Loads and shows an Admob interstitial for the mediation layer. loadAd stores the context, takes
 * the optional interstitial listener from the map under "tt_ad_network_callback", and builds an
 * inner ad object that starts the Admob request. The Admob AdListener then drives the rest: load
 * success or failure goes to the outer adapter's notify methods, and open, click, close and
 * leave-application events are logged and passed to the listener when one was supplied. The inner
 * ad reads the adapter's context field, so loadAd must set it before the request runs.
 */
package com.bytedance.msdk.adapter.admob;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.adapter.TTAbsAdLoaderAdapter;
import com.bytedance.msdk.adapter.listener.ITTAdapterInterstitialListener;
import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.adapter.util.TTLogUtil;
import com.bytedance.msdk.api.AdErrorUtil;
import com.bytedance.msdk.base.TTBaseAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Map;

/**
 * 插屏广告
 */
public class AdmobInterstitialAdapter extends TTAbsAdLoaderAdapter {

    /**
     * Set by loadAd and read by the inner ad when it builds the InterstitialAd; null until the
     * first load.
     */
    private Context context;

    @Override
    public String getAdNetWorkName() {
        return "admob";
    }

    /**
     * 加载广告，从map中取出回调
     */
    @Override
    public void loadAd(Context context, Map<String, Object> map) {
        this.context = context;
        // With a null map nothing is requested, and neither success nor failure is notified.
        if (map != null) {
            Object callBackObj = map.get("tt_ad_network_callback");
            ITTAdapterInterstitialListener callback = null;
            // A missing or wrongly typed entry leaves the callback null; the ad still loads, and
            // the event forwarding below skips the listener.
            if (callBackObj instanceof ITTAdapterInterstitialListener) {
                callback = (ITTAdapterInterstitialListener) callBackObj;
            }
            AdmobInterstitialAd admobInterstitialAd = new AdmobInterstitialAd(callback);
            admobInterstitialAd.loadAd();
        }
    }

    /**
     * admob广告实体类
     */
    class AdmobInterstitialAd extends TTBaseAd {

        private InterstitialAd interstitialAd;

        AdmobInterstitialAd(ITTAdapterInterstitialListener adapterCallback) {
            this.mTTAdatperCallback = adapterCallback;
        }

        public void loadAd() {
            AdmobAdapterUtils.setAdmobVideoOption(context, mAdSolt.getTTVideoOption(), getAdSlotId());
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(getAdSlotId());
            // The listener is attached before loadAd so that load results reach notifyAdLoaded or
            // notifyAdFailed.
            interstitialAd.setAdListener(adListener);
            interstitialAd.loadAd(new AdRequest.Builder().build());

        }

        @Override
        public void showAd(Activity activity) {
            if (interstitialAd != null) {
                interstitialAd.show();
            }
        }

        @Override
        public boolean hasDestroyed() {
            // Within this class the field is only assigned in loadAd, so the ad counts as
            // destroyed only until loading starts.
            return interstitialAd == null;
        }

        private ITTAdapterInterstitialListener getCallback() {
            return (ITTAdapterInterstitialListener) mTTAdatperCallback;
        }

        @Override
        public int getAdType() {
            return 2;
        }

        @Override
        public boolean isReady() {
            // Before loading starts the answer comes from the base class; after that it is Admob's
            // own loaded flag.
            if (interstitialAd != null) {
                return interstitialAd.isLoaded();
            }
            return super.isReady();
        }

        AdListener adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                Logger.d("ADMOB_EVENT", TTLogUtil.getTagThirdLevelById(getAdapterRit(), getAdSlotId()) + "Admob--" + "AdmobInterstitialAdapter广告--onAdClicked ");
                // The instanceof check also rejects a null callback, so getCallback's cast is
                // reached only when it succeeds.
                if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                    getCallback().onInterstitialAdClick();
                }
            }

            @Override
            public void onAdClosed() {
                Logger.d("ADMOB_EVENT", TTLogUtil.getTagThirdLevelById(getAdapterRit(), getAdSlotId()) + "Admob--" + "AdmobInterstitialAdapter广告--onAdClosed ");
                if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                    getCallback().onInterstitialClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Failures go through the outer adapter rather than the listener; AdErrorUtil
                // converts the Admob code.
                AdmobInterstitialAdapter.this.notifyAdFailed(AdErrorUtil.getAdmobError(errorCode));
            }

            @Override
            public void onAdLeftApplication() {
                Logger.d("ADMOB_EVENT", TTLogUtil.getTagThirdLevelById(getAdapterRit(), getAdSlotId()) + "Admob--" + "AdmobInterstitialAdapter广告--onAdLeftApplication ");
                if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                    getCallback().onAdLeftApplication();
                }
            }

            @Override
            public void onAdLoaded() {
                // Success hands this ad object itself to the adapter, and showAd is later called
                // on it.
                AdmobInterstitialAdapter.this.notifyAdLoaded(AdmobInterstitialAd.this);
            }

            @Override
            public void onAdOpened() {
                Logger.d("ADMOB_EVENT", TTLogUtil.getTagThirdLevelById(getAdapterRit(), getAdSlotId()) + "Admob--" + "AdmobInterstitialAdapter广告--onAdOpened ");
                if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                    // Admob's open event is reported to the listener as the show event.
                    getCallback().onInterstitialShow();
                }
            }
        };
    }

    @Override
    public void destroy() {
    }

    @Override
    public String getSdkVersion() {
        return MobileAds.getVersionString();
    }

}

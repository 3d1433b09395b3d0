/*
 * Loads and shows Sigmob interstitial videos as full-screen video ads for the mediation layer.
 * loadAd takes the mediation callback from the map and creates an inner SigMobFullVideoAd. That
 * object registers a listener on the shared Sigmob interstitial instance and requests the
 * adapter's slot id for the slot's user. Sigmob callbacks then set the ready flag, report load
 * results to the adapter, and forward show, click, completion, error and close events to the
 * callback. The context stored at load time is used when an ad closes to start the next Sigmob
 * preload.
 */
package com.bytedance.msdk.adapter.sigmob;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.adapter.TTAbsAdLoaderAdapter;
import com.bytedance.msdk.adapter.listener.ITTAdapterFullVideoAdListener;
import com.bytedance.msdk.adapter.pangle.PangleAdapterUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdErrorUtil;
import com.bytedance.msdk.base.TTBaseAd;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;

import java.util.Map;

public class SigmobFullVideoAdapter extends TTAbsAdLoaderAdapter {

    public static final String TAG = "SigmobFullVideoAdapter";
    private Context context;

    @Override
    public void loadAd(Context context, Map<String, Object> map) {
        // Kept for onInterstitialAdClosed, which passes it to the preload started on close.
        this.context = context;
        ITTAdapterFullVideoAdListener callback = null;
        // With a null map no ad object is created and no callback ever fires. A callback of the
        // wrong type leaves the variable null, so the ad still loads but its events are not
        // forwarded.
        if (map != null) {
            Object callBackObj = map.get("tt_ad_network_callback");
            if (callBackObj instanceof ITTAdapterFullVideoAdListener) {
                callback = (ITTAdapterFullVideoAdListener) callBackObj;
            }
            SigMobFullVideoAd sigMobFullVideoAd = new SigMobFullVideoAd(callback);
            sigMobFullVideoAd.loadAd();
        }
    }

    @Override
    public String getSdkVersion() {
        return WindAds.getVersion();
    }

    @Override
    public String getAdNetWorkName() {
        return "sigmob";
    }

    @Override
    public void destroy() {
    }

    /**
     * Wraps one Sigmob interstitial load. adReady is set only by the load and preload success
     * callbacks, and a null interstitialAd marks the ad as destroyed.
     */
    class SigMobFullVideoAd extends TTBaseAd {

        private boolean adReady;

        private WindInterstitialAd interstitialAd;

        private WindInterstitialAdRequest adRequest;

        SigMobFullVideoAd(ITTAdapterFullVideoAdListener adListener) {
            this.mTTAdatperCallback = adListener;
        }

        @Override
        public boolean isReady() {
            return adReady;
        }

        public void loadAd() {
            // The listener is attached before loadAd so that the load callbacks reach this
            // wrapper. The request keeps the placement id that showAd checks later.
            interstitialAd = WindInterstitialAd.sharedInstance();
            interstitialAd.setWindInterstitialAdListener(interstitialAdListener);
            adRequest = new WindInterstitialAdRequest(SigmobFullVideoAdapter.this.getAdSlotId(), SigmobFullVideoAdapter.this.mAdSolt.getUserID(), null);

            interstitialAd.loadAd(adRequest);
        }

        @Override
        public void showAd(Activity activity) {
            // Shows only when this wrapper and the Sigmob instance both report ready for the
            // request's placement. An IllegalArgumentException from show is printed and swallowed.
            if (isReady() && interstitialAd != null) {
                try {
                    if (interstitialAd == null) {
                        return;
                    }
                    if (interstitialAd.isReady(adRequest.getPlacementId())) {
                        interstitialAd.show(activity, adRequest);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onDestroy() {
            // Detaching the listener first stops further Sigmob callbacks, and nulling the
            // reference makes hasDestroyed return true.
            if (interstitialAd != null) {
                interstitialAd.setWindInterstitialAdListener(null);
                interstitialAd = null;
            }
        }

        @Override
        public int getAdType() {
            return SigmobFullVideoAdapter.this.mAdSolt.getAdType();
        }

        @Override
        public boolean hasDestroyed() {
            return interstitialAd == null;
        }

        final SigmobFullVideoAdapter getAdapter() {
            return SigmobFullVideoAdapter.this;
        }

        private ITTAdapterFullVideoAdListener getFullVideoCallback() {
            return (ITTAdapterFullVideoAdListener) mTTAdatperCallback;
        }

        WindInterstitialAdListener interstitialAdListener = new WindInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                // A load success is reported as cached through notifyAdVideoCache, while a preload
                // success below is reported as loaded through notifyAdLoaded. Both mark the ad as
                // express and ready.
                setExpressAd(true);
                adReady = true;
                getAdapter().notifyAdVideoCache(SigMobFullVideoAd.this, null);
            }

            @Override
            public void onInterstitialAdPlayStart(String placementId) {
                // These instanceof checks also skip forwarding when no callback was supplied,
                // because a null reference fails instanceof.
                if (mTTAdatperCallback instanceof ITTAdapterFullVideoAdListener) {
                    getFullVideoCallback().onFullVideoAdShow();
                }
            }

            @Override
            public void onInterstitialAdPlayEnd(String placementId) {
                if (mTTAdatperCallback instanceof ITTAdapterFullVideoAdListener) {
                    getFullVideoCallback().onVideoComplete();
                }
            }

            @Override
            public void onInterstitialAdPlayError(WindAdError windAdError, String placementId) {
                if (mTTAdatperCallback instanceof ITTAdapterFullVideoAdListener) {
                    getFullVideoCallback().onVideoError();
                }
            }

            @Override
            public void onInterstitialAdClicked(String placementId) {
                if (mTTAdatperCallback instanceof ITTAdapterFullVideoAdListener) {
                    getFullVideoCallback().onFullVideoAdClick();
                }
            }

            @Override
            public void onInterstitialAdClosed(String placementId) {
                // The next preload is started before the close is forwarded, using the context
                // saved by loadAd and the adapter's rit.
                getAdapter().startSigmobPreloadWhenClose(context, SigmobFullVideoAdapter.this.getAdapterRit());
                if (mTTAdatperCallback instanceof ITTAdapterFullVideoAdListener) {
                    getFullVideoCallback().onFullVideoAdClosed();
                }
            }

            @Override
            public void onInterstitialAdLoadError(WindAdError windAdError, String placementId) {
                adReady = false;
                // The Sigmob code and message are mapped through AdErrorUtil, and a non-null
                // result gets the SDK message copied onto it. A null SDK error is reported with a
                // fixed code and message instead.
                if (windAdError != null) {
                    AdError adError = AdErrorUtil.getSigmobError(windAdError.getErrorCode(), windAdError.getMessage());
                    if (adError != null) {
                        adError.message = windAdError.getMessage();
                    }
                    getAdapter().notifyAdFailed(adError);
                } else {
                    getAdapter().notifyAdFailed(AdErrorUtil.obtainAdError(20001, "load success, but no ad fill !"));
                }
            }

            @Override
            public void onInterstitialAdPreLoadSuccess(String placementId) {
                setExpressAd(true);
                adReady = true;
                getAdapter().notifyAdLoaded(SigMobFullVideoAd.this);
            }

            @Override
            public void onInterstitialAdPreLoadFail(String placementId) {
                // A failed preload is reported with an error built from a zero code and the
                // placement id.
                getAdapter().notifyAdFailed(PangleAdapterUtils.buildAdError(0, placementId));
            }
        };
    }
}

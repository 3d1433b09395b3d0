/*
 * Adapts the Sigmob SDK to the mediation framework's interstitial adapter, serving either a Sigmob
 * interstitial or a Sigmob rewarded video in the interstitial slot. loadCustomNetworkAd checks the
 * context and server extras and reads a local flag that picks the ad kind. It then posts to the
 * main thread, where SigmobATInitManager initializes the SDK; on success it builds and loads one
 * of the two Sigmob ad objects. Each listener forwards callbacks for this adapter's placement
 * only: load results go to mLoadListener and playback events to mImpressListener. useRewardedVideo
 * decides which object isAdReady and show use, and destory releases both.
 */
package com.anythink.network.sigmob;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.MediationInitCallback;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import java.util.HashMap;
import java.util.Map;

public class SigmobATInterstitialAdapter extends CustomInterstitialAdapter {
    private static final String TAG = SigmobATInterstitialAdapter.class.getSimpleName();
    WindInterstitialAdRequest interstitialRequest;
    WindInterstitialAd interstitialAd;

    /**
     * Starts empty and is set only when the server extras carry placement_id, so an empty value
     * makes the load fail the check below. The listeners compare incoming callbacks against it.
     */
    String placementId = "";
    /**
     * Chooses between the rewarded video path and the interstitial path. It is overwritten only
     * when the local extra is present and holds a Boolean, and it is read again later by
     * isAdReady, show and the init callback.
     */
    boolean useRewardedVideo = false;
    private WindRewardAdRequest rewardRequest;
    private WindRewardedVideoAd rewardedVideoAd;


    @Override
    public void destory() {
        // Both ad objects are destroyed and nulled, so afterwards isAdReady returns false and show
        // does nothing.
        rewardRequest = null;
        interstitialRequest = null;

        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public String getNetworkName() {
        return SigmobATInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return SigmobATInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public boolean isAdReady() {
        // Only the object that matches the current flag is checked. An interstitial that loaded is
        // not reported as ready while the flag selects rewarded video.
        if (useRewardedVideo) {
            if (rewardedVideoAd != null) {
                return rewardedVideoAd.isReady();
            }

            return false;
        } else {
            if (interstitialAd != null) {
                return interstitialAd.isReady();
            }

            return false;
        }
    }

    @Override
    public void loadCustomNetworkAd(final Context context, final Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        // Both Sigmob ad constructors are given an Activity, and the init callback casts the
        // context to one. Any other context fails at once with an empty error code.
        if (!(context instanceof Activity)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "Sigmob: context must be activity");
            }
            return;
        }
        // A missing app_id or app_key becomes an empty string, which the emptiness check below
        // turns into a load error instead of a failed SDK call.
        String appId = serverExtras.containsKey("app_id") ? serverExtras.get("app_id").toString() : "";
        String appKey = serverExtras.containsKey("app_key") ? serverExtras.get("app_key").toString() : "";

        if (serverExtras.containsKey("placement_id")) {
            placementId = serverExtras.get("placement_id").toString();
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(placementId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "app_id、app_key、placement_id could not be null.");
            }
            return;
        }

        try {
            // If the key is absent, the null value throws NullPointerException when it is unboxed
            // to boolean; a value of another type throws ClassCastException. Both are swallowed,
            // and useRewardedVideo keeps its previous value, which is false on a new adapter.
            useRewardedVideo = (boolean) localExtras.get("is_use_rewarded_video_as_interstitial");
        } catch (Exception e) {

        }

        // SDK initialization and ad creation run on the main thread. The final context and
        // serverExtras are captured for use inside the callback.
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // initSDK reports through the callback. onFail passes the SDK's message to the
                    // load listener with an empty code, and a Throwable thrown synchronously is
                    // reported the same way using its message.
                    SigmobATInitManager.getInstance().initSDK(context, serverExtras, new MediationInitCallback() {
                        @Override
                        public void onSuccess() {
                            // The flag is read when initialization finishes, not when the load
                            // began. It therefore reflects the value set in this load call unless
                            // another load changes it first.
                            if (useRewardedVideo) {
                                startLoadAdForReward((Activity) context);
                            } else {
                                loadInterstitialAd((Activity) context);
                            }
                        }

                        @Override
                        public void onFail(String message) {
                            if (mLoadListener != null) {
                                mLoadListener.onAdLoadError("", message);
                            }
                        }
                    });
                } catch (Throwable t) {
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("", t.getMessage());
                    }
                }
            }
        });

    }

    @Override
    public void show(Activity activity) {
        try {
            // The ad is shown only when the selected ad reports ready and an Activity is supplied.
            // Otherwise the call does nothing and no listener is told. An empty options map is
            // passed to the SDK.
            if (isAdReady() && activity != null) {
                if (useRewardedVideo) {
                    rewardedVideoAd.show(activity, new HashMap<String, String>(1));
                } else {
                    interstitialAd.show(activity, new HashMap<String, String>(1));
                }
            }
        } catch (Exception e) {
            // Exceptions from the SDK show call are printed only; no impression listener callback
            // reports the failure.
            e.printStackTrace();
        }
    }


    /**
     * A new request and ad object replace any earlier ones in the fields, and the earlier ad is
     * not destroyed here. The request carries the placement id, an empty string and null.
     */
    private void loadInterstitialAd(Activity activity) {
        interstitialRequest = new WindInterstitialAdRequest(placementId, "", null);
        interstitialAd = new WindInterstitialAd(activity, interstitialRequest);
        interstitialAd.setWindInterstitialAdListener(new WindInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadSuccess(final String placementId) {
                // The callback parameter shadows the field, so the qualified this is used to read
                // the adapter's placement id. Callbacks for any other placement id are ignored.
                if (TextUtils.equals(placementId, SigmobATInterstitialAdapter.this.placementId)) {
                    if (mLoadListener != null) {
                        mLoadListener.onAdCacheLoaded();
                    }
                }
            }

            // Preload success and failure are not forwarded. Only the final load outcome reaches
            // mLoadListener.
            @Override
            public void onInterstitialAdPreLoadSuccess(final String placementId) {

            }

            @Override
            public void onInterstitialAdPlayStart(final String placementId) {
                if (TextUtils.equals(placementId, SigmobATInterstitialAdapter.this.placementId)) {
                    if (mImpressListener != null) {
                        // A single play-start event is reported both as the impression and as the
                        // video start, in that order.
                        mImpressListener.onInterstitialAdShow();
                        mImpressListener.onInterstitialAdVideoStart();
                    }
                }
            }

            @Override
            public void onInterstitialAdPlayError(final WindAdError error, final String placementId) {
                if (TextUtils.equals(placementId, SigmobATInterstitialAdapter.this.placementId)) {
                    if (mImpressListener != null) {
                        // The numeric error code becomes a string through concatenation, and the
                        // error's toString supplies the message.
                        mImpressListener.onInterstitialAdVideoError("" + error.getErrorCode(), error.toString());
                    }
                }
            }

            @Override
            public void onInterstitialAdPreLoadFail(final String placementId) {

            }

            @Override
            public void onInterstitialAdPlayEnd(final String placementId) {
                if (TextUtils.equals(placementId, SigmobATInterstitialAdapter.this.placementId)) {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdVideoEnd();
                    }
                }
            }

            @Override
            public void onInterstitialAdLoadError(final WindAdError error, final String placementId) {
                if (TextUtils.equals(placementId, SigmobATInterstitialAdapter.this.placementId)) {
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("" + error.getErrorCode(), error.toString());
                    }
                }
            }

            @Override
            public void onInterstitialAdClosed(final String placementId) {
                if (TextUtils.equals(placementId, SigmobATInterstitialAdapter.this.placementId)) {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdClose();
                    }
                }
            }

            @Override
            public void onInterstitialAdClicked(final String placementId) {
                if (TextUtils.equals(placementId, SigmobATInterstitialAdapter.this.placementId)) {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdClicked();
                    }
                }
            }


        });

        // The listener is attached before loadAd, so the load callbacks have a receiver when they
        // arrive.
        interstitialAd.loadAd();
    }

    /**
     * Mirrors loadInterstitialAd for the rewarded video SDK objects. The rewarded callbacks are
     * mapped onto the same interstitial listener events, so callers cannot tell which kind was
     * used.
     */
    public void startLoadAdForReward(Activity activity) {
        rewardRequest = new WindRewardAdRequest(placementId, "", null);
        rewardedVideoAd = new WindRewardedVideoAd(activity, rewardRequest);
        rewardedVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdLoadSuccess(final String placementId) {
                if (TextUtils.equals(placementId, SigmobATInterstitialAdapter.this.placementId)) {
                    if (mLoadListener != null) {
                        mLoadListener.onAdCacheLoaded();
                    }
                }
            }

            @Override
            public void onVideoAdPreLoadSuccess(final String placementId) {

            }

            @Override
            public void onVideoAdPreLoadFail(final String placementId) {

            }

            @Override
            public void onVideoAdPlayStart(final String placementId) {
                if (TextUtils.equals(placementId, SigmobATInterstitialAdapter.this.placementId)) {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdShow();
                        mImpressListener.onInterstitialAdVideoStart();
                    }
                }
            }

            @Override
            public void onVideoAdPlayError(final WindAdError error, final String placementId) {
                if (TextUtils.equals(placementId, SigmobATInterstitialAdapter.this.placementId)) {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdVideoError("" + error.getErrorCode(), error.toString());
                    }
                }
            }

            @Override
            public void onVideoAdPlayEnd(final String placementId) {
                if (TextUtils.equals(placementId, SigmobATInterstitialAdapter.this.placementId)) {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdVideoEnd();
                    }
                }
            }

            @Override
            public void onVideoAdLoadError(final WindAdError error, final String placementId) {
                if (TextUtils.equals(placementId, SigmobATInterstitialAdapter.this.placementId)) {
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("" + error.getErrorCode(), error.toString());
                    }
                }
            }

            @Override
            public void onVideoAdClosed(final WindRewardInfo info, final String placementId) {
                if (TextUtils.equals(placementId, SigmobATInterstitialAdapter.this.placementId)) {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdClose();
                    }
                }
            }

            @Override
            public void onVideoAdClicked(final String placementId) {
                if (TextUtils.equals(placementId, SigmobATInterstitialAdapter.this.placementId)) {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdClicked();
                    }
                }
            }
        });
        // Loading begins only after the listener is set. The result reaches mLoadListener through
        // onVideoAdLoadSuccess or onVideoAdLoadError for this placement.
        rewardedVideoAd.loadAd();
    }
}

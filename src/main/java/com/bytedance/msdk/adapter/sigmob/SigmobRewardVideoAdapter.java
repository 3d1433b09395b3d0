/*
 * Loads and shows Sigmob rewarded video ads for the mediation layer. loadAd takes the rewarded
 * callback from the map, builds an inner SigmobRewardVideo held in a field, and starts its load on
 * the shared Sigmob rewarded-video instance; destroy tears that same object down. Sigmob listener
 * callbacks set the ready flag, report load outcomes to the adapter and forward playback events.
 * The end of playback is turned into a reward grant whose name and amount come from the ad slot. A
 * close event starts the next Sigmob preload, using the context stored at load time.
 */
package com.bytedance.msdk.adapter.sigmob;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.adapter.TTAbsAdLoaderAdapter;
import com.bytedance.msdk.adapter.pangle.PangleAdapterUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdErrorUtil;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.base.TTBaseAd;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import java.util.Map;

public class SigmobRewardVideoAdapter extends TTAbsAdLoaderAdapter {

    public static final String TAG = "SigmobRewardVideoAdapter";

    /**
     * Set by loadAd and read when an ad closes, to start the next preload.
     */
    private Context context;

    /**
     * Only the latest load is held, so destroy reaches just that ad. It stays null if loadAd was
     * never called with a non-null map.
     */
    private SigmobRewardVideo rewardVideo;

    @Override
    public void loadAd(Context context, Map<String, Object> map) {
        this.context = context;
        TTRewardedAdListener callback = null;
        // A null map loads nothing. A callback object of another type leaves the ad without a
        // callback, so its events are dropped by the instanceof checks below.
        if (map != null) {
            Object callBackObj = map.get("tt_ad_network_callback");
            if (callBackObj instanceof TTRewardedAdListener) {
                callback = (TTRewardedAdListener) callBackObj;
            }
            rewardVideo = new SigmobRewardVideo(callback);
            rewardVideo.loadRewardVideo();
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
        if (rewardVideo != null) {
            rewardVideo.onDestroy();
        }
    }

    /**
     * Holds one rewarded load. adReady follows the Sigmob load and preload callbacks, and nulling
     * rewardedVideoAd both detaches the ad and marks it destroyed.
     */
    class SigmobRewardVideo extends TTBaseAd {

        private boolean adReady;

        private WindRewardedVideoAd rewardedVideoAd;

        private WindRewardAdRequest rewardAdRequest;

        public SigmobRewardVideo(TTRewardedAdListener adListener) {
            this.mTTAdatperCallback = adListener;
        }

        private void loadRewardVideo() {
            // Registering the listener before loadAd lets every load callback reach this wrapper.
            // The request is kept so that showAd can check and show the same placement.
            rewardedVideoAd = WindRewardedVideoAd.sharedInstance();
            rewardedVideoAd.setWindRewardedVideoAdListener(rewardedVideoAdListener);
            rewardAdRequest = new WindRewardAdRequest(SigmobRewardVideoAdapter.this.getAdSlotId(), SigmobRewardVideoAdapter.this.mAdSolt.getUserID(), null);

            rewardedVideoAd.loadAd(rewardAdRequest);
        }

        @Override
        public boolean isReady() {
            return adReady;
        }

        @Override
        public void showAd(Activity activity) {
            // All three guards must pass and the Sigmob instance must report the placement ready.
            // An IllegalArgumentException from show is printed, not thrown.
            if (isReady() && rewardedVideoAd != null && rewardAdRequest != null) {
                try {
                    if (rewardedVideoAd.isReady(rewardAdRequest.getPlacementId())) {
                        rewardedVideoAd.show(activity, rewardAdRequest);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onDestroy() {
            // Clearing the listener before dropping the reference stops further callbacks into
            // this wrapper.
            if (rewardedVideoAd != null) {
                rewardedVideoAd.setWindRewardedVideoAdListener(null);
                rewardedVideoAd = null;
            }
        }

        @Override
        public int getAdType() {
            return SigmobRewardVideoAdapter.this.mAdSolt.getAdType();
        }

        @Override
        public boolean hasDestroyed() {
            return rewardedVideoAd == null;
        }

        final SigmobRewardVideoAdapter getAdapter() {
            return SigmobRewardVideoAdapter.this;
        }

        private TTRewardedAdListener getRewardCallback() {
            return (TTRewardedAdListener) mTTAdatperCallback;
        }

        WindRewardedVideoAdListener rewardedVideoAdListener = new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                // A full load success is reported as a cached video and a preload success as a
                // loaded ad. Both mark the ad as express and ready.
                setExpressAd(true);
                adReady = true;
                getAdapter().notifyAdVideoCache(SigmobRewardVideo.this, null);
            }

            @Override
            public void onVideoAdPreLoadSuccess(String placementId) {
                setExpressAd(true);
                adReady = true;
                getAdapter().notifyAdLoaded(SigmobRewardVideo.this);
            }

            @Override
            public void onVideoAdPreLoadFail(String placementId) {
                // Unlike the success paths, this clears readiness so showAd will not run. The
                // error is built from a zero code and the placement id.
                adReady = false;
                getAdapter().notifyAdFailed(PangleAdapterUtils.buildAdError(0, placementId));
            }

            @Override
            public void onVideoAdPlayStart(String placementId) {
                if (mTTAdatperCallback instanceof TTRewardedAdListener) {
                    getRewardCallback().onRewardedAdShow();
                }
            }

            @Override
            public void onVideoAdPlayEnd(String placementId) {
                // Reaching the end of playback counts as earning the reward. Completion is
                // reported first, then a RewardItem that always verifies true and takes its name
                // and amount from the slot, with no custom data.
                if (mTTAdatperCallback instanceof TTRewardedAdListener) {
                    getRewardCallback().onVideoComplete();
                    getRewardCallback().onRewardVerify(new RewardItem() {
                        @Override
                        public boolean rewardVerify() {
                            return true;
                        }

                        @Override
                        public String getRewardName() {
                            return SigmobRewardVideoAdapter.this.mAdSolt.getRewardName();
                        }

                        @Override
                        public float getAmount() {
                            return SigmobRewardVideoAdapter.this.mAdSolt.getRewardAmount();
                        }

                        @Override
                        public Map<String, Object> getCustomData() {
                            return null;
                        }
                    });
                }
            }

            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String placementId) {
                if (mTTAdatperCallback instanceof TTRewardedAdListener) {
                    getRewardCallback().onVideoError();
                }
            }

            @Override
            public void onVideoAdClicked(String placementId) {
                if (mTTAdatperCallback instanceof TTRewardedAdListener) {
                    getRewardCallback().onRewardClick();
                }
            }

            @Override
            public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
                // The preload starts before the close is forwarded, and it relies on the context
                // saved in loadAd.
                getAdapter().startSigmobPreloadWhenClose(context, SigmobRewardVideoAdapter.this.getAdapterRit());
                if (mTTAdatperCallback instanceof TTRewardedAdListener) {
                    getRewardCallback().onRewardedAdClosed();
                }
            }

            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String placementId) {
                adReady = false;
                // A Sigmob error is mapped by code and message, and the SDK message is copied onto
                // a non-null result. Without an error object, a fixed no-fill code and message are
                // sent.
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
        };
    }
}

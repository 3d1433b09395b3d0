/*
 * Loads one or more Admob unified native ads and maps them into the mediation layer's ad objects.
 * loadAd clears the shared list, sets the pending counter to the load count, then starts one
 * AdmobNativeAd request per slot. Each result decrements the counter, and the result that brings
 * it to zero ends the batch, reporting either the collected list or a failure when nothing
 * arrived; a load count of 1 reports each result directly. Ads missing a headline, body, first
 * image, icon or call to action are rejected like failed requests. Afterwards
 * registerViewForInteraction wraps the developer's views in a UnifiedNativeAdView and binds
 * assets, media view and video callbacks.
 */
package com.bytedance.msdk.adapter.admob;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bytedance.msdk.adapter.TTAbsAdLoaderAdapter;
import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.adapter.util.TTLogUtil;
import com.bytedance.msdk.api.AdErrorUtil;
import com.bytedance.msdk.api.AdmobNativeAdOptions;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.format.TTMediaView;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.nativeAd.TTViewBinder;
import com.bytedance.msdk.base.TTBaseAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * native广告
 */
public class AdmobNativeAdapter extends TTAbsAdLoaderAdapter {
    /**
     * Read from the slot at load time; requestAd uses it only for the start-muted setting.
     */
    private TTVideoOption videoOption;
    private Context context;
    /**
     * Shared by all requests of one load; cleared at the start of each load and handed to
     * notifyAdLoaded when the batch ends.
     */
    private List<TTBaseAd> ads = new ArrayList<>();
    /**
     * Counts requests still waiting for a result. Each success or failure callback decrements it
     * exactly once, so with a load count of 3 the third result sees 0 and ends the batch.
     */
    private AtomicInteger pendingCount = new AtomicInteger();

    @Override
    public String getAdNetWorkName() {
        return "admob";
    }

    /**
     * 加载广告
     */
    @Override
    public void loadAd(Context context, Map<String, Object> map) {
        this.context = context;
        ads.clear();
        // Reset before any request is fired so the callbacks count down from this load's count.
        this.pendingCount.set(getAdLoadCount());

        videoOption = mAdSolt.getTTVideoOption();
        AdmobAdapterUtils.setAdmobVideoOption(this.context, videoOption, getAdSlotId());

        // Each iteration makes an independent request; an ad object is added to the list only when
        // its own ad arrives with all required assets.
        for (int i = 0; i < getAdLoadCount(); i++) {
            AdmobNativeAd admobNativeAd = new AdmobNativeAd();
            admobNativeAd.requestAd(this.context, getAdSlotId(), map);
        }

    }

    private boolean hasRequiredAssets(UnifiedNativeAd nativeAd) {
        // Advertiser, star rating and store are not checked, so ads lacking them are still
        // accepted; the first image must itself be non-null.
        if (nativeAd == null || nativeAd.getHeadline() == null || nativeAd.getBody() == null || nativeAd.getImages() == null || nativeAd.getImages().size() <= 0 || nativeAd.getImages().get(0) == null || nativeAd.getIcon() == null || nativeAd.getCallToAction() == null) {
            return false;
        }
        return true;

    }

    @Override
    public void destroy() {
    }

    @Override
    public String getSdkVersion() {
        return MobileAds.getVersionString();
    }

    /**
     * admob广告实体类
     */
    class AdmobNativeAd extends TTBaseAd {

        UnifiedNativeAd nativeAd;

        /**
         * 请求广告
         */

        private void requestAd(Context context, String adUnitId, Map<String, Object> map) {
            AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
            NativeAdOptions.Builder options = new NativeAdOptions.Builder();
            // Without a video option no VideoOptions are set and Admob's defaults apply.
            if (videoOption != null) {
                VideoOptions videoOptions = new VideoOptions.Builder()
                        .setStartMuted(videoOption.isMuted())
                        .build();
                options.setVideoOptions(videoOptions);
            }

            AdmobNativeAdOptions admobNativeAdOptions = mAdSolt.getAdmobNativeAdOptions();
            // With no Admob options on the slot, image URLs and multiple images are both requested
            // and AdChoices is placed at the top right.
            options.setReturnUrlsForImageAssets(admobNativeAdOptions == null || admobNativeAdOptions.isReturnUrlsForImageAssets());
            options.setRequestMultipleImages(admobNativeAdOptions == null || admobNativeAdOptions.isRequestMultipleImages());
            options.setAdChoicesPlacement(admobNativeAdOptions != null ? admobNativeAdOptions.getAdChoicesPlacement() : NativeAdOptions.ADCHOICES_TOP_RIGHT);
            NativeAdOptions nativeAdOptions = options.build();
            AdLoader adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {

                    // Decremented before the asset check, so a rejected ad still counts as a
                    // finished request.
                    int pending = pendingCount.decrementAndGet();

                    if (!hasRequiredAssets(nativeAd)) {
                        // The Google native ad is missing one or more required assets, failing request.
                        Logger.e("AdmobNativeAdapter", TTLogUtil.getTagThirdLevelById(getAdapterRit(), getAdSlotId()) + "The Google native unified ad is missing one or more required assets, failing request.");
                        // The rejected ad is not added to the list; it ends the batch like a
                        // failed request.
                        finishRequest(pending, 20001);
                        return;
                    }

                    // Stored before binding, since hasDestroyed, onDestroy and view registration
                    // all read this field.
                    AdmobNativeAd.this.nativeAd = nativeAd;
                    bindNativeAd(AdmobNativeAd.this.nativeAd);

                    ads.add(AdmobNativeAd.this);

                    // A single request reports the ad itself. A batch reports the list when its
                    // last request finishes (here, or in finishRequest).
                    if (getAdLoadCount() == 1) {
                        AdmobNativeAdapter.this.notifyAdLoaded(AdmobNativeAd.this);
                    } else {
                        if (pending == 0) {
                            AdmobNativeAdapter.this.notifyAdLoaded(ads);
                        }
                    }
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failure counts down just like a success; finishRequest decides whether
                    // this result ends the batch.
                    finishRequest(pendingCount.decrementAndGet(), errorCode);
                }


                @Override
                public void onAdOpened() {
                    // Admob's open event is reported to the native listener as a click.
                    Logger.d("ADMOB_EVENT", TTLogUtil.getTagThirdLevelById(getAdapterRit(), getAdSlotId()) + "Admob--" + "AdmobNativeAdapter广告--onAdClicked ");
                    if (mTTNativeAdListener != null) {
                        mTTNativeAdListener.onAdClick();
                    }
                }

                @Override
                public void onAdImpression() {
                    Logger.d("ADMOB_EVENT", TTLogUtil.getTagThirdLevelById(getAdapterRit(), getAdSlotId()) + "Admob--" + "AdmobNativeAdapter广告--onAdImpression ");
                    // Admob's impression event is reported to the native listener as a show.
                    super.onAdImpression();
                    if (mTTNativeAdListener != null) {
                        mTTNativeAdListener.onAdShow();
                    }
                }

            }).withNativeAdOptions(nativeAdOptions).build();

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            adRequestBuilder.setRequestAgent("TT_SDK");
            // Both entries are optional and skipped when absent or empty; the map must be non-null
            // here and the values must be Strings for the casts to hold.
            String contentUrl = (String) map.get("contentUrl");
            if (!TextUtils.isEmpty(contentUrl)) {
                adRequestBuilder.setContentUrl(contentUrl);
            }
            String testDeviceInfo = (String) map.get("testDevices");
            if (!TextUtils.isEmpty(testDeviceInfo)) {
                adRequestBuilder.addTestDevice(testDeviceInfo);
            }
            if (adLoader != null) {
                adLoader.loadAd(adRequestBuilder.build());
            }
        }

        /**
         * Ends a request that brought no ad. Failure is reported for a single request, or when the
         * last pending request finishes with nothing collected; a batch whose last request fails
         * still reports the ads collected before it. Example: 3 requests all failing drop the count
         * 3→2→1→0, and only the third failure notifies.
         */
        private void finishRequest(int pending, int errorCode) {
            // With a load count of 1 every failure notifies at once, whatever the counter reads.
            if (getAdLoadCount() == 1 || (pending == 0 && ads.size() == 0)) {
                AdmobNativeAdapter.this.notifyAdFailed(AdErrorUtil.getAdmobError(errorCode));
            } else if (pending == 0) {
                AdmobNativeAdapter.this.notifyAdLoaded(ads);
            }
        }

        private void bindNativeAd(UnifiedNativeAd ad) {
            setTitle(ad.getHeadline());
            setAdDescription(ad.getBody());
            setActionText(ad.getCallToAction());
            setInteractionType(4);
            setSource(ad.getAdvertiser());
            if (ad.getIcon() != null && ad.getIcon().getUri() != null) {
                setIconUrl(ad.getIcon().getUri().toString());
            }
            if (ad.getImages() != null) {
                // Two or more images give a URL list in mode 4, exactly one gives a single URL
                // with its size in mode 3; video content then overrides either with mode 5, which
                // registerViewForInteraction checks before adding a media view.
                if (ad.getImages().size() > 1) {
                    List<String> imgUrlList = new ArrayList<>();
                    for (NativeAd.Image image : ad.getImages()) {
                        imgUrlList.add(image.getUri().toString());
                    }
                    setImages(imgUrlList);
                    setImageMode(4);
                } else if (ad.getImages().size() == 1 && ad.getImages().get(0) != null) {
                    setImageUrl(ad.getImages().get(0).getUri().toString());
                    setImageWidth(ad.getImages().get(0).getWidth());
                    setImageHeight(ad.getImages().get(0).getHeight());
                    setImageMode(3);
                }
            }

            if (ad.getVideoController() != null) {
                if (ad.getVideoController().hasVideoContent()) {
                    setImageMode(5);
                }
            }


            // A missing star rating is stored as 0.0.
            setRating(ad.getStarRating() == null ? 0.0 : ad.getStarRating());
            setStore(ad.getStore());
            setAdType(5);
        }


        @Override
        public int getAdType() {
            return 5;
        }

        @Override
        public void unregisterView() {
            // Only the video lifecycle callbacks set during registration are removed here.
            if (nativeAd != null && nativeAd.getVideoController() != null) {
                nativeAd.getVideoController().setVideoLifecycleCallbacks(null);
            }
        }

        @Override
        public boolean hasDestroyed() {
            return nativeAd == null;
        }

        @Override
        public void onDestroy() {
            // Clearing the field makes hasDestroyed return true, and a second call only reaches
            // super.onDestroy.
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd.setMuteThisAdListener(null);
                nativeAd.setUnconfirmedClickListener(null);
                nativeAd = null;
            }
            super.onDestroy();
        }

        @Override
        public void registerViewForInteraction(@NonNull ViewGroup container, List<View> clickViews, TTViewBinder viewBinder) {
            // Delegates to the full overload with no creative views.
            registerViewForInteraction(container, clickViews, null, viewBinder);
        }

        @Override
        public void registerViewForInteraction(@NonNull ViewGroup container, List<View> clickViews, List<View> creativeViews, TTViewBinder viewBinder) {
            super.registerViewForInteraction(container, clickViews, creativeViews, viewBinder);
            // Containers other than TTNativeAdView get only the base-class registration.
            if (container instanceof TTNativeAdView) {
                UnifiedNativeAdView adView;
                TTNativeAdView  ttNativeAdView = (TTNativeAdView) container;
                // A UnifiedNativeAdView as first child means the container was wrapped by an
                // earlier registration, so it is reused instead of nesting another wrapper.
                if (ttNativeAdView.getChildAt(0) instanceof UnifiedNativeAdView) {
                    adView = (UnifiedNativeAdView) ttNativeAdView.getChildAt(0);
                } else {
                    adView = new UnifiedNativeAdView(context);
                    // The tag marks this wrapper as the one this adapter created.
                    adView.setTag(R.id.tt_mediation_admob_developer_view_root_tag_key, "tt_admob_native_view_root_tag");
                    View view;
                    int index;
                    // Move the developer's views into the Admob ad view, keeping their order
                    while (ttNativeAdView.getChildCount() > 0) {
                        view = ttNativeAdView.getChildAt(0);
                        index = adView.getChildCount();
                        // Taking child 0 each time and appending it at the wrapper's current end
                        // keeps the order: children A, B, C end up in the wrapper as A, B, C.
                        ttNativeAdView.removeViewInLayout(view);
                        if (view != null) {
                            view.setTag(R.id.tt_mediation_admob_developer_view_tag_key, "tt_admob_native_view_tag");
                            adView.addView(view, index, view.getLayoutParams());
                        }
                    }
                    ttNativeAdView.removeAllViews();

                    // The wrapper fills the container, and it becomes the container's only child.
                    ttNativeAdView.addView(adView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                }

                // findViewById searches the whole tree, including the moved views; a binder id
                // with no matching view leaves that asset view null.
                adView.setHeadlineView(ttNativeAdView.findViewById(viewBinder.titleId));
                adView.setAdvertiserView(ttNativeAdView.findViewById(viewBinder.sourceId));
                adView.setBodyView(ttNativeAdView.findViewById(viewBinder.decriptionTextId));
                adView.setCallToActionView(ttNativeAdView.findViewById(viewBinder.callToActionId));
                adView.setImageView(ttNativeAdView.findViewById(viewBinder.mainImageId));
                adView.setIconView(ttNativeAdView.findViewById(viewBinder.iconImageId));

                // A media view is added only for video ads (mode 5) when the binder names a media
                // container; that id must resolve to a TTMediaView.
                if (viewBinder.mediaViewId != 0 && getImageMode() == 5) {
                    TTMediaView ttMediaView = ttNativeAdView.findViewById(viewBinder.mediaViewId);
                    // Earlier children are cleared so repeated registration does not stack media
                    // views.
                    ttMediaView.removeAllViews();
                    MediaView mediaView = new MediaView(context);
                    ttMediaView.addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    adView.setMediaView(mediaView);
                    if (nativeAd != null && nativeAd.getVideoController() != null) {
                        // Start, pause and end are forwarded to the video listener; play and mute
                        // events are ignored.
                        nativeAd.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                            @Override
                            public void onVideoStart() {
                                if (mTTVideoListener != null) {
                                    mTTVideoListener.onVideoStart();
                                }
                            }

                            @Override
                            public void onVideoPlay() {

                            }

                            @Override
                            public void onVideoPause() {
                                if (mTTVideoListener != null) {
                                    mTTVideoListener.onVideoPause();
                                }
                            }

                            @Override
                            public void onVideoEnd() {
                                if (mTTVideoListener != null) {
                                    mTTVideoListener.onVideoCompleted();
                                }
                            }

                            @Override
                            public void onVideoMute(boolean isMuted) {

                            }
                        });
                    }
                }
                // Called after every asset view is assigned, so Admob receives the complete
                // binding.
                adView.setNativeAd(nativeAd);
            }
        }
    }
}

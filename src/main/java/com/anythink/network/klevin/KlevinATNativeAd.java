/*
 * Wraps one loaded Klevin native ad as a platform native ad. The constructor copies the text,
 * icon, image URLs and media type, and attaches a download listener that relays install-download
 * progress. getAdMediaView returns the SDK's ad view and, for video ads, turns SDK playback events
 * into platform video notifications. prepare registers the clickable views and the close view,
 * which drive impression, click and dislike notifications. downloadStarted and videoProgress are
 * state shared with the download listener and the video callbacks.
 */
package com.anythink.network.klevin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.tencent.klevin.ads.ad.NativeAd;
import com.tencent.klevin.ads.ad.NativeImage;

import java.util.ArrayList;
import java.util.List;

public class KlevinATNativeAd extends CustomNativeAd {
    private static final String TAG = "KlevinATNativeAd";

    NativeAd nativeAd;

    /**
     * Set by NativeAdDownloadListener on the first active download event, so that event is
     * reported as a start and later ones as updates.
     */
    boolean downloadStarted = false;
    /**
     * Playback position in seconds; the video progress callback updates it and getVideoProgress
     * returns it.
     */
    double videoProgress;

    public KlevinATNativeAd(Context context, NativeAd nativeAd) {
        this.nativeAd = nativeAd;

        setIconImageUrl(nativeAd.getIcon());
        setTitle(nativeAd.getTitle());
        setDescriptionText(nativeAd.getDescription());
        setCallToActionText(nativeAd.getDownloadButtonLabel());

        // 1001: image ad, 1002: video ad
        switch (nativeAd.getMediaMode()) {
            case 1001:
                // mAdSourceType becomes "2" for 1001 and "1" for 1002; any other mode leaves it at
                // its default.
                mAdSourceType = "2";
                break;
            case 1002:
                mAdSourceType = "1";
                break;
            default:
                break;
        }

        List<NativeImage> list = nativeAd.getImageList();
        // Null entries are skipped, so the URL list can be shorter than the SDK's image list. An
        // empty or null list leaves the image URLs unset.
        if (list != null && list.size() > 0) {
            List<String> imageList = new ArrayList<String>(5);
            int size = list.size();

            for (int i = 0; i < size; i++) {
                NativeImage image = list.get(i);
                if (image != null) {
                    imageList.add(image.getImageUrl());
                }
            }
            setImageUrlList(imageList);
        }

        nativeAd.setDownloadListener(new NativeAdDownloadListener(this));
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.setDownloadListener(null);
            nativeAd.destroy();
        }
    }

    @Override
    public Bitmap getAdLogo() {
        if (nativeAd != null) {
            return nativeAd.getAdLogo();
        }
        return null;
    }

    @Override
    public View getAdMediaView(Object... objects) {

        try {

            if (nativeAd != null) {
                // Only video ads (1002) get playback listeners, but the view is returned for both
                // types. Any exception while building it yields null.
                if (nativeAd.getMediaMode() == 1002) {
                    nativeAd.setVideoAdListener(new NativeAd.VideoAdListener() {
                        @Override
                        public void onVideoStartPlay(NativeAd nativeAd) {
                            notifyAdVideoStart();
                        }

                        @Override
                        public void onVideoComplete(NativeAd nativeAd) {
                            notifyAdVideoEnd();
                        }

                        @Override
                        public void onVideoError(int errCode, int extraCode) {

                        }

                        @Override
                        public void onVideoPaused(NativeAd nativeAd) {

                        }

                        @Override
                        public void onVideoCached(NativeAd nativeAd) {

                        }

                        @Override
                        public void onVideoLoad(NativeAd nativeAd) {

                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            // The duration is set once, from the first progress event that arrives
                            // while it is still 0. SDK times are in milliseconds: current 2500 of
                            // 15000 gives a duration of 15.0 s, a progress of 2.5 and a notified
                            // value of 2.
                            if (getVideoDuration() == 0) {
                                setVideoDuration(duration / 1000.0);
                            }
                            videoProgress = current / 1000.0;
                            notifyAdVideoPlayProgress((int) videoProgress);
                        }
                    });
                }
                return nativeAd.getAdView();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public double getVideoProgress() {
        return videoProgress;
    }

    @Override
    public void prepare(View view, FrameLayout.LayoutParams layoutParams) {
        prepare(view, null, layoutParams);
    }

    @Override
    public void setVideoMute(boolean mute) {
        if (nativeAd != null) {
            nativeAd.setMute(mute);
        }
    }

    @Override
    public void prepare(View view, List<View> clickViewList, FrameLayout.LayoutParams layoutParams) {
        if (nativeAd == null) {
            return;
        }
        List<View> registedInteractionViewList;
        List<View> dislikeViewList = new ArrayList<View>();

        // Interaction views are registered only when the view's context is an Activity, since the
        // SDK call takes one. Otherwise no impression or click is reported, though a close view is
        // still registered below.
        if (view.getContext() instanceof Activity) {
            // With no click list given, the whole ad view becomes the only clickable view.
            if (clickViewList == null) {
                clickViewList = new ArrayList<View>();
                clickViewList.add(view);
            }

            registedInteractionViewList = clickViewList;
            // For video ads with custom views, the custom views become the clickable views and the
            // earlier click views move into the second list passed to the SDK. The list object is
            // reused, so a list passed in by the caller is cleared and refilled.
            if (nativeAd.getMediaMode() == 1002) {
                if (getExtraInfo() != null) {
                    if (getExtraInfo().getCustomViews() != null) {
                        dislikeViewList.addAll(registedInteractionViewList);
                        registedInteractionViewList.clear();
                        registedInteractionViewList.addAll(getExtraInfo().getCustomViews());
                    }
                }
            }

            nativeAd.registerAdInteractionViews((Activity) view.getContext(), view, registedInteractionViewList, dislikeViewList, new NativeAd.AdInteractionListener() {
                @Override
                public void onAdShow(NativeAd nativeAd) {
                    notifyAdImpression();
                }

                @Override
                public void onAdClick(NativeAd nativeAd, View view) {
                    notifyAdClicked();
                }

                @Override
                public void onAdError(NativeAd nativeAd, int code, String errorMsg) {

                }

                // A click on the detail area is reported as an ordinary ad click.
                @Override
                public void onDetailClick(NativeAd nativeAd, View view) {
                    notifyAdClicked();
                }
            });
        }

        // The close view is registered as a dislike view whose callback reports a dislike click.
        // This runs even when the context check above failed.
        ExtraInfo extraInfo = getExtraInfo();
        if (extraInfo != null) {
            View closeView = extraInfo.getCloseView();
            if (closeView != null) {
                List<View> closeViews = new ArrayList<View>(3);
                closeViews.add(closeView);
                nativeAd.registerAdDislikeViews(closeViews, new NativeAd.AdDislikeListener() {
                    @Override
                    public void onAdDislike(View view) {
                        notifyAdDislikeClick();
                    }
                });
            }
        }
    }

    private void bindAd(NativeAd nativeAd) {
        setIconImageUrl(nativeAd.getIcon());
        setTitle(nativeAd.getTitle());
        setDescriptionText(nativeAd.getDescription());
        setCallToActionText(nativeAd.getDownloadButtonLabel());

        switch (nativeAd.getMediaMode()) {
            case 1001:
                mAdSourceType = "2";
                break;
            case 1002:
                mAdSourceType = "1";
                break;
            default:
                break;
        }

        List<NativeImage> list = nativeAd.getImageList();
        if (list != null && list.size() > 0) {
            List<String> imageList = new ArrayList<String>(5);
            int size = list.size();

            for (int i = 0; i < size; i++) {
                NativeImage image = list.get(i);
                if (image != null) {
                    imageList.add(image.getImageUrl());
                }
            }
            setImageUrlList(imageList);
        }

        nativeAd.setDownloadListener(new NativeAdDownloadListener(this));
    }
}

// Stands in for the Klevin ad SDK's native ad (not served). It has no ad of its own: load answers
// with the ads that the caller filled for the position, else with a load error. Registered views
// report the impression once they are on screen, and their clicks.
package com.tencent.klevin.ads.ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.tencent.klevin.KlevinSdk;

import java.util.List;

public class NativeAd {
    private final String title;
    private final String description;
    private final String icon;
    private final String downloadButtonLabel;
    private final int mediaMode;
    private final List<NativeImage> imageList;
    private View adView;
    private int autoPlayPolicy;
    private boolean mute;
    private AppDownloadListener downloadListener;
    private VideoAdListener videoAdListener;

    /** Stand-in only: an ad for the caller to fill; mediaMode 1001 is an image ad, 1002 a video ad. */
    public NativeAd(String title, String description, String icon, String downloadButtonLabel, int mediaMode, List<NativeImage> imageList) {
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.downloadButtonLabel = downloadButtonLabel;
        this.mediaMode = mediaMode;
        this.imageList = imageList;
    }

    /** Stand-in only: an ad that the network has for this position (one load takes it). */
    public static void fill(long posId, NativeAd ad) {
        AdStock.fill(posId, ad);
    }

    public static void load(NativeAdRequest request, final NativeAdLoadListener listener) {
        AdStock.load(request.posId, NativeAd.class, request.adCount, listener::onAdLoaded, listener::onAdLoadError);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getDownloadButtonLabel() {
        return downloadButtonLabel;
    }

    public int getMediaMode() {
        return mediaMode;
    }

    public List<NativeImage> getImageList() {
        return imageList;
    }

    /** The stand-in's ads carry no logo. */
    public Bitmap getAdLogo() {
        return null;
    }

    /** The ad's media view: an empty view, as the stand-in has no media to draw. */
    public View getAdView() {
        if (adView == null && KlevinSdk.getInstance().getContext() != null) {
            adView = new View(KlevinSdk.getInstance().getContext());
        }
        return adView;
    }

    public void setAutoPlayPolicy(int autoPlayPolicy) {
        this.autoPlayPolicy = autoPlayPolicy;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setDownloadListener(AppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setVideoAdListener(VideoAdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    public void destroy() {
        downloadListener = null;
        videoAdListener = null;
        adView = null;
    }

    /** The impression is reported once the container is on screen; each click view reports its clicks. */
    public void registerAdInteractionViews(Activity activity, View container, List<View> clickViews, List<View> dislikeViews, final AdInteractionListener listener) {
        container.post(() -> listener.onAdShow(this));
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClick(this, v));
        }
    }

    public void registerAdDislikeViews(List<View> views, final AdDislikeListener listener) {
        for (View view : views) {
            view.setOnClickListener(listener::onAdDislike);
        }
    }

    public interface NativeAdLoadListener {
        void onAdLoadError(int code, String message);

        void onAdLoaded(List<NativeAd> ads);
    }

    public interface VideoAdListener {
        void onVideoStartPlay(NativeAd ad);

        void onVideoComplete(NativeAd ad);

        void onVideoError(int errCode, int extraCode);

        void onVideoPaused(NativeAd ad);

        void onVideoCached(NativeAd ad);

        void onVideoLoad(NativeAd ad);

        void onProgressUpdate(long current, long duration);
    }

    public interface AdInteractionListener {
        void onAdShow(NativeAd ad);

        void onAdClick(NativeAd ad, View view);

        void onAdError(NativeAd ad, int code, String message);

        void onDetailClick(NativeAd ad, View view);
    }

    public interface AdDislikeListener {
        void onAdDislike(View view);
    }
}

// Stands in for the TopOn (anythink) mediation SDK's native ad base (not served). The adapter
// fills the ad's fields; the host reads them, prepares the ad's views and hears its events.
package com.anythink.nativead.unitgroup.api;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.BaseAd;

import java.util.List;

public abstract class CustomNativeAd extends BaseAd {
    protected String mAdSourceType;
    /** Set by the host to hear app-download progress. */
    public Object mDownloadListener;

    private String iconImageUrl;
    private String title;
    private String descriptionText;
    private String callToActionText;
    private List<String> imageUrlList;
    private double videoDuration;
    private NativeEventListener eventListener;

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public String getCallToActionText() {
        return callToActionText;
    }

    public void setCallToActionText(String callToActionText) {
        this.callToActionText = callToActionText;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public double getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(double videoDuration) {
        this.videoDuration = videoDuration;
    }

    /** The host's extra views for this ad (custom and close views); the stand-in host gives none. */
    public ExtraInfo getExtraInfo() {
        return null;
    }

    public void setNativeEventListener(NativeEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void notifyAdImpression() {
        if (eventListener != null) {
            eventListener.onAdImpressed();
        }
    }

    public void notifyAdClicked() {
        if (eventListener != null) {
            eventListener.onAdClicked();
        }
    }

    /** The viewer tapped the ad's close view. */
    public void notifyAdDislikeClick() {
        if (eventListener != null) {
            eventListener.onAdDislikeButtonClick();
        }
    }

    public void notifyAdVideoStart() {
        if (eventListener != null) {
            eventListener.onAdVideoStart();
        }
    }

    public void notifyAdVideoEnd() {
        if (eventListener != null) {
            eventListener.onAdVideoEnd();
        }
    }

    public void notifyAdVideoPlayProgress(int progress) {
        if (eventListener != null) {
            eventListener.onAdVideoProgress(progress);
        }
    }

    public void destroy() {
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public View getAdMediaView(Object... objects) {
        return null;
    }

    public double getVideoProgress() {
        return 0;
    }

    public void prepare(View view, FrameLayout.LayoutParams layoutParams) {
    }

    public void prepare(View view, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
    }

    public void setVideoMute(boolean mute) {
    }

    public static class ExtraInfo {
        private final List<View> customViews;
        private final View closeView;

        public ExtraInfo(List<View> customViews, View closeView) {
            this.customViews = customViews;
            this.closeView = closeView;
        }

        public List<View> getCustomViews() {
            return customViews;
        }

        public View getCloseView() {
            return closeView;
        }
    }

    /** The host's listener for the ad's events. */
    public interface NativeEventListener {
        void onAdImpressed();

        void onAdClicked();

        void onAdDislikeButtonClick();

        void onAdVideoStart();

        void onAdVideoEnd();

        void onAdVideoProgress(int progress);
    }
}

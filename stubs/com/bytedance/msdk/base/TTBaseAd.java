// Stands in for the GroMore (bytedance msdk) mediation SDK's ad base (not served). The adapter
// fills the ad's fields; the host reads them, shows the ad or binds its views, and hears its events.
package com.bytedance.msdk.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.nativeAd.TTViewBinder;

import java.util.List;

public class TTBaseAd {
    /** The ad's callback from the host's load map (interstitial, full-video or reward listener). */
    protected Object mTTAdatperCallback;
    /** Set by the host to hear a native ad's events. */
    public NativeAdListener mTTNativeAdListener;
    public VideoListener mTTVideoListener;

    private String title;
    private String adDescription;
    private String actionText;
    private String source;
    private String iconUrl;
    private String imageUrl;
    private String store;
    private List<String> images;
    private int interactionType;
    private int imageMode;
    private int imageWidth;
    private int imageHeight;
    private int adType;
    private double rating;
    private boolean expressAd;

    public boolean isReady() {
        return false;
    }

    public void showAd(Activity activity) {
    }

    public void onDestroy() {
    }

    public boolean hasDestroyed() {
        return false;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setExpressAd(boolean expressAd) {
        this.expressAd = expressAd;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAdDescription(String adDescription) {
        this.adDescription = adDescription;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public int getImageMode() {
        return imageMode;
    }

    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void unregisterView() {
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, TTViewBinder viewBinder) {
        registerViewForInteraction(container, clickViews, null, viewBinder);
    }

    /** The network binds the views; the host keeps nothing of its own here. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, TTViewBinder viewBinder) {
    }

    public interface NativeAdListener {
        void onAdClick();

        void onAdShow();
    }

    public interface VideoListener {
        void onVideoStart();

        void onVideoPause();

        void onVideoCompleted();
    }
}

// Stands in for Google Mobile Ads' unified native ad view (pre-v20 API; not served). Once an ad is
// set, it reports the impression when the view is on screen, and a tap on any asset view opens
// the ad (a click).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnifiedNativeAdView extends FrameLayout {
    private final List<View> assetViews = new ArrayList<>();

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        assetViews.add(view);
    }

    public void setAdvertiserView(View view) {
        assetViews.add(view);
    }

    public void setBodyView(View view) {
        assetViews.add(view);
    }

    public void setCallToActionView(View view) {
        assetViews.add(view);
    }

    public void setImageView(View view) {
        assetViews.add(view);
    }

    public void setIconView(View view) {
        assetViews.add(view);
    }

    public void setMediaView(MediaView mediaView) {
        assetViews.add(mediaView);
    }

    public void setNativeAd(final UnifiedNativeAd ad) {
        post(() -> {
            if (ad.adListener != null) {
                ad.adListener.onAdImpression();
            }
        });
        for (View view : assetViews) {
            if (view != null) {
                view.setOnClickListener(v -> {
                    if (ad.adListener != null) {
                        ad.adListener.onAdClicked();
                        ad.adListener.onAdOpened();
                    }
                });
            }
        }
    }
}

// Stands in for Google Mobile Ads' native ad loader (pre-v20 API; not served). It has no ad of
// its own: a load answers with an ad that the caller filled for the ad unit, else reports no fill,
// on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class AdLoader {
    private static final Map<String, LinkedList<UnifiedNativeAd>> filled = new HashMap<>();

    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        loadedListener = builder.loadedListener;
        adListener = builder.adListener;
    }

    /** Stand-in only: an ad that the network has for this ad unit (one load takes it). */
    public static synchronized void fill(String adUnitId, UnifiedNativeAd ad) {
        LinkedList<UnifiedNativeAd> ads = filled.get(adUnitId);
        if (ads == null) {
            filled.put(adUnitId, ads = new LinkedList<>());
        }
        ads.add(ad);
    }

    private static synchronized UnifiedNativeAd take(String adUnitId) {
        LinkedList<UnifiedNativeAd> ads = filled.get(adUnitId);
        return ads == null ? null : ads.poll();
    }

    public void loadAd(AdRequest request) {
        final UnifiedNativeAd ad = take(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad == null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            } else {
                ad.setAdListener(adListener);
                loadedListener.onUnifiedNativeAdLoaded(ad);
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener;
        private AdListener adListener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.loadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /** The stand-in serves its ads as they were filled, whatever the options. */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}

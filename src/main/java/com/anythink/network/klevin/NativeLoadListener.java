/*
 * Turns a native load result into platform ads. Each SDK ad gets the adapter's auto-play policy
 * and is wrapped in a KlevinATNativeAd, and the whole batch is reported in one call.
 */
package com.anythink.network.klevin;

import android.content.Context;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.tencent.klevin.ads.ad.NativeAd;

import java.util.ArrayList;
import java.util.List;

final class NativeLoadListener implements NativeAd.NativeAdLoadListener {
    final KlevinATAdapter adapter;
    final Context context;

    NativeLoadListener(KlevinATAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onAdLoadError(int code, String errorMsg) {
        if (adapter.mLoadListener != null) {
            adapter.mLoadListener.onAdLoadError(String.valueOf(code), errorMsg);
        }
    }

    @Override
    public void onAdLoaded(List<NativeAd> list) {
        // A null or empty list is reported as an error with an empty code and "no ad return", not
        // as a success with no ads.
        if (list != null && list.size() > 0) {
            List<CustomNativeAd> nativeList = new ArrayList<CustomNativeAd>();
            for (NativeAd nativeAd : list) {
                // The policy is applied before wrapping, so it is in place before any media view
                // is built.
                nativeAd.setAutoPlayPolicy(adapter.autoPlayPolicy);
                nativeList.add(new KlevinATNativeAd(context, nativeAd));
            }

            CustomNativeAd[] nativeAdArray = nativeList.toArray(new CustomNativeAd[nativeList.size()]);
            if (adapter.mLoadListener != null) {
                adapter.mLoadListener.onAdCacheLoaded(nativeAdArray);
            }
        } else {
            if (adapter.mLoadListener != null) {
                adapter.mLoadListener.onAdLoadError("", "no ad return");
            }
        }
    }
}

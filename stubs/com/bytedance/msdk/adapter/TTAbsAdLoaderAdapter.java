// Stands in for the GroMore (bytedance msdk) mediation SDK's adapter base (not served). The
// mediation SDK is the host: it gives an adapter its slot and a load listener, calls loadAd with
// the ad's callback in the map, then shows the ad that comes back.
package com.bytedance.msdk.adapter;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.base.TTBaseAd;

import java.util.List;
import java.util.Map;

public abstract class TTAbsAdLoaderAdapter {
    protected AdSlot mAdSolt;
    private String adSlotId;
    private String adapterRit;
    private LoadListener loadListener;

    /** The host's part: the slot, the network's id of it, the host's own unit id and who hears the load. */
    public void setAdSlot(AdSlot slot, String adSlotId, String adapterRit, LoadListener loadListener) {
        this.mAdSolt = slot;
        this.adSlotId = adSlotId;
        this.adapterRit = adapterRit;
        this.loadListener = loadListener;
    }

    public abstract void loadAd(Context context, Map<String, Object> map);

    public abstract String getSdkVersion();

    public abstract String getAdNetWorkName();

    public abstract void destroy();

    public String getAdSlotId() {
        return adSlotId;
    }

    public String getAdapterRit() {
        return adapterRit;
    }

    public int getAdLoadCount() {
        return mAdSolt.getAdCount();
    }

    public void notifyAdLoaded(TTBaseAd ad) {
        loadListener.onAdLoaded(ad);
    }

    public void notifyAdLoaded(List<TTBaseAd> ads) {
        loadListener.onAdsLoaded(ads);
    }

    public void notifyAdVideoCache(TTBaseAd ad, AdError error) {
        loadListener.onAdVideoCache(ad, error);
    }

    public void notifyAdFailed(AdError error) {
        loadListener.onAdFailed(error);
    }

    /** A failure that the network gave as text only. */
    public void notifyAdFailed(String message) {
        loadListener.onAdFailed(new AdError(AdError.ERROR_CODE_THIRD_SDK, message));
    }

    /** The host would preload the unit's next ad here; the stand-in host keeps no waterfall to load from. */
    public void startSigmobPreloadWhenClose(Context context, String adapterRit) {
    }

    /** The host's listener for the load. */
    public interface LoadListener {
        void onAdLoaded(TTBaseAd ad);

        void onAdsLoaded(List<TTBaseAd> ads);

        void onAdVideoCache(TTBaseAd ad, AdError error);

        void onAdFailed(AdError error);
    }
}

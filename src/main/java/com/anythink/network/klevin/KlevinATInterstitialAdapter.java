/*
 * Loads and shows a Klevin interstitial. After checking the placement id and initializing the SDK
 * through the shared manager, it requests an ad, and InterstitialLoadListener writes the loaded ad
 * into interstitialAd. show and isAdReady both work from that field, and destory clears it so the
 * ad is no longer reported ready.
 */
package com.anythink.network.klevin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.MediationInitCallback;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.tencent.klevin.ads.ad.InterstitialAd;
import com.tencent.klevin.ads.ad.InterstitialAdRequest;

import java.util.Map;

public class KlevinATInterstitialAdapter extends CustomInterstitialAdapter {

    private long posId;
    /**
     * Set by InterstitialLoadListener on a successful load; null before a load finishes and after
     * destory.
     */
    InterstitialAd interstitialAd;

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtras, Map<String, Object> localExtra) {
        String positionId = (String) serverExtras.get("pos_id");
        if (TextUtils.isEmpty(positionId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "PosId is empty!");
            }
            return;
        }
        // Stored before init, so getNetworkPlacementId reports it even if init or load fails;
        // before this point it reads "0".
        posId = Long.parseLong(positionId);

        KlevinATInitManager.getInstance().initSDK(context, serverExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                loadAd();
            }

            @Override
            public void onFail(String message) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", message);
                }
            }
        });

    }

    private void loadAd() {
        InterstitialAdRequest.Builder adRequestBuilder = new InterstitialAdRequest.Builder();
        adRequestBuilder.setPosId(posId);
        InterstitialAdRequest adRequest = adRequestBuilder.build();

        // A new listener for each request writes the loaded ad back into this adapter.
        InterstitialAd.load(adRequest, new InterstitialLoadListener(this));
    }

    @Override
    public void destory() {
        interstitialAd = null;
    }

    @Override
    public String getNetworkPlacementId() {
        return "" + posId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return KlevinATInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public String getNetworkName() {
        return KlevinATInitManager.getInstance().getNetworkName();
    }

    @Override
    public void show(Activity activity) {
        // With no loaded ad, nothing is shown and no impression callbacks fire.
        if (interstitialAd == null) {
            return;
        }

        // The show listener is attached only now, so show and click events go to whatever
        // mImpressListener holds at show time. SDK show errors are reported as video errors, with
        // the code as text.
        interstitialAd.setListener(new InterstitialAd.InterstitialAdListener() {
            @Override
            public void onAdShow() {
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdShow();
                }
            }

            @Override
            public void onAdClick() {
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdClicked();
                }
            }

            @Override
            public void onAdError(int code, String errorMsg) {
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdVideoError(String.valueOf(code), errorMsg);
                }
            }

            @Override
            public void onAdClosed() {
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdClose();
                }
            }
        });
        interstitialAd.show();
    }

    @Override
    public boolean isAdReady() {
        // Ready only when an ad was loaded and the SDK still reports it valid.
        return interstitialAd != null && interstitialAd.isValid();
    }
}

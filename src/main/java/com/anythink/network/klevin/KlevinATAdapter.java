/*
 * Loads a native ad. The placement id and two video options are read from the server extras, then
 * the SDK is initialized through the shared init manager, and a one-ad request is sent only after
 * init succeeds. Results reach the platform through NativeLoadListener, which reads autoPlayPolicy
 * from this adapter, so that field is package-visible.
 */
package com.anythink.network.klevin;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.MediationInitCallback;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.tencent.klevin.ads.ad.NativeAd;
import com.tencent.klevin.ads.ad.NativeAdRequest;

import java.util.Map;

public class KlevinATAdapter extends CustomNativeAdapter {
    private long placementId;
    /**
     * NativeLoadListener reads this and sets it on every loaded ad. A server value outside 0, 1 or
     * 2 leaves it as it was, which is 0 on a new adapter.
     */
    int autoPlayPolicy;
    private int autoDownloadPolicy;

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        String positionId = (String) serverExtra.get("pos_id");
        // A missing or empty pos_id ends the load here with an empty error code, before the SDK is
        // touched.
        if (TextUtils.isEmpty(positionId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "PosId is empty!");
            }
            return;
        }
        placementId = Long.parseLong(positionId);

        // Both modes default to 1 when the key is absent, and each is parsed from the value's
        // toString() text.
        int autoDownloadMode = 1;
        if (serverExtra.containsKey("video_autoload")) {
            autoDownloadMode = Integer.parseInt(serverExtra.get("video_autoload").toString());
        }

        int autoPlayMode = 1;
        if (serverExtra.containsKey("video_autoplay")) {
            autoPlayMode = Integer.parseInt(serverExtra.get("video_autoplay").toString());
        }

        // The SDK's download policy values are the inverse of the server setting
        switch (autoDownloadMode) {
            case 0: {
                autoDownloadPolicy = 1;
                break;
            }
            case 1: {
                autoDownloadPolicy = 0;
                break;
            }
        }

        switch (autoPlayMode) {
            case 0: {
                autoPlayPolicy = 0;
                break;
            }
            case 1: {
                autoPlayPolicy = 1;
                break;
            }
            case 2: {
                autoPlayPolicy = 2;
                break;
            }
        }

        // loadAd runs only from the success callback, so no request is sent before the SDK is
        // ready. An init failure is passed on with an empty code.
        KlevinATInitManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                loadAd(context);
            }

            @Override
            public void onFail(String message) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", message);
                }
            }
        });
    }

    private void loadAd(Context context) {
        NativeAdRequest.Builder adRequestBuilder = new NativeAdRequest.Builder();
        adRequestBuilder.setAutoDownloadPolicy(autoDownloadPolicy).setPosId(placementId).setAdCount(1);
        NativeAdRequest adRequest = adRequestBuilder.build();
        NativeAd.load(adRequest, new NativeLoadListener(this, context));
    }

    @Override
    public String getNetworkPlacementId() {
        return String.valueOf(placementId);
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
    public void destory() {

    }
}

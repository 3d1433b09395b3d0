package com.anythink.network.klevin;

import com.anythink.china.api.CustomAdapterDownloadListener;
import com.tencent.klevin.ads.ad.AppDownloadListener;

/**
 * Forwards SDK app-download events to the ad's mDownloadListener, but only when it is a
 * CustomAdapterDownloadListener. Other listener types receive nothing.
 */
final class NativeAdDownloadListener implements AppDownloadListener {
    final KlevinATNativeAd nativeAd;

    NativeAdDownloadListener(KlevinATNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onDownloadStart(long l, String s, String s1) {

    }

    @Override
    public void onDownloadActive(long current, long l1, String s, String s1) {
        // The SDK's onDownloadStart is ignored. The first onDownloadActive is reported as the
        // start and later ones as updates. downloadStarted is never reset here, so activity after
        // a pause reports updates.
        if (!nativeAd.downloadStarted) {
            nativeAd.downloadStarted = true;
            if (nativeAd.mDownloadListener != null) {
                if (nativeAd.mDownloadListener instanceof CustomAdapterDownloadListener) {
                    ((CustomAdapterDownloadListener) nativeAd.mDownloadListener).onDownloadStart(current, l1, s, s1);
                }
            }
        } else {
            if (nativeAd.mDownloadListener != null) {
                if (nativeAd.mDownloadListener instanceof CustomAdapterDownloadListener) {
                    ((CustomAdapterDownloadListener) nativeAd.mDownloadListener).onDownloadUpdate(current, l1, s, s1);
                }
            }
        }
    }

    @Override
    public void onDownloadPaused(long current, long l1, String s, String s1) {
        // Pause, fail, finish and install events pass the SDK's arguments through unchanged.
        if (nativeAd.mDownloadListener != null) {
            if (nativeAd.mDownloadListener instanceof CustomAdapterDownloadListener) {
                ((CustomAdapterDownloadListener) nativeAd.mDownloadListener).onDownloadPause(current, l1, s, s1);
            }
        }
    }

    @Override
    public void onDownloadFailed(long current, long l1, String s, String s1) {
        if (nativeAd.mDownloadListener != null) {
            if (nativeAd.mDownloadListener instanceof CustomAdapterDownloadListener) {
                ((CustomAdapterDownloadListener) nativeAd.mDownloadListener).onDownloadFail(current, l1, s, s1);
            }
        }
    }

    @Override
    public void onDownloadFinished(long l, String s, String s1) {
        if (nativeAd.mDownloadListener != null) {
            if (nativeAd.mDownloadListener instanceof CustomAdapterDownloadListener) {
                ((CustomAdapterDownloadListener) nativeAd.mDownloadListener).onDownloadFinish(l, s, s1);
            }
        }
    }

    @Override
    public void onInstalled(String s, String s1) {
        if (nativeAd.mDownloadListener != null) {
            if (nativeAd.mDownloadListener instanceof CustomAdapterDownloadListener) {
                ((CustomAdapterDownloadListener) nativeAd.mDownloadListener).onInstalled(s, s1);
            }
        }
    }
}

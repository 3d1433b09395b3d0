/*
 * Relays the SDK's app-download events for one native ad to the ad's platform download listener.
 * Each event is forwarded only when that listener is a CustomAdapterDownloadListener; otherwise
 * the event is dropped.
 */
package com.anythink.network.klevin;

import com.anythink.china.api.CustomAdapterDownloadListener;
import com.tencent.klevin.ads.ad.AppDownloadListener;

final class NativeAdDownloadListener implements AppDownloadListener {
    final KlevinATNativeAd nativeAd;

    NativeAdDownloadListener(KlevinATNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void onIdle() {

    }

    /**
     * The SDK's own start event is not forwarded. The start is reported from the first active
     * event instead, which carries the current byte count.
     */
    @Override
    public void onDownloadStart(long totalBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // The downloadStarted flag on the ad splits these events: the first active event becomes
        // onDownloadStart and each later one onDownloadUpdate. Nothing in this listener resets the
        // flag, so progress after a pause or failure is reported as updates.
        if (!nativeAd.downloadStarted) {
            nativeAd.downloadStarted = true;
            if (nativeAd.mDownloadListener != null) {
                if (nativeAd.mDownloadListener instanceof CustomAdapterDownloadListener) {
                    ((CustomAdapterDownloadListener) nativeAd.mDownloadListener).onDownloadStart(totalBytes, currBytes, fileName, appName);
                }
            }
        } else {
            if (nativeAd.mDownloadListener != null) {
                if (nativeAd.mDownloadListener instanceof CustomAdapterDownloadListener) {
                    ((CustomAdapterDownloadListener) nativeAd.mDownloadListener).onDownloadUpdate(totalBytes, currBytes, fileName, appName);
                }
            }
        }
    }

    /**
     * Pause, fail, finish and install are each forwarded one to one, and none of them touches
     * downloadStarted.
     */
    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        if (nativeAd.mDownloadListener != null) {
            if (nativeAd.mDownloadListener instanceof CustomAdapterDownloadListener) {
                ((CustomAdapterDownloadListener) nativeAd.mDownloadListener).onDownloadPause(totalBytes, currBytes, fileName, appName);
            }
        }
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        if (nativeAd.mDownloadListener != null) {
            if (nativeAd.mDownloadListener instanceof CustomAdapterDownloadListener) {
                ((CustomAdapterDownloadListener) nativeAd.mDownloadListener).onDownloadFail(totalBytes, currBytes, fileName, appName);
            }
        }
    }

    /**
     * Finish carries only the total size, and install carries only the file and app names.
     */
    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if (nativeAd.mDownloadListener != null) {
            if (nativeAd.mDownloadListener instanceof CustomAdapterDownloadListener) {
                ((CustomAdapterDownloadListener) nativeAd.mDownloadListener).onDownloadFinish(totalBytes, fileName, appName);
            }
        }
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        if (nativeAd.mDownloadListener != null) {
            if (nativeAd.mDownloadListener instanceof CustomAdapterDownloadListener) {
                ((CustomAdapterDownloadListener) nativeAd.mDownloadListener).onInstalled(fileName, appName);
            }
        }
    }
}

// Stands in for the Kuaishou ad SDK's splash ad (not served). After the splash, an ad that has a
// mini window (the caller says so) shows it in the given rect; the viewer's actions on it are
// reported through the listener the adapter hands in, on the main thread.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

public class KsSplashScreenAd {
    private final boolean hasMiniWindow;
    private SplashScreenAdInteractionListener miniWindowListener;

    /** Stand-in only: a splash ad, with or without a mini window to show after the splash. */
    public KsSplashScreenAd(boolean hasMiniWindow) {
        this.hasMiniWindow = hasMiniWindow;
    }

    public boolean showSplashMiniWindowIfNeeded(Context context, SplashScreenAdInteractionListener listener, Rect rect) {
        if (!hasMiniWindow || context == null || rect == null || rect.isEmpty()) {
            return false;
        }
        miniWindowListener = listener;
        post(listener::onAdShowStart);
        return true;
    }

    /** Stand-in only: the viewer taps the mini window. */
    public void clickMiniWindow() {
        post(miniWindowListener::onAdClicked);
    }

    /** Stand-in only: the mini window's video ends and it closes. */
    public void endMiniWindow() {
        post(miniWindowListener::onAdShowEnd);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String message);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}

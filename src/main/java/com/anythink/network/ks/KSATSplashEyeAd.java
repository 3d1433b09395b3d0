/*
 * Wraps a loaded KsSplashScreenAd as a splash-eye ad. show picks a target rectangle, using a
 * default one when none is given, attaches an interaction listener and asks the ad to open its
 * mini window there. The listener forwards clicks to the adapter only when it is a
 * KSATSplashAdapter, and reports dismissal through mATSplashEyeAdListener when the ad ends or is
 * skipped. A refused or failed show is reported as an unsuccessful dismissal.
 * customResourceDestory drops both the ad and the listener, so a later show does nothing.
 */
package com.anythink.network.ks;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.splashad.api.ATSplashEyeAdListener;
import com.anythink.splashad.unitgroup.api.CustomSplashEyeAd;
import com.kwad.sdk.api.KsSplashScreenAd;

public class KSATSplashEyeAd extends CustomSplashEyeAd {
    public static final String TAG = KSATSplashEyeAd.class.getSimpleName();
    KsSplashScreenAd splashAd;
    KsSplashScreenAd.SplashScreenAdInteractionListener adInteractionListener;

    public KSATSplashEyeAd(ATBaseAdAdapter baseAdAdapter, KsSplashScreenAd splashAd) {
        super(baseAdAdapter);
        this.splashAd = splashAd;
    }

    @Override
    public void customResourceDestory() {
        splashAd = null;
        adInteractionListener = null;
    }

    @Override
    public int[] getSuggestedSize(Context context) {
        // No suggested size is offered; callers get null.
        return null;
    }

    @Override
    public void show(Context context, Rect rect) {
        try {
            if (rect == null) {
                // default size: a quarter of the screen width, 9:16, anchored right at 83% of the height
                rect = new Rect();
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                rect.right = displayMetrics.widthPixels;
                rect.left = rect.right - displayMetrics.widthPixels / 4;
                rect.bottom = (int) (displayMetrics.heightPixels * 0.83f);
                // Integer arithmetic, e.g. on a 1080x1920 screen: left = 1080 - 270 = 810, bottom
                // = (int) 1593.6 = 1593, top = 1593 - 270*16/9 = 1593 - 480 = 1113.
                rect.top = rect.bottom - displayMetrics.widthPixels / 4 * 16 / 9;
            }
            // After customResourceDestory the ad is null, so show neither draws nor notifies any
            // listener.
            if (splashAd != null) {
                adInteractionListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        if (mAtBaseAdAdapter != null) {
                            if (mAtBaseAdAdapter instanceof KSATSplashAdapter) {
                                ((KSATSplashAdapter) mAtBaseAdAdapter).notifyAdClicked();
                            }
                        }
                    }

                    @Override
                    public void onAdShowError(int code, String msg) {
                        // A show error only tears the ad down; no dismissal is reported from here.
                        destroy();
                    }

                    @Override
                    public void onAdShowStart() {

                    }

                    @Override
                    public void onAdShowEnd() {
                        if (mATSplashEyeAdListener != null) {
                            // true marks a normal end; a skip reports the same way.
                            mATSplashEyeAdListener.onAdDismiss(true, "");
                        }
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }

                    @Override
                    public void onSkippedAd() {
                        if (mATSplashEyeAdListener != null) {
                            mATSplashEyeAdListener.onAdDismiss(true, "");
                        }
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogCancel() {
                    }
                };
                // A false result means no mini window was shown, so the dismissal is reported as
                // unsuccessful.
                if (!splashAd.showSplashMiniWindowIfNeeded(context, adInteractionListener, rect)) {
                    if (mATSplashEyeAdListener != null) {
                        mATSplashEyeAdListener.onAdDismiss(false, "");
                    }
                }
            }
        } catch (Throwable e) {
            // Any throwable, including one raised while reading display metrics, becomes an
            // unsuccessful dismissal carrying its message.
            e.printStackTrace();
            if (mATSplashEyeAdListener != null) {
                mATSplashEyeAdListener.onAdDismiss(false, e.getMessage());
            }
        }
    }

    @Override
    public void onFinished() {

    }
}

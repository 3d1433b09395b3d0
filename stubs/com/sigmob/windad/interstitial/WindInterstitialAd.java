// Stands in for the Sigmob ad SDK's interstitial (not served), in both its forms: an ad per
// request, and the shared instance that takes the request per call. Each event carries its
// placement id and reaches the listener of every live ad, on the main thread. A load with nothing
// filled for the placement reports no fill.
package com.sigmob.windad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

public class WindInterstitialAd {
    private static final List<WindInterstitialAd> live = new ArrayList<>();
    private static final Set<String> ready = new HashSet<>();
    private static WindInterstitialAd shared;
    private static String onScreen;

    private final WindInterstitialAdRequest request;
    private WindInterstitialAdListener listener;

    public WindInterstitialAd(Activity activity, WindInterstitialAdRequest request) {
        this.request = request;
        live.add(this);
    }

    public static WindInterstitialAd sharedInstance() {
        if (shared == null) {
            shared = new WindInterstitialAd(null, null);
        }
        return shared;
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loadAd(request);
    }

    public void loadAd(WindInterstitialAdRequest request) {
        final String id = request.getPlacementId();
        if (!WindAds.sharedAds().isStarted()) {
            report(l -> l.onInterstitialAdLoadError(new WindAdError(WindAdError.ERROR_NOT_STARTED, "SDK not started"), id));
        } else if (WindAds.takeAd(id)) {
            ready.add(id);
            report(l -> l.onInterstitialAdPreLoadSuccess(id));
            report(l -> l.onInterstitialAdLoadSuccess(id));
        } else {
            report(l -> l.onInterstitialAdLoadError(new WindAdError(WindAdError.ERROR_NO_FILL, "no ad fill"), id));
        }
    }

    public boolean isReady() {
        return isReady(request.getPlacementId());
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public void show(Activity activity, HashMap<String, String> options) {
        show(activity, request);
    }

    public void show(Activity activity, WindInterstitialAdRequest request) {
        final String id = request.getPlacementId();
        if (!ready.remove(id)) {
            report(l -> l.onInterstitialAdPlayError(new WindAdError(WindAdError.ERROR_NOT_READY, "ad not ready"), id));
            return;
        }
        onScreen = id;
        report(l -> l.onInterstitialAdPlayStart(id));
    }

    public void destroy() {
        live.remove(this);
        listener = null;
    }

    /** Stand-in only: the viewer taps the ad on screen. */
    public static void clickOnScreen() {
        final String id = onScreen;
        report(l -> l.onInterstitialAdClicked(id));
    }

    /** Stand-in only: the ad on screen plays to its end. */
    public static void playOnScreenToEnd() {
        final String id = onScreen;
        report(l -> l.onInterstitialAdPlayEnd(id));
    }

    /** Stand-in only: the viewer closes the ad on screen. */
    public static void closeOnScreen() {
        final String id = onScreen;
        onScreen = null;
        report(l -> l.onInterstitialAdClosed(id));
    }

    private static void report(final Consumer<WindInterstitialAdListener> event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (WindInterstitialAd ad : new ArrayList<>(live)) {
                if (ad.listener != null) {
                    event.accept(ad.listener);
                }
            }
        });
    }
}

// Stands in for the Sigmob ad SDK's reward video (not served), in both its forms: an ad per
// request, and the shared instance that takes the request per call. Each event carries its
// placement id and reaches the listener of every live ad, on the main thread. A load with nothing
// filled for the placement reports no fill.
package com.sigmob.windad.rewardedVideo;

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

public class WindRewardedVideoAd {
    private static final List<WindRewardedVideoAd> live = new ArrayList<>();
    private static final Set<String> ready = new HashSet<>();
    private static WindRewardedVideoAd shared;
    private static String onScreen;

    private final WindRewardAdRequest request;
    private WindRewardedVideoAdListener listener;

    public WindRewardedVideoAd(Activity activity, WindRewardAdRequest request) {
        this.request = request;
        live.add(this);
    }

    public static WindRewardedVideoAd sharedInstance() {
        if (shared == null) {
            shared = new WindRewardedVideoAd(null, null);
        }
        return shared;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loadAd(request);
    }

    public void loadAd(WindRewardAdRequest request) {
        final String id = request.getPlacementId();
        if (!WindAds.sharedAds().isStarted()) {
            report(l -> l.onVideoAdLoadError(new WindAdError(WindAdError.ERROR_NOT_STARTED, "SDK not started"), id));
        } else if (WindAds.takeAd(id)) {
            ready.add(id);
            report(l -> l.onVideoAdPreLoadSuccess(id));
            report(l -> l.onVideoAdLoadSuccess(id));
        } else {
            report(l -> l.onVideoAdLoadError(new WindAdError(WindAdError.ERROR_NO_FILL, "no ad fill"), id));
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

    public void show(Activity activity, WindRewardAdRequest request) {
        final String id = request.getPlacementId();
        if (!ready.remove(id)) {
            report(l -> l.onVideoAdPlayError(new WindAdError(WindAdError.ERROR_NOT_READY, "ad not ready"), id));
            return;
        }
        onScreen = id;
        report(l -> l.onVideoAdPlayStart(id));
    }

    public void destroy() {
        live.remove(this);
        listener = null;
    }

    /** Stand-in only: the viewer taps the ad on screen. */
    public static void clickOnScreen() {
        final String id = onScreen;
        report(l -> l.onVideoAdClicked(id));
    }

    /** Stand-in only: the ad on screen plays to its end. */
    public static void playOnScreenToEnd() {
        final String id = onScreen;
        report(l -> l.onVideoAdPlayEnd(id));
    }

    /** Stand-in only: the viewer closes the ad on screen. */
    public static void closeOnScreen() {
        final String id = onScreen;
        final WindRewardInfo info = new WindRewardInfo();
        onScreen = null;
        report(l -> l.onVideoAdClosed(info, id));
    }

    private static void report(final Consumer<WindRewardedVideoAdListener> event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (WindRewardedVideoAd ad : new ArrayList<>(live)) {
                if (ad.listener != null) {
                    event.accept(ad.listener);
                }
            }
        });
    }
}

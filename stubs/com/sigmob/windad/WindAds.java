// Stands in for the Sigmob ad SDK's entry point (not served). It starts with an app id and key;
// it has no ad of its own, only those that the caller fills for a placement.
package com.sigmob.windad;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class WindAds {
    private static final WindAds instance = new WindAds();
    private static final List<String> filled = new ArrayList<>();

    private volatile Context context;

    public static String getVersion() {
        return "1.0";
    }

    public static WindAds sharedAds() {
        return instance;
    }

    /** True once started with a context, an app id and an app key. */
    public boolean startWithOptions(Context context, WindAdOptions options) {
        if (context == null || TextUtils.isEmpty(options.appId) || TextUtils.isEmpty(options.appKey)) {
            return false;
        }
        this.context = context.getApplicationContext();
        return true;
    }

    public boolean isStarted() {
        return context != null;
    }

    /** Stand-in only: the network has one ad for this placement (one load takes it). */
    public static synchronized void fill(String placementId) {
        filled.add(placementId);
    }

    /** The stand-in's side of a load: takes the ad filled for the placement, if there is one. */
    public static synchronized boolean takeAd(String placementId) {
        return filled.remove(placementId);
    }
}

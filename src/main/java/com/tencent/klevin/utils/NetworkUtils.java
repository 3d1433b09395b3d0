/*
 * Reports connectivity from the active network. Every public method goes through activeNetwork,
 * which yields null unless a network is present and connected, so a network that is still
 * connecting counts as "none". The type checks compare against the same strings that
 * getNetworkType returns, and isMobileNetwork takes its context from the SDK singleton instead of
 * from the caller.
 */
package com.tencent.klevin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.klevin.KlevinSdk;

public class NetworkUtils {
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // A network that exists but is not connected is treated as offline.
        return info != null && info.isConnected() ? info : null;
    }

    /** "wifi", "mobile", "ethernet", "other", or "none" when offline. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null) {
            return "none";
        }
        // Legacy type constants; anything else, such as bluetooth or VPN, falls to "other".
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            default:
                return "other";
        }
    }

    public static boolean isNetworkConnected(Context context) {
        return activeNetwork(context) != null;
    }

    public static boolean isWifiConnected(Context context) {
        return "wifi".equals(getNetworkType(context));
    }

    public static boolean isMobileNetwork() {
        return "mobile".equals(getNetworkType(KlevinSdk.getInstance().getContext()));
    }
}

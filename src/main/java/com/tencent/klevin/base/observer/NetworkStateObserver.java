/*
 * Listens for connectivity-change broadcasts and passes each one to weakly held listeners as an
 * old and new network type pair. getInstance returns one shared instance. register attaches it to
 * the application context once, guarded by the registered flag. Because currentNetworkType is
 * static and starts as "unknown", the first broadcast reports "unknown" as the old type.
 */
package com.tencent.klevin.base.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.utils.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NetworkStateObserver extends BroadcastReceiver {

    /**
     * Holds the last type seen, and it is overwritten on each broadcast before listeners run.
     */
    private static String currentNetworkType = "unknown";

    private ArrayList<WeakReference<NetworkChangeListener>> listeners;
    private boolean registered;

    private NetworkStateObserver() {
        listeners = new ArrayList<>();
    }

    public static NetworkStateObserver getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void register(Context context) {
        if (registered) {
            return;
        }
        if (context == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registering on the application context keeps the receiver from being tied to the
        // caller's lifetime.
        context.getApplicationContext().registerReceiver(this, intentFilter);
        registered = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception from the type lookup or from a listener is printed and swallowed, and
        // listeners after the failing one miss this broadcast.
        try {
            // The old type is captured before it is overwritten, so listeners receive both values.
            String oldState = currentNetworkType;
            currentNetworkType = NetworkUtils.getNetworkType(context);
            ARMLog.i("KLEVINSDK_observer", "network state changed, " + oldState + " -> " + currentNetworkType);
            // Iterates a copy so the list can change during callbacks, and skips null or collected
            // references.
            ArrayList<WeakReference<NetworkChangeListener>> listeners = (ArrayList<WeakReference<NetworkChangeListener>>) this.listeners.clone();
            for (WeakReference<NetworkChangeListener> weakListener : listeners) {
                if (weakListener == null) {
                    continue;
                }
                NetworkChangeListener listener = weakListener.get();
                if (listener == null) {
                    continue;
                }
                listener.onNetworkChanged(oldState, currentNetworkType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface NetworkChangeListener {
        void onNetworkChanged(String oldType, String newType);
    }

    private static class InstanceHolder {
        private static final NetworkStateObserver INSTANCE = new NetworkStateObserver();
    }
}

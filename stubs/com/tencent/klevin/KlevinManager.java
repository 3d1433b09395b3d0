// Stands in for the Klevin ad SDK's public entry point (not served). init keeps the context and
// config in KlevinSdk, registers the bundled install receiver (PACKAGE_ADDED reaches no manifest
// receiver from API 26 on) and the app-state and network observers, and answers on the main
// thread; no server is asked.
package com.tencent.klevin;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.klevin.ads.receiver.InstallBroadcastReceiver;
import com.tencent.klevin.base.observer.AppLifecycleObserver;
import com.tencent.klevin.base.observer.NetworkStateObserver;
import com.tencent.klevin.listener.InitializationListener;

public class KlevinManager {
    /** Error code of an init without a context or an app id. */
    public static final int ERROR_INIT_PARAMS = 1;

    /** The version of the bundled Klevin pieces (DeviceUtils.getSdkVersion). */
    public static String getVersion() {
        return "2.4.2.4";
    }

    public static void init(Context context, KlevinConfig config, final InitializationListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (context == null || config == null || TextUtils.isEmpty(config.appId)) {
            if (listener != null) {
                main.post(() -> listener.onError(ERROR_INIT_PARAMS, "context and appId are required"));
            }
            return;
        }
        KlevinSdk.getInstance().init(context.getApplicationContext(), config);
        IntentFilter added = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        added.addDataScheme("package");
        context.getApplicationContext().registerReceiver(new InstallBroadcastReceiver(), added);
        AppLifecycleObserver.getInstance().register(context);
        NetworkStateObserver.getInstance().register(context);
        if (listener != null) {
            main.post(listener::onSuccess);
        }
    }
}

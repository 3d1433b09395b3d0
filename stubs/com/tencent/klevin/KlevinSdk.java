// Stands in for the Klevin ad SDK's internal facade (not served): it holds the context and the
// config that KlevinManager.init hands it, for the bundled Klevin pieces to read.
package com.tencent.klevin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class KlevinSdk {
    private static final KlevinSdk instance = new KlevinSdk();

    private volatile Context context;
    private volatile KlevinConfig config = new KlevinConfig.Builder().build();
    private String defaultDeviceId;

    public static KlevinSdk getInstance() {
        return instance;
    }

    /** The application context, or null until KlevinManager.init has run. */
    public Context getContext() {
        return context;
    }

    /** Never null: a default config (with a default custom controller) until init. */
    public KlevinConfig getConfig() {
        return config;
    }

    /** A random id for devices whose IMEI can't be read, kept in the SDK's prefs once initialised. */
    public synchronized String getDefaultDeviceId() {
        if (defaultDeviceId == null) {
            SharedPreferences prefs = context == null ? null : context.getSharedPreferences("klevin_sdk", Context.MODE_PRIVATE);
            defaultDeviceId = prefs == null ? null : prefs.getString("default_device_id", null);
            if (defaultDeviceId == null) {
                defaultDeviceId = UUID.randomUUID().toString();
                if (prefs != null) {
                    prefs.edit().putString("default_device_id", defaultDeviceId).apply();
                }
            }
        }
        return defaultDeviceId;
    }

    void init(Context context, KlevinConfig config) {
        this.config = config;
        this.context = context;
    }
}

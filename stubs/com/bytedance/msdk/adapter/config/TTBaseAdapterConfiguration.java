// Stands in for the GroMore (bytedance msdk) mediation SDK's network configuration base (not
// served). The host calls initializeNetwork before the network's first load.
package com.bytedance.msdk.adapter.config;

import android.content.Context;

import java.util.Map;

public abstract class TTBaseAdapterConfiguration {
    private volatile boolean initedSuccess;

    public abstract String getAdNetworkName();

    public abstract String getNetworkSdkVersion();

    public abstract String getAdapterVersion();

    public abstract String getBiddingToken(Context context, Map<String, Object> extras);

    public abstract void initializeNetwork(Context context, Map<String, String> extras, TTOnNetworkInitializationFinishedListener listener);

    public boolean isInitedSuccess() {
        return initedSuccess;
    }

    public void setInitedSuccess(boolean initedSuccess) {
        this.initedSuccess = initedSuccess;
    }
}

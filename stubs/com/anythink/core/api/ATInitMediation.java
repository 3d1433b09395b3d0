// Stands in for the TopOn (anythink) mediation SDK's network-init base (not served).
package com.anythink.core.api;

import android.content.Context;

import java.util.Map;

public abstract class ATInitMediation {
    public abstract String getNetworkName();

    public abstract String getNetworkSDKClass();

    public abstract String getNetworkVersion();

    public abstract void initSDK(Context context, Map<String, Object> serviceExtras, MediationInitCallback callback);
}

/*
 * Reports Sigmob's name, SDK class and SDK version to the mediation base, and starts the SDK
 * through one shared instance. Its synchronized initSDK remembers a successful start, so later
 * calls go straight to the success callback.
 */
package com.anythink.network.sigmob;

import android.content.Context;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

import java.util.Map;

/**
 * Starts the Sigmob SDK with the app id and key from the server extras, once per process.
 */
public class SigmobATInitManager extends ATInitMediation {
    private static final SigmobATInitManager instance = new SigmobATInitManager();

    /**
     * Set only by a successful start. A failed start leaves it false, so the next initSDK call
     * tries again.
     */
    private boolean inited;

    public static SigmobATInitManager getInstance() {
        return instance;
    }

    @Override
    public String getNetworkName() {
        return "Sigmob";
    }

    @Override
    public String getNetworkSDKClass() {
        return "com.sigmob.windad.WindAds";
    }

    @Override
    public String getNetworkVersion() {
        return WindAds.getVersion();
    }

    @Override
    public synchronized void initSDK(Context context, Map<String, Object> serviceExtras, MediationInitCallback callback) {
        if (!inited) {
            // String.valueOf turns a missing app_id or app_key into the text "null" rather than
            // throwing, and the SDK's result decides whether that counts as started.
            inited = WindAds.sharedAds().startWithOptions(context,
                    new WindAdOptions(String.valueOf(serviceExtras.get("app_id")), String.valueOf(serviceExtras.get("app_key")), false));
        }
        if (inited) {
            callback.onSuccess();
        } else {
            callback.onFail("Sigmob: init failed");
        }
    }
}

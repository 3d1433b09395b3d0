// Stands in for the GroMore (bytedance msdk) mediation SDK's network-init listener (not served).
package com.bytedance.msdk.adapter.config;

import com.bytedance.msdk.api.AdError;

public interface TTOnNetworkInitializationFinishedListener {
    void onNetworkInitializationFinished(Class<? extends TTBaseAdapterConfiguration> configuration, AdError error);
}

// Stands in for the Sigmob ad SDK's start options (not served).
package com.sigmob.windad;

public class WindAdOptions {
    final String appId;
    final String appKey;
    final boolean usePersonalizedAdvertising;

    public WindAdOptions(String appId, String appKey, boolean usePersonalizedAdvertising) {
        this.appId = appId;
        this.appKey = appKey;
        this.usePersonalizedAdvertising = usePersonalizedAdvertising;
    }
}

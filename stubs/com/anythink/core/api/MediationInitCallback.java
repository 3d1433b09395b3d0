// Stands in for the TopOn (anythink) mediation SDK's network-init callback (not served).
package com.anythink.core.api;

public interface MediationInitCallback {
    void onSuccess();

    void onFail(String message);
}

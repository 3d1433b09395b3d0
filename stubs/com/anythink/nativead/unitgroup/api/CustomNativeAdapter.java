// Stands in for the TopOn (anythink) mediation SDK's native adapter base (not served).
package com.anythink.nativead.unitgroup.api;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomNativeAdapter extends ATBaseAdAdapter {
    /** Native ads are handed to the host with onAdCacheLoaded, not kept by the adapter. */
    @Override
    public boolean isAdReady() {
        return false;
    }
}

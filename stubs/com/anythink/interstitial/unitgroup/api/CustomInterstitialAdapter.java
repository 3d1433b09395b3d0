// Stands in for the TopOn (anythink) mediation SDK's interstitial adapter base (not served).
package com.anythink.interstitial.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomInterstitialAdapter extends ATBaseAdAdapter {
    /** Set by the host before showing. */
    public CustomInterstitialEventListener mImpressListener;

    public abstract void show(Activity activity);
}

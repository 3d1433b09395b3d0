// Stands in for the TopOn (anythink) mediation SDK's splash adapter base (not served).
package com.anythink.splashad.unitgroup.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomSplashAdapter extends ATBaseAdAdapter {
    /** Set by the host before showing. */
    public CustomSplashEventListener mImpressionListener;
    /** The host's fetch timeout for this load, in ms. */
    public int mFetchAdTimeout;

    public abstract void show(Activity activity, ViewGroup container);
}

// Stands in for the TopOn (anythink) mediation SDK's splash mini-window ("eye") base (not served).
package com.anythink.splashad.unitgroup.api;

import android.content.Context;
import android.graphics.Rect;

import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.splashad.api.ATSplashEyeAdListener;

public abstract class CustomSplashEyeAd {
    protected ATBaseAdAdapter mAtBaseAdAdapter;
    /** Set by the host before showing. */
    public ATSplashEyeAdListener mATSplashEyeAdListener;

    public CustomSplashEyeAd(ATBaseAdAdapter adapter) {
        mAtBaseAdAdapter = adapter;
    }

    public abstract void customResourceDestory();

    public abstract int[] getSuggestedSize(Context context);

    public abstract void show(Context context, Rect rect);

    public abstract void onFinished();

    public void destroy() {
        customResourceDestory();
        mAtBaseAdAdapter = null;
        mATSplashEyeAdListener = null;
    }
}

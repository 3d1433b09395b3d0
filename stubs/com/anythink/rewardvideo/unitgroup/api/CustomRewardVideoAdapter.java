// Stands in for the TopOn (anythink) mediation SDK's reward-video adapter base (not served).
package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomRewardVideoAdapter extends ATBaseAdAdapter {
    /** Set by the host before showing. */
    public CustomRewardedVideoEventListener mImpressionListener;

    public abstract void show(Activity activity);
}

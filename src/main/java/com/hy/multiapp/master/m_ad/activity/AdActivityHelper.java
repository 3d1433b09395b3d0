/*
 * Base for helpers that act on behalf of an ad-hosting Activity without keeping it alive. It holds
 * the activity weakly and captures its launch Intent and placement id at construction. Lookups go
 * through getActivity, so a collected or finishing activity is treated as absent.
 */
package com.hy.multiapp.master.m_ad.activity;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

public abstract class AdActivityHelper {

    protected WeakReference<Activity> activityRef;
    protected Intent intent = null;
    protected String placementId;

    public AdActivityHelper(Activity activity, String placementId) {
        activityRef = new WeakReference<>(activity);
        this.placementId = placementId;
        this.intent = activity.getIntent();
    }

    public void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Returns null when the reference was collected or the activity is already finishing, so
     * finish() skips an activity that is already closing.
     */
    public Activity getActivity() {
        if (activityRef == null) {
            return null;
        } else {
            Activity activity = activityRef.get();
            if (activity == null) {
                return null;
            }
            if (activity.isFinishing()) {
                return null;
            }
            return activity;
        }
    }

    public String getPlacementId() {
        return placementId;
    }
}

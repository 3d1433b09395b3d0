/*
 * Abstract source of extra request fields; LibNetwork.request adds them after method, so device
 * fields and the ReqInfo body override same-named keys.
 */
package com.hy.multiapp.libnetwork.delegate;

import android.content.Context;

import java.util.Map;

/**
 * Fields that {@link com.hy.multiapp.libnetwork.LibNetwork} adds to every request.
 */
public abstract class CommonDataDelegate {
    private final Context context;

    public CommonDataDelegate(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Entries with null values are left out of the form.
     */
    public abstract Map<String, Object> getCommonData();
}

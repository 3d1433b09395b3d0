package com.hy.multiapp.libnetwork.delegate;

import android.content.Context;

/**
 * The API host, used for a request whose {@link com.hy.multiapp.libnetwork.bean.ReqInfo} names
 * none.
 */
public abstract class HostDelegate {
    private final Context context;

    public HostDelegate(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract String getHost();
}

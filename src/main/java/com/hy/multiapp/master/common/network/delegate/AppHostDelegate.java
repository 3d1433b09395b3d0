/*
 * Gives the network library AppConfig.getApiHost on every call, so a newly stored base URL applies
 * without recreating the delegate.
 */
package com.hy.multiapp.master.common.network.delegate;

import android.content.Context;

import com.hy.multiapp.libnetwork.delegate.HostDelegate;
import com.hy.multiapp.master.common.AppConfig;

public class AppHostDelegate extends HostDelegate {

    public AppHostDelegate(Context context) {
        super(context);
    }

    @Override
    public String getHost() {
        return AppConfig.getApiHost();
    }
}

/*
 * Supplies the common request data for the network layer: a fresh map that holds only the app's
 * package name under "package_name".
 */
package com.hy.multiapp.master.common.delegate;

import android.content.Context;

import com.hy.multiapp.libnetwork.delegate.CommonDataDelegate;
import com.hy.multiapp.master.common.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class AppCommonDataDelegate extends CommonDataDelegate {
    public AppCommonDataDelegate(Context context) {
        super(context);
    }

    @Override
    public Map<String, Object> getCommonData() {
        // A new map is built on each call, so a caller that changes it does not affect later
        // calls.
        Map<String, Object> data = new HashMap<>();
        data.put("package_name", AppConfig.getPackageName());
        return data;
    }
}

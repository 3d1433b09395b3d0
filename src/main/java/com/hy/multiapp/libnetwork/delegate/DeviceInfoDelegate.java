/*
 * Abstract provider of the nine device values that LibNetwork.request reads on each call, each
 * sent as one field (getDeviceId as device_id, getAndroidId as androidid); a null return leaves
 * that field out of the form.
 */
package com.hy.multiapp.libnetwork.delegate;

import android.content.Context;

/**
 * The device fields that {@link com.hy.multiapp.libnetwork.LibNetwork} sends with every request.
 */
public abstract class DeviceInfoDelegate {
    private final Context context;

    public DeviceInfoDelegate(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract String getDeviceId();

    public abstract String getImei();

    public abstract String getIdfa();

    public abstract String getModel();

    public abstract String getManufacture();

    public abstract String getBrand();

    public abstract String getOsVersion();

    public abstract String getOaid();

    public abstract String getAndroidId();
}

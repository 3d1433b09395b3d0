package com.google.android.gms.common.internal;

import android.content.Context;
import android.content.ServiceConnection;

import com.google.android.gms.common.stats.ServiceConnectionTracker;

/**
 * The supervisor that {@link GmsServiceSupervisor#getInstance} hands out. It binds each key's intent, with the default
 * flags, through the connection tracker under the caller's client name, and unbinds through it.
 */
final class ContextGmsServiceSupervisor extends GmsServiceSupervisor {
    private final Context context;

    ContextGmsServiceSupervisor(Context context) {
        this.context = context;
    }

    @Override
    protected final boolean bind(zzo connectionKey, ServiceConnection serviceConnection, String clientName) {
        return ServiceConnectionTracker.getInstance()
                .bindService(context, clientName, connectionKey.zzb(context), serviceConnection, getDefaultBindFlags());
    }

    @Override
    protected final void unbind(zzo connectionKey, ServiceConnection serviceConnection, String clientName) {
        ServiceConnectionTracker.getInstance().unbindService(context, serviceConnection);
    }
}

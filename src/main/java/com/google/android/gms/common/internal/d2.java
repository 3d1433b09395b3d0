package com.google.android.gms.common.internal;

import android.content.Context;
import android.content.ServiceConnection;

import com.google.android.gms.common.stats.ServiceConnectionTracker;

/**
 * The supervisor that {@link GmsServiceSupervisor#getInstance} hands out. It binds each key's intent, with the default
 * flags, through the connection tracker under the caller's tag, and unbinds through it.
 */
final class d2 extends GmsServiceSupervisor {
    private final Context f;

    d2(Context context) {
        this.f = context;
    }

    @Override
    protected final boolean bind(zzo connectionKey, ServiceConnection serviceConnection, String str) {
        return ServiceConnectionTracker.getInstance()
                .bindService(f, str, connectionKey.zzb(f), serviceConnection, getDefaultBindFlags());
    }

    @Override
    protected final void unbind(zzo connectionKey, ServiceConnection serviceConnection, String str) {
        ServiceConnectionTracker.getInstance().unbindService(f, serviceConnection);
    }
}

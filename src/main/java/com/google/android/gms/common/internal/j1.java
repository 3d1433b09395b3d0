package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.common.zzb;

public abstract class j1 extends zzb implements k1 {
    /**
     * A null binder gives null. In the same process the local implementation is returned directly.
     * Otherwise it is wrapped in an i1 proxy.
     */
    public static k1 zzb(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IGoogleCertificatesApi");
        return localInterface instanceof k1 ? (k1) localInterface : new i1(iBinder);
    }

    protected j1() {
        super("com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }
}

package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import e.e.a.a.b.d_2;
import e.e.a.a.c.a.b;
import e.e.a.a.c.a.c_2;

public abstract class k2 extends b implements l2 {
    public k2() {
        super("com.google.android.gms.common.internal.ICertData");
    }

    /**
     * iBinder must not be null. Unlike j1.zzb there is no null check, so a null binder throws.
     */
    public static l2 zzg(IBinder iBinder) {
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.ICertData");
        return localInterface instanceof l2 ? (l2) localInterface : new j2(iBinder);
    }

    /**
     * Code 1 runs zzd and code 2 runs zze. Any other code returns false. writeNoException comes
     * before the result because the proxy reads them in that order.
     */
    @Override
    protected final boolean g(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            if (code != 2) {
                return false;
            }
            int certificateLength = zze();
            reply.writeNoException();
            reply.writeInt(certificateLength);
            return true;
        }
        d_2 certificateWrapper = zzd();
        reply.writeNoException();
        c_2.f(reply, certificateWrapper);
        return true;
    }
}

package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import e.e.a.a.b.d_2;
import e.e.a.a.c.a.a;

/**
 * Proxy for ICertData. Code 1 returns a binder as d_2, and code 2 returns an int. The codes match
 * k2's dispatch.
 */
public final class j2 extends a implements l2 {
    j2(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.ICertData");
    }

    @Override
    public final d_2 zzd() throws RemoteException {
        Parcel reply = g(1, m());
        // Read before the reply is recycled.
        d_2 wrapper = d_2.a.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }

    @Override
    public final int zze() throws RemoteException {
        Parcel reply = g(2, m());
        int i = reply.readInt();
        reply.recycle();
        return i;
    }
}

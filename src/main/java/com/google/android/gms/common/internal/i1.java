package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.zzn;
import com.google.android.gms.common.zzq;
import com.google.android.gms.common.zzs;

import e.e.a.a.b.d_2;
import e.e.a.a.c.a.a;
import e.e.a.a.c.a.c_2;

/**
 * Proxy for IGoogleCertificatesApi. Codes 7, 6 and 5 must match the receiving side.
 */
public final class i1 extends a implements k1 {
    i1(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }

    @Override
    public final boolean zzg() throws RemoteException {
        // Transaction 7 carries no arguments.
        Parcel reply = g(7, m());
        boolean result = c_2.a(reply);
        // The result is read before the reply is recycled.
        reply.recycle();
        return result;
    }

    @Override
    public final zzq d(zzn query) throws RemoteException {
        Parcel data = m();
        c_2.d(data, query);
        Parcel reply = g(6, data);
        zzq result = c_2.c(reply, zzq.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final boolean a(zzs query, d_2 wrapper) throws RemoteException {
        Parcel data = m();
        // query is written before wrapper, and the receiver must read them in that order.
        c_2.d(data, query);
        c_2.f(data, wrapper);
        Parcel reply = g(5, data);
        boolean result = c_2.a(reply);
        reply.recycle();
        return result;
    }
}

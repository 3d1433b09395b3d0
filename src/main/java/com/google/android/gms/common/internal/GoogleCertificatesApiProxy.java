/*
 * Client proxy for IGoogleCertificatesApi. Each method starts its request parcel with zza(),
 * writes its arguments, sends the parcel with zzB under a fixed code, reads one result from the
 * reply and then recycles the reply. Codes 7, 6 and 5 serve zzg, d and a.
 */
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.zzo;
import com.google.android.gms.common.zzq;
import com.google.android.gms.common.zzs;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.common.zzc;

public final class GoogleCertificatesApiProxy extends zza implements IGoogleCertificatesApi {
    GoogleCertificatesApiProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }

    @Override
    public final boolean zzg() throws RemoteException {
        // zzg sends no arguments beyond what zza() already wrote.
        Parcel reply = zzB(7, zza());
        boolean result = zzc.zzf(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final zzq d(zzo query) throws RemoteException {
        Parcel data = zza();
        zzc.zzc(data, query);
        Parcel reply = zzB(6, data);
        zzq result = (zzq) zzc.zza(reply, zzq.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final boolean a(zzs query, IObjectWrapper wrapper) throws RemoteException {
        Parcel data = zza();
        zzc.zzc(data, query);
        // The query is written before the wrapper, so the receiver must read them in that same
        // order.
        zzc.zze(data, wrapper);
        Parcel reply = zzB(5, data);
        boolean result = zzc.zzf(reply);
        reply.recycle();
        return result;
    }
}

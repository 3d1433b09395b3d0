package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.common.zza;

/**
 * Proxy for ICertData. Code 1 returns a binder as IObjectWrapper, and code 2 returns an int. The
 * codes match CertDataStub's dispatch.
 */
public final class CertDataProxy extends zza implements zzaa {
    CertDataProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.ICertData");
    }

    @Override
    public final IObjectWrapper zzd() throws RemoteException {
        Parcel reply = zzB(1, zza());
        // Read before the reply is recycled.
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }

    @Override
    public final int zzc() throws RemoteException {
        Parcel reply = zzB(2, zza());
        int i = reply.readInt();
        reply.recycle();
        return i;
    }
}

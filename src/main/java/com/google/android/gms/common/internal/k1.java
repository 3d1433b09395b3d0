package com.google.android.gms.common.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.zzn;
import com.google.android.gms.common.zzq;
import com.google.android.gms.common.zzs;

import e.e.a.a.b.d_2;

/**
 * The i1 proxy sends zzg as code 7, d as 6, and a as 5.
 */
public interface k1 extends IInterface {
    boolean zzg() throws RemoteException;

    zzq d(zzn query) throws RemoteException;

    boolean a(zzs query, d_2 wrapper) throws RemoteException;
}

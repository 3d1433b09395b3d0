/*
 * Declares three binder calls, each able to throw RemoteException, which
 * GoogleCertificatesApiStub.asInterface serves either from a local implementation or through a
 * proxy that sends them as transactions.
 */
package com.google.android.gms.common.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.zzo;
import com.google.android.gms.common.zzq;
import com.google.android.gms.common.zzs;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * GoogleCertificatesApiProxy sends zzg as code 7, d as 6, and a as 5.
 */
public interface IGoogleCertificatesApi extends IInterface {
    boolean zzg() throws RemoteException;

    zzq d(zzo query) throws RemoteException;

    boolean a(zzs query, IObjectWrapper wrapper) throws RemoteException;
}

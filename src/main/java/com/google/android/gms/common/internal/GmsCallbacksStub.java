/*
 * Receives IGmsCallbacks transactions and routes them to the abstract callbacks: code 1 goes to
 * onPostInitComplete, code 2 to zzb and code 3 to zzc.
 */
package com.google.android.gms.common.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zzb;
import com.google.android.gms.internal.common.zzc;

public abstract class GmsCallbacksStub extends zzb implements IGmsCallbacks {
    public GmsCallbacksStub() {
        super("com.google.android.gms.common.internal.IGmsCallbacks");
    }

    @Override
    protected final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Each branch reads an int first, then a binder for codes 1 and 3, then the parcelable, in
        // the order the sender wrote them.
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    // An unknown code returns false and writes nothing to the reply.
                    return false;
                }
                zzc(data.readInt(), data.readStrongBinder(), (zzk) zzc.zza(data, zzk.CREATOR));
            } else {
                zzb(data.readInt(), (Bundle) zzc.zza(data, Bundle.CREATOR));
            }
        } else {
            onPostInitComplete(data.readInt(), data.readStrongBinder(), (Bundle) zzc.zza(data, Bundle.CREATOR));
        }
        reply.writeNoException();
        return true;
    }
}

package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.common.zzb;
import com.google.android.gms.internal.common.zzc;

public abstract class CertDataStub extends zzb implements zzaa {
    public CertDataStub() {
        super("com.google.android.gms.common.internal.ICertData");
    }

    /**
     * iBinder must not be null. Unlike GoogleCertificatesApiStub.asInterface there is no null
     * check, so a null binder throws.
     */
    public static zzaa asInterface(IBinder iBinder) {
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.ICertData");
        return localInterface instanceof zzaa ? (zzaa) localInterface : new CertDataProxy(iBinder);
    }

    /**
     * Code 1 runs zzd and code 2 runs zzc. Any other code returns false. writeNoException comes
     * before the result because the proxy reads them in that order.
     */
    @Override
    protected final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            if (code != 2) {
                return false;
            }
            int certificateLength = zzc();
            reply.writeNoException();
            reply.writeInt(certificateLength);
            return true;
        }
        IObjectWrapper certificateWrapper = zzd();
        reply.writeNoException();
        zzc.zze(reply, certificateWrapper);
        return true;
    }
}

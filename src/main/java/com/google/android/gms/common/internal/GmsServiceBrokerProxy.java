/*
 * Client side of IGmsServiceBroker. getService writes the callbacks binder and an optional request
 * into one parcel, sends it to the wrapped binder as transaction 46, and then checks the reply for
 * a remote exception.
 */
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.Nullable;

final class GmsServiceBrokerProxy implements IGmsServiceBroker {
    private final IBinder remote;

    GmsServiceBrokerProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void getService(IGmsCallbacks callbacks, @Nullable GetServiceRequest getServiceRequest) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
            // A null callbacks object sends a null binder instead of throwing here.
            data.writeStrongBinder(callbacks != null ? callbacks.asBinder() : null);
            if (getServiceRequest != null) {
                // The flag 1 tells the receiver that request fields follow, and 0 that none do.
                data.writeInt(1);
                GetServiceRequestCreator.a(getServiceRequest, data, 0);
            } else {
                data.writeInt(0);
            }
            this.remote.transact(46, data, reply, 0);
            // Rethrows an exception that the remote side wrote into the reply.
            reply.readException();
        } finally {
            // Both parcels are recycled even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }
}

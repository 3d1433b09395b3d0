/*
 * Tests the hand-written Binder proxies and stubs for the service broker, the callbacks, the
 * certificates API and cert data by sending raw Parcels. Fake Binders check the interface token
 * with enforceInterface and record the code and arguments that each proxy writes. send builds the
 * transactions that a callbacks stub reads. For each interface the tests pin the transaction
 * codes, how a null argument is written, that asInterface returns a local stub itself, and that an
 * unknown code makes transact return false.
 */
package com.google.android.gms.common.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.zzo;
import com.google.android.gms.common.zzq;
import com.google.android.gms.common.zzs;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BinderTest {

    /**
     * Records each dispatched callback as a short string, so the order and decoded arguments can
     * be compared as one list.
     */
    private static class Callbacks extends GmsCallbacksStub {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onPostInitComplete(int code, IBinder binder, Bundle bundle) {
            calls.add("init " + code + " " + bundle.getString("k"));
        }

        @Override
        public void zzb(int code, Bundle bundle) {
            calls.add("b " + code);
        }

        @Override
        public void zzc(int code, IBinder binder, zzk info) {
            calls.add("c " + code + " " + (info != null));
        }
    }

    /** Sends a transaction with the IGmsCallbacks token, an int, a null binder and a parcelable. */
    private static boolean send(IBinder target, int code, android.os.Parcelable arg)
            throws RemoteException {
        // The int is code times ten, so the recorded calls read "init 10", "b 20" and "c 30". This
        // shows the value was decoded, not merely the transaction code.
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsCallbacks");
        data.writeInt(code * 10);
        // Code 2 goes to zzb(int, Bundle), which takes no binder, so writing one there would shift
        // every later field.
        if (code != 2) {
            data.writeStrongBinder(null);
        }
        // The 1 marks a present parcelable, and its fields follow directly. This matches the
        // presence flag the broker fake reads before GetServiceRequest.
        data.writeInt(1);
        arg.writeToParcel(data, 0);
        return target.transact(code, data, Parcel.obtain(), 0);
    }

    @Test
    public void serviceBrokerProxySendsTheRequestAndCallbacksDispatch() throws RemoteException {
        Object[] got = new Object[3];
        // The fake broker rejects a wrong token and reads the arguments in the order getService
        // writes them: the callbacks binder, then a presence int and the request.
        Binder broker = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
                got[0] = code;
                got[1] = data.readStrongBinder();
                got[2] = data.readInt() == 1 ? GetServiceRequest.CREATOR.createFromParcel(data) : null;
                reply.writeNoException();
                return true;
            }
        };
        Callbacks callbacks = new Callbacks();
        new GmsServiceBrokerProxy(broker).getService(callbacks, new GetServiceRequest(11, "tag"));
        // getService is expected to use transaction code 46.
        assertEquals(46, got[0]);
        assertSame(callbacks, got[1]);
        assertEquals("tag", ((GetServiceRequest) got[2]).getAttributionTag());
        // With null callbacks and a null request, the binder reads back as null and the presence
        // int is not 1, so no request is decoded.
        new GmsServiceBrokerProxy(broker).getService(null, null);
        assertNull(got[1]);
        assertNull(got[2]);

        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        assertTrue(send(callbacks, 1, bundle));
        assertTrue(send(callbacks, 2, bundle));
        assertTrue(send(callbacks, 3, new zzk()));
        // Code 9 is not handled, so transact returns false and nothing is added to calls.
        assertFalse(send(callbacks, 9, bundle));
        assertEquals(Arrays.asList("init 10 v", "b 20", "c 30 true"), callbacks.calls);
    }

    @Test
    public void certificateProxiesAndStubsMatchCodes() throws RemoteException {
        List<Integer> codes = new ArrayList<>();
        // The remote answers 1 only to code 7 and 0 to all others, so the boolean and object
        // results below show which code each method sent.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.gms.common.internal.IGoogleCertificatesApi");
                codes.add(code);
                reply.writeNoException();
                reply.writeInt(code == 7 ? 1 : 0);
                return true;
            }
        };
        IGoogleCertificatesApi proxy = GoogleCertificatesApiStub.asInterface(remote);
        assertTrue(proxy instanceof GoogleCertificatesApiProxy);
        // zzg sends code 7 and reads 1 as true. d sends 6 and reads 0 as a null result. a sends 5
        // and reads 0 as false.
        assertTrue(proxy.zzg());
        assertNull(proxy.d(null));
        assertFalse(proxy.a(null, null));
        assertEquals(Arrays.asList(7, 6, 5), codes);
        // asInterface maps a null binder to null rather than to a proxy.
        assertNull(GoogleCertificatesApiStub.asInterface(null));
        GoogleCertificatesApiStub local = new GoogleCertificatesApiStub() {
            @Override
            public boolean zzg() {
                return true;
            }

            @Override
            public zzq d(zzo query) {
                return null;
            }

            @Override
            public boolean a(zzs query, IObjectWrapper wrapper) {
                return false;
            }
        };
        // A stub passed to asInterface is itself the interface, so it is returned as is, without a
        // proxy around it.
        assertSame(local, GoogleCertificatesApiStub.asInterface(local));

        Object certificate = new Object();
        CertDataStub certData = new CertDataStub() {
            @Override
            public IObjectWrapper zzd() {
                return ObjectWrapper.wrap(certificate);
            }

            @Override
            public int zzc() {
                return 42;
            }
        };
        assertSame(certData, CertDataStub.asInterface(certData));
        // The proxy wraps the stub as a plain binder. Getting 42 and the same wrapped object back
        // shows the values made the trip through the transaction.
        CertDataProxy certProxy = new CertDataProxy(certData);
        assertEquals(42, certProxy.zzc());
        assertSame(certificate, ObjectWrapper.unwrap(certProxy.zzd()));
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.common.internal.ICertData");
        // Code 3 is not a method of cert data, so the stub returns false even with a valid token.
        assertFalse(certData.transact(3, data, Parcel.obtain(), 0));
    }
}

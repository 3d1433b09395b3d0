/*
 * Checks that several Parcelable types survive being written to a parcel and read back through
 * their creators. Three helpers build on each other: write serialises a value into a fresh parcel
 * and rewinds it, read hands that parcel to a creator, and roundTrip also requires the copy to
 * marshal to the same bytes as the original. Beyond plain round trips, it checks
 * GetServiceRequest's defaults, the below-protocol-2 path that turns an accessor binder into an
 * account, and the null results of AccountAccessorStub.getAccountBinderSafe.
 */
package com.google.android.gms.common.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Scope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    private static Parcel write(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so without this rewind a creator
        // would start reading past everything just written.
        parcel.setDataPosition(0);
        return parcel;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Parcelable> T read(T value, Parcelable.Creator<?> creator) {
        // The cast is unchecked because the creator is typed with a wildcard; a creator for a
        // different type would only fail later, where the caller uses the result as T.
        return (T) creator.createFromParcel(write(value));
    }

    /** Reads back through the creator and checks that the copy writes the same bytes. */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<?> creator) {
        T back = read(value, creator);
        // Comparing marshalled bytes works for types that define no equals. Binders can't be
        // marshalled, so callers clear binder fields before using this helper.
        assertArrayEquals(write(value).marshall(), write(back).marshall());
        return back;
    }

    @Test
    public void safeParcelsRoundTrip() {
        ClientIdentity identity = new ClientIdentity(1000, null);
        // ClientIdentity equality takes in the package as well as the uid: uid 1000 with a null
        // package differs from uid 1000 with "pkg". toString joins the two with a colon and prints
        // a null package as the text null.
        assertEquals(identity, roundTrip(identity, ClientIdentity.CREATOR));
        assertNotEquals(identity, new ClientIdentity(1000, "pkg"));
        assertEquals("1000:null", identity.toString());

        TelemetryData data = new TelemetryData(3, null);
        // One invocation is added to a telemetry object built with a null list; the copy must keep
        // config version 3 and a list of size 1.
        data.addMethodInvocation(new MethodInvocation(1, 2, 3, 1200L, 1500L, "module", null, 8));
        TelemetryData dataBack = roundTrip(data, TelemetryData.CREATOR);
        assertEquals(3, dataBack.getTelemetryConfigVersion());
        assertEquals(1, dataBack.getMethodInvocations().size());
        // A telemetry object with no invocations added must round-trip as well.
        roundTrip(new TelemetryData(4, null), TelemetryData.CREATOR);

        RootTelemetryConfiguration root = new RootTelemetryConfiguration(2, true, false, 60, 9);
        ConnectionTelemetryConfiguration connection = roundTrip(
                new ConnectionTelemetryConfiguration(root, true, true, new int[] {5, 6}, 7, null),
                ConnectionTelemetryConfiguration.CREATOR);
        // The nested root configuration comes back with its batch period of 60. The allowlist
        // returns as {5, 6}, and the disallowlist, passed as null, stays null.
        assertEquals(60, connection.getRootTelemetryConfiguration().getBatchPeriodMillis());
        assertArrayEquals(new int[] {5, 6}, connection.getMethodInvocationMethodKeyAllowlist());
        assertNull(connection.getMethodInvocationMethodKeyDisallowlist());

        Binder binder = new Binder();
        // BinderWrapper is not given to roundTrip because its binder can't be marshalled. Instead
        // the copy is written again, and the strong binder read from it must be the very Binder
        // instance, which holds within one process.
        Parcel parcel = write(read(new BinderWrapper(binder), BinderWrapper.CREATOR));
        assertSame(binder, parcel.readStrongBinder());
    }

    @Test
    public void serviceRequestDefaultsAndRoundTrip() {
        GetServiceRequest request = new GetServiceRequest(11, "tag");
        // A request built from only a service id and a tag defaults to protocol version 6, the
        // Play services version constant, retry allowed and no extra args.
        assertEquals(6, request.protocolVersion);
        assertEquals(GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE, request.gmsVersion);
        assertTrue(request.retryAllowed);
        assertNull(request.getExtraArgs());
        assertEquals("tag", request.getAttributionTag());

        request.packageName = "pkg";
        request.accountAccessorBinder = new Binder();
        request.scopes = new Scope[] {new Scope("email")};
        request.extras = new Bundle();
        request.account = new Account("me", "com.google");
        request.requiredFeatures = new Feature[] {new Feature("f", 1L)};
        request.featureLevel = 4;
        // While the binder is set, only a read is done, and the read must hand back the same
        // binder object.
        assertSame(request.accountAccessorBinder,
                read(request, GetServiceRequest.CREATOR).accountAccessorBinder);
        request.accountAccessorBinder = null; // binders can't be marshalled to bytes
        // Once the binder is cleared, a full byte comparison is possible, plus direct checks of
        // account, scopes and attribution tag.
        GetServiceRequest back = roundTrip(request, GetServiceRequest.CREATOR);
        assertEquals(request.account, back.account);
        assertEquals(Arrays.asList(request.scopes), Arrays.asList(back.scopes));
        assertEquals("tag", back.getAttributionTag());
    }

    @Test
    public void accountIsReadThroughTheAccessor() {
        Account account = new Account("me", "com.google");
        IAccountAccessor.Stub accessor = new IAccountAccessor.Stub() {
            @Override
            public Account zzb() {
                return account;
            }
        };
        // below protocol 2 the binder is an accessor: the account is read and the binder dropped
        GetServiceRequest old = new GetServiceRequest(1, 0, 0, new String("com.google.android.gms"),
                accessor, null, null, null, null, null, false, 0, false, null);
        assertEquals(account, old.account);
        assertNull(old.accountAccessorBinder);
        // assertSame with a freshly built String shows the constructor keeps the very instance
        // passed in.
        assertSame("com.google.android.gms", old.packageName);

        // Both a null accessor and an accessor whose zzb throws RemoteException yield null rather
        // than an exception.
        assertNull(AccountAccessorStub.getAccountBinderSafe(null));
        assertNull(AccountAccessorStub.getAccountBinderSafe(new IAccountAccessor.Stub() {
            @Override
            public Account zzb() throws RemoteException {
                throw new RemoteException();
            }
        }));
    }
}

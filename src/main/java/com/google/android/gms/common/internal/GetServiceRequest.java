/*
 * Describes a request to get a service and carries it as a safe parcel, with the writing delegated
 * to GetServiceRequestCreator.a. The parcel constructor adapts old requests: below protocol
 * version 2, the binder in field 5 is an account accessor, which is queried once for the Account
 * and not stored. From version 2 on, the binder and account are kept as sent. The public
 * two-argument constructor builds an outgoing request at protocol version 6, with the client's
 * Play services version and retries allowed, and leaves the other fields at their Java defaults.
 */
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

/**
 * Request for a service connection.
 */
@KeepForSdk
@SafeParcelable.Class(creator = "GetServiceRequestCreator")
@SafeParcelable.Reserved(9)
public class GetServiceRequest extends AbstractSafeParcelable {
    /**
     * Parcels written by writeToParcel are read back here, since both sides go through
     * GetServiceRequestCreator.
     */
    @RecentlyNonNull
    public static final Parcelable.Creator<GetServiceRequest> CREATOR = new GetServiceRequestCreator();

    /**
     * Version of this request; below 2 the account is passed as an account accessor binder.
     */
    @SafeParcelable.VersionField(id = 1)
    final int protocolVersion;

    @SafeParcelable.Field(id = 2)
    final int serviceId;

    /**
     * The public constructor fills this from GOOGLE_PLAY_SERVICES_VERSION_CODE.
     */
    @SafeParcelable.Field(id = 3)
    int gmsVersion;

    /**
     * The package name.
     */
    @SafeParcelable.Field(id = 4)
    String packageName;

    /**
     * Binder passed by the caller; below version 2 it carries the account accessor.
     */
    @SafeParcelable.Field(id = 5)
    IBinder accountAccessorBinder;

    /**
     * The scopes of the request.
     */
    @SafeParcelable.Field(id = 6)
    Scope[] scopes;

    /**
     * Extra arguments.
     */
    @SafeParcelable.Field(id = 7)
    Bundle extras;

    /**
     * The account.
     */
    @Nullable
    @SafeParcelable.Field(id = 8)
    Account account;

    @SafeParcelable.Field(id = 10)
    Feature[] requiredFeatures;

    @SafeParcelable.Field(id = 11)
    Feature[] optionalFeatures;

    @SafeParcelable.Field(id = 12)
    boolean retryAllowed;

    /**
     * Takes the value 0 when field 13 is missing from a parcel.
     */
    @SafeParcelable.Field(defaultValue = "0", id = 13)
    int featureLevel;

    /**
     * Whether the telemetry configuration is requested.
     */
    @SafeParcelable.Field(getter = "isRequestingTelemetryConfiguration", id = 14)
    boolean requestingTelemetryConfiguration;

    /**
     * Attribution tag.
     */
    @Nullable
    @SafeParcelable.Field(getter = "getAttributionTag", id = 15)
    private final String attributionTag;

    /**
     * Field 9 is reserved, so the parameter ids jump from 8 to 10.
     */
    @SafeParcelable.Constructor
    GetServiceRequest(
            @SafeParcelable.Param(id = 1) int protocolVersion,
            @SafeParcelable.Param(id = 2) int serviceId,
            @SafeParcelable.Param(id = 3) int gmsVersion,
            @SafeParcelable.Param(id = 4) String packageName,
            @SafeParcelable.Param(id = 5) IBinder accountAccessorBinder,
            @SafeParcelable.Param(id = 6) Scope[] scopes,
            @SafeParcelable.Param(id = 7) Bundle extras,
            @SafeParcelable.Param(id = 8) Account account,
            @SafeParcelable.Param(id = 10) Feature[] requiredFeatures,
            @SafeParcelable.Param(id = 11) Feature[] optionalFeatures,
            @SafeParcelable.Param(id = 12) boolean retryAllowed,
            @SafeParcelable.Param(id = 13) int featureLevel,
            @SafeParcelable.Param(id = 14) boolean requestingTelemetryConfiguration,
            @Nullable @SafeParcelable.Param(id = 15) String attributionTag) {
        this.protocolVersion = protocolVersion;
        this.serviceId = serviceId;
        this.gmsVersion = gmsVersion;
        // When the string equals the literal, the literal's reference is stored; the text is
        // unchanged either way.
        if ("com.google.android.gms".equals(packageName)) {
            this.packageName = "com.google.android.gms";
        } else {
            this.packageName = packageName;
        }
        // For example, protocolVersion 1 with a non-null binder stores the account read through
        // getAccountBinderSafe, which is null if the remote call fails. The account parameter and
        // the binder are both discarded, so accountAccessorBinder stays null.
        if (protocolVersion < 2) {
            this.account = accountAccessorBinder != null
                    ? AccountAccessorStub.getAccountBinderSafe(IAccountAccessor.Stub.asInterface(accountAccessorBinder))
                    : null;
        } else {
            this.accountAccessorBinder = accountAccessorBinder;
            this.account = account;
        }
        this.scopes = scopes;
        this.extras = extras;
        this.requiredFeatures = requiredFeatures;
        this.optionalFeatures = optionalFeatures;
        this.retryAllowed = retryAllowed;
        this.featureLevel = featureLevel;
        this.requestingTelemetryConfiguration = requestingTelemetryConfiguration;
        this.attributionTag = attributionTag;
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel dest, int flags) {
        GetServiceRequestCreator.a(this, dest, flags);
    }

    /**
     * Fields not set here stay at their defaults: packageName, scopes, extras, account and both
     * feature arrays are null, featureLevel is 0 and requestingTelemetryConfiguration is false.
     */
    public GetServiceRequest(int serviceId, @Nullable String attributionTag) {
        this.protocolVersion = 6;
        this.gmsVersion = GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
        this.serviceId = serviceId;
        this.retryAllowed = true;
        this.attributionTag = attributionTag;
    }

    @RecentlyNonNull
    @KeepForSdk
    public Bundle getExtraArgs() {
        // Returns the stored Bundle itself, not a copy.
        return this.extras;
    }

    @RecentlyNullable
    public final String getAttributionTag() {
        return this.attributionTag;
    }
}

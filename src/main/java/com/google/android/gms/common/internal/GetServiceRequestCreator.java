/*
 * Turns a service request into a safe-parcel object and back. The writer emits a length-framed
 * object that GmsServiceBrokerProxy sends with transaction 46. The reader walks field headers
 * until that frame ends and builds a new request from whatever fields it found.
 */
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Reads and writes a {@link GetServiceRequest} by the ids on its fields: 1-3 ints, 4 the package,
 * 5 the binder, 6 the scopes, 7 the extras, 8 the account, 10-11 the features, 12 the retry flag,
 * 13 the feature level, 14 the telemetry flag and 15 the attribution tag. Null values are left out.
 */
public final class GetServiceRequestCreator implements Parcelable.Creator<GetServiceRequest> {

    /**
     * Writes one request as a single object. GmsServiceBrokerProxy calls it with flags 0, right
     * after its 1 marker.
     */
    static void a(GetServiceRequest request, Parcel parcel, int flags) {
        // Reserves a header and returns its position. finishObjectHeader later fills in the
        // length, and the reader uses that length to find the object's end.
        int begin = SafeParcelWriter.beginObjectHeader(parcel);
        // Each id here must match its case in createFromParcel. The write order itself does not
        // matter, because the reader dispatches on id.
        SafeParcelWriter.writeInt(parcel, 1, request.protocolVersion);
        SafeParcelWriter.writeInt(parcel, 2, request.serviceId);
        SafeParcelWriter.writeInt(parcel, 3, request.gmsVersion);
        SafeParcelWriter.writeString(parcel, 4, request.packageName, false);
        SafeParcelWriter.writeIBinder(parcel, 5, request.accountAccessorBinder, false);
        SafeParcelWriter.writeTypedArray(parcel, 6, request.scopes, flags, false);
        SafeParcelWriter.writeBundle(parcel, 7, request.extras, false);
        SafeParcelWriter.writeParcelable(parcel, 8, request.account, flags, false);
        SafeParcelWriter.writeTypedArray(parcel, 10, request.requiredFeatures, flags, false);
        SafeParcelWriter.writeTypedArray(parcel, 11, request.optionalFeatures, flags, false);
        // Ints and booleans are written even when 0 or false. Only null objects are left out.
        SafeParcelWriter.writeBoolean(parcel, 12, request.retryAllowed);
        SafeParcelWriter.writeInt(parcel, 13, request.featureLevel);
        SafeParcelWriter.writeBoolean(parcel, 14, request.requestingTelemetryConfiguration);
        SafeParcelWriter.writeString(parcel, 15, request.getAttributionTag(), false);
        SafeParcelWriter.finishObjectHeader(parcel, begin);
    }

    @Override
    public final GetServiceRequest createFromParcel(Parcel parcel) {
        // Reads the header made by the begin and finish pair, and returns the offset where this
        // object ends.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // These starting values are what the request gets for any absent id. For example, a parcel
        // without field 15 yields a null attribution tag.
        int protocolVersion = 0;
        int serviceId = 0;
        int gmsVersion = 0;
        String packageName = null;
        IBinder accountAccessorBinder = null;
        Scope[] scopes = null;
        Bundle extras = null;
        Account account = null;
        Feature[] requiredFeatures = null;
        Feature[] optionalFeatures = null;
        boolean retryAllowed = false;
        int featureLevel = 0;
        boolean requestingTelemetryConfiguration = false;
        String attributionTag = null;
        // Stops at the object's end rather than after a fixed field count. A parcel with extra or
        // missing fields still parses.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    protocolVersion = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    serviceId = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    gmsVersion = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    packageName = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    accountAccessorBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 6:
                    scopes = SafeParcelReader.createTypedArray(parcel, header, Scope.CREATOR);
                    break;
                case 7:
                    extras = SafeParcelReader.createBundle(parcel, header);
                    break;
                case 8:
                    account = SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
                    break;
                case 10:
                    requiredFeatures = SafeParcelReader.createTypedArray(parcel, header, Feature.CREATOR);
                    break;
                case 11:
                    optionalFeatures = SafeParcelReader.createTypedArray(parcel, header, Feature.CREATOR);
                    break;
                case 12:
                    retryAllowed = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 13:
                    featureLevel = SafeParcelReader.readInt(parcel, header);
                    break;
                case 14:
                    requestingTelemetryConfiguration = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 15:
                    attributionTag = SafeParcelReader.createString(parcel, header);
                    break;
                // Id 9, which the writer here does not use, and any other unknown id are skipped
                // by the length in their header. That keeps the later fields aligned.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at the end. A field that read past it throws, so no
        // half-read request is returned.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Fields are passed in id order. Swapping two ints here, such as serviceId and gmsVersion,
        // would still compile but would mislabel them.
        return new GetServiceRequest(protocolVersion, serviceId, gmsVersion, packageName,
                accountAccessorBinder, scopes, extras, account, requiredFeatures, optionalFeatures,
                retryAllowed, featureLevel, requestingTelemetryConfiguration, attributionTag);
    }

    @Override
    public final GetServiceRequest[] newArray(int size) {
        // Parcel uses this to build typed arrays, and every slot starts null.
        return new GetServiceRequest[size];
    }
}

/*
 * Records one method call for telemetry as an immutable safe parcel. It holds a method key, a
 * result code, a connection result code, start and end times, an optional calling module and entry
 * point, and a service id. writeToParcel writes the eight fields as ids 1 to 8 inside a single
 * object header, and MethodInvocationCreator reads them back. TelemetryData collects these entries
 * in its list.
 */
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

/**
 * Telemetry entry for a method invocation.
 */
@KeepForSdk
@SafeParcelable.Class(creator = "MethodInvocationCreator")
public class MethodInvocation extends AbstractSafeParcelable {

    @RecentlyNonNull
    public static final Parcelable.Creator<MethodInvocation> CREATOR = new MethodInvocationCreator();
    @SafeParcelable.Field(getter = "getMethodKey", id = 1)
    private final int methodKey;
    @SafeParcelable.Field(getter = "getResultStatusCode", id = 2)
    private final int resultStatusCode;
    @SafeParcelable.Field(getter = "getConnectionResultStatusCode", id = 3)
    private final int connectionResultStatusCode;
    @SafeParcelable.Field(getter = "getStartTimeMillis", id = 4)
    private final long startTimeMillis;
    @SafeParcelable.Field(getter = "getEndTimeMillis", id = 5)
    private final long endTimeMillis;
    /**
     * May be null; writeString is called with false, so a null value is left out of the parcel.
     * callingEntryPoint is handled the same way.
     */
    @SafeParcelable.Field(getter = "getCallingModuleId", id = 6)
    @Nullable
    private final String callingModuleId;
    @SafeParcelable.Field(getter = "getCallingEntryPoint", id = 7)
    @Nullable
    private final String callingEntryPoint;
    /**
     * Takes the value 0 when field 8 is missing from a parcel.
     */
    @SafeParcelable.Field(defaultValue = "0", getter = "getServiceId", id = 8)
    private final int serviceId;

    /**
     * Stores every argument unchanged; no field is validated or normalised.
     */
    @SafeParcelable.Constructor
    public MethodInvocation(
            @SafeParcelable.Param(id = 1) int methodKey,
            @SafeParcelable.Param(id = 2) int resultStatusCode,
            @SafeParcelable.Param(id = 3) int connectionResultStatusCode,
            @SafeParcelable.Param(id = 4) long startTimeMillis,
            @SafeParcelable.Param(id = 5) long endTimeMillis,
            @Nullable @SafeParcelable.Param(id = 6) String callingModuleId,
            @Nullable @SafeParcelable.Param(id = 7) String callingEntryPoint,
            @SafeParcelable.Param(id = 8) int serviceId) {
        this.methodKey = methodKey;
        this.resultStatusCode = resultStatusCode;
        this.connectionResultStatusCode = connectionResultStatusCode;
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
        this.callingModuleId = callingModuleId;
        this.callingEntryPoint = callingEntryPoint;
        this.serviceId = serviceId;
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        // The flags parameter is reused to hold the header position, because no nested parcelable
        // here needs the flags.
        i = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.methodKey);
        SafeParcelWriter.writeInt(parcel, 2, this.resultStatusCode);
        SafeParcelWriter.writeInt(parcel, 3, this.connectionResultStatusCode);
        SafeParcelWriter.writeLong(parcel, 4, this.startTimeMillis);
        SafeParcelWriter.writeLong(parcel, 5, this.endTimeMillis);
        SafeParcelWriter.writeString(parcel, 6, this.callingModuleId, false);
        SafeParcelWriter.writeString(parcel, 7, this.callingEntryPoint, false);
        SafeParcelWriter.writeInt(parcel, 8, this.serviceId);
        // Must run last so the object header covers all eight fields.
        SafeParcelWriter.finishObjectHeader(parcel, i);
    }
}

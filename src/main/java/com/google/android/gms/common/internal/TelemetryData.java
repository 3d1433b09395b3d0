/*
 * Groups method invocation records under a telemetry configuration version and carries them as a
 * safe parcel. The list may start null and is created on the first call to addMethodInvocation.
 * writeToParcel writes the version as field 1 and the list as a typed list in field 2, and
 * TelemetryDataCreator reads them back.
 */
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Telemetry data: a configuration version and a list of method invocations.
 */
@KeepForSdk
@SafeParcelable.Class(creator = "TelemetryDataCreator")
public class TelemetryData extends AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<TelemetryData> CREATOR = new TelemetryDataCreator();

    @SafeParcelable.Field(getter = "getTelemetryConfigVersion", id = 1)
    private final int telemetryConfigVersion;

    /**
     * Not final, because addMethodInvocation may replace null with a new list. A list passed to
     * the constructor is kept by reference and appended to directly, so an unmodifiable list makes
     * add throw UnsupportedOperationException.
     */
    @Nullable
    @SafeParcelable.Field(getter = "getMethodInvocations", id = 2)
    private List<MethodInvocation> methodInvocations;

    @SafeParcelable.Constructor
    public TelemetryData(
            @SafeParcelable.Param(id = 1) int telemetryConfigVersion,
            @Nullable @SafeParcelable.Param(id = 2) List<MethodInvocation> methodInvocations) {
        this.telemetryConfigVersion = telemetryConfigVersion;
        this.methodInvocations = methodInvocations;
    }

    /**
     * Creates the list on first use when it is null. After any call here, getMethodInvocations no
     * longer returns null.
     */
    public final void addMethodInvocation(@RecentlyNonNull MethodInvocation methodInvocation) {
        if (this.methodInvocations == null) {
            this.methodInvocations = new ArrayList<>();
        }
        this.methodInvocations.add(methodInvocation);
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel out, int flags) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, telemetryConfigVersion);
        // Passing false means a null list is left out of the parcel rather than written as an
        // empty list.
        SafeParcelWriter.writeTypedList(out, 2, methodInvocations, false);
        SafeParcelWriter.finishObjectHeader(out, beginObjectHeader);
    }

    @RecentlyNullable
    public final List<MethodInvocation> getMethodInvocations() {
        // Returns the live list, so changes a caller makes affect what is parcelled later.
        return this.methodInvocations;
    }

    public final int getTelemetryConfigVersion() {
        return this.telemetryConfigVersion;
    }
}

/*
 * Holds the top-level telemetry settings as an immutable safe parcel: a version, two enable flags,
 * a batch period in milliseconds and a maximum number of invocations per batch. The constructor
 * stores the five values, the getters return them, and writeToParcel writes fields 1 to 5 through
 * the getters inside one object header. zzaj is the creator used to read them back.
 * ConnectionTelemetryConfiguration embeds one of these as its field 1.
 */
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

/**
 * Root telemetry configuration.
 */
@KeepForSdk
@SafeParcelable.Class(creator = "RootTelemetryConfigurationCreator")
public class RootTelemetryConfiguration extends AbstractSafeParcelable {

    /**
     * Rebuilds instances from parcels, so its field ids must match those that writeToParcel
     * writes.
     */
    @RecentlyNonNull @KeepForSdk
    public static final Parcelable.Creator<RootTelemetryConfiguration> CREATOR =
            new zzaj();

    @SafeParcelable.Field(getter = "getVersion", id = 1)
    private final int version;

    @SafeParcelable.Field(getter = "getMethodInvocationTelemetryEnabled", id = 2)
    private final boolean methodInvocationTelemetryEnabled;

    @SafeParcelable.Field(getter = "getMethodTimingTelemetryEnabled", id = 3)
    private final boolean methodTimingTelemetryEnabled;

    /**
     * Stored as an int, so the longest possible period is Integer.MAX_VALUE, which is 2147483647
     * ms or about 24.8 days.
     */
    @SafeParcelable.Field(getter = "getBatchPeriodMillis", id = 4)
    private final int batchPeriodMillis;

    @SafeParcelable.Field(getter = "getMaxMethodInvocationsInBatch", id = 5)
    private final int maxMethodInvocationsInBatch;

    /**
     * No range check is applied; zero or negative periods and batch sizes are stored as given.
     */
    @SafeParcelable.Constructor
    public RootTelemetryConfiguration(
            @SafeParcelable.Param(id = 1) int version,
            @SafeParcelable.Param(id = 2) boolean methodInvocationTelemetryEnabled,
            @SafeParcelable.Param(id = 3) boolean methodTimingTelemetryEnabled,
            @SafeParcelable.Param(id = 4) int batchPeriodMillis,
            @SafeParcelable.Param(id = 5) int maxMethodInvocationsInBatch) {
        this.version = version;
        this.methodInvocationTelemetryEnabled = methodInvocationTelemetryEnabled;
        this.methodTimingTelemetryEnabled = methodTimingTelemetryEnabled;
        this.batchPeriodMillis = batchPeriodMillis;
        this.maxMethodInvocationsInBatch = maxMethodInvocationsInBatch;
    }

    /**
     * Returns the batch period in milliseconds.
     */
    @KeepForSdk
    public int getBatchPeriodMillis() {
        return batchPeriodMillis;
    }

    /**
     * Returns the maximum number of {@link MethodInvocation}s in a batch.
     */
    @KeepForSdk
    public int getMaxMethodInvocationsInBatch() {
        return maxMethodInvocationsInBatch;
    }

    /**
     * Returns whether method invocation telemetry is enabled.
     */
    @KeepForSdk
    public boolean getMethodInvocationTelemetryEnabled() {
        return methodInvocationTelemetryEnabled;
    }

    /**
     * Returns whether method timing telemetry is enabled.
     */
    @KeepForSdk
    public boolean getMethodTimingTelemetryEnabled() {
        return methodTimingTelemetryEnabled;
    }

    /**
     * Returns the configuration version.
     */
    @KeepForSdk
    public int getVersion() {
        return version;
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        // Values are read through the public getters, so a subclass that overrides a getter
        // changes what is parcelled.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, getVersion());
        SafeParcelWriter.writeBoolean(parcel, 2, getMethodInvocationTelemetryEnabled());
        SafeParcelWriter.writeBoolean(parcel, 3, getMethodTimingTelemetryEnabled());
        SafeParcelWriter.writeInt(parcel, 4, getBatchPeriodMillis());
        SafeParcelWriter.writeInt(parcel, 5, getMaxMethodInvocationsInBatch());
        // Closes the object opened by beginObjectHeader so that all five fields fall inside it.
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}

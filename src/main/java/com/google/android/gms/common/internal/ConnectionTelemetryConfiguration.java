/*
 * Carries per-connection telemetry settings as a safe parcel: a nested RootTelemetryConfiguration,
 * two enable flags, optional allow and disallow lists of method keys, and a cap on logged
 * invocations. The constructor stores each argument as given, the getters return the stored
 * values, and writeToParcel writes fields 1 to 6 through those getters inside one object header.
 * zzm is the creator that reads them back. Field ids in the annotations, constructor parameters
 * and writer calls must match, because the reader dispatches on id.
 */
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

/**
 * Telemetry configuration for a connection.
 */
@KeepForSdk
@SafeParcelable.Class(creator = "ConnectionTelemetryConfigurationCreator")
public class ConnectionTelemetryConfiguration extends AbstractSafeParcelable {

    /**
     * Used by the Parcelable framework to rebuild instances, so it must read the same ids that
     * writeToParcel writes.
     */
    @RecentlyNonNull
    @KeepForSdk
    public static final Parcelable.Creator<ConnectionTelemetryConfiguration> CREATOR =
            new zzm();
    /**
     * Written as a nested parcelable in field 1; the constructor expects it to be non-null.
     */
    @SafeParcelable.Field(getter = "getRootTelemetryConfiguration", id = 1)
    private final RootTelemetryConfiguration rootTelemetryConfiguration;
    @SafeParcelable.Field(getter = "getMethodInvocationTelemetryEnabled", id = 2)
    private final boolean methodInvocationTelemetryEnabled;
    @SafeParcelable.Field(getter = "getMethodTimingTelemetryEnabled", id = 3)
    private final boolean methodTimingTelemetryEnabled;
    /**
     * May be null; in that case the writer leaves field 4 out of the parcel.
     */
    @SafeParcelable.Field(getter = "getMethodInvocationMethodKeyAllowlist", id = 4)
    @Nullable
    private final int[] methodInvocationMethodKeyAllowlist;
    @SafeParcelable.Field(getter = "getMaxMethodInvocationsLogged", id = 5)
    private final int maxMethodInvocationsLogged;
    @SafeParcelable.Field(getter = "getMethodInvocationMethodKeyDisallowlist", id = 6)
    @Nullable
    private final int[] methodInvocationMethodKeyDisallowlist;

    /**
     * Arrays are kept by reference, so later changes to a caller's array show through the getters
     * and in later parcels.
     */
    @SafeParcelable.Constructor
    public ConnectionTelemetryConfiguration(
            @RecentlyNonNull @SafeParcelable.Param(id = 1) RootTelemetryConfiguration rootTelemetryConfiguration,
            @SafeParcelable.Param(id = 2) boolean methodInvocationTelemetryEnabled,
            @SafeParcelable.Param(id = 3) boolean methodTimingTelemetryEnabled,
            @Nullable @SafeParcelable.Param(id = 4) int[] methodInvocationMethodKeyAllowlist,
            @SafeParcelable.Param(id = 5) int maxMethodInvocationsLogged,
            @Nullable @SafeParcelable.Param(id = 6) int[] methodInvocationMethodKeyDisallowlist) {
        this.rootTelemetryConfiguration = rootTelemetryConfiguration;
        this.methodInvocationTelemetryEnabled = methodInvocationTelemetryEnabled;
        this.methodTimingTelemetryEnabled = methodTimingTelemetryEnabled;
        this.methodInvocationMethodKeyAllowlist = methodInvocationMethodKeyAllowlist;
        this.maxMethodInvocationsLogged = maxMethodInvocationsLogged;
        this.methodInvocationMethodKeyDisallowlist = methodInvocationMethodKeyDisallowlist;
    }

    /**
     * Returns the maximum number of method invocations logged.
     */
    @KeepForSdk
    public int getMaxMethodInvocationsLogged() {
        return this.maxMethodInvocationsLogged;
    }

    /**
     * Returns the allowlist of method keys for method invocation telemetry.
     */
    @RecentlyNullable
    @KeepForSdk
    public int[] getMethodInvocationMethodKeyAllowlist() {
        // Returns the stored array itself rather than a copy, so a caller who modifies it changes
        // this configuration.
        return this.methodInvocationMethodKeyAllowlist;
    }

    /**
     * Returns the disallowlist of method keys for method invocation telemetry.
     */
    @RecentlyNullable
    @KeepForSdk
    public int[] getMethodInvocationMethodKeyDisallowlist() {
        return this.methodInvocationMethodKeyDisallowlist;
    }

    /**
     * Returns whether method invocation telemetry is enabled.
     */
    @KeepForSdk
    public boolean getMethodInvocationTelemetryEnabled() {
        return this.methodInvocationTelemetryEnabled;
    }

    /**
     * Returns whether method timing telemetry is enabled.
     */
    @KeepForSdk
    public boolean getMethodTimingTelemetryEnabled() {
        return this.methodTimingTelemetryEnabled;
    }

    /**
     * Returns the root telemetry configuration.
     */
    @RecentlyNonNull
    @KeepForSdk
    public RootTelemetryConfiguration getRootTelemetryConfiguration() {
        return this.rootTelemetryConfiguration;
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        // Values come from the public getters rather than the fields, so a subclass that overrides
        // a getter changes what is parcelled.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // Passes the flags on so the nested configuration is written under the same parcel flags.
        SafeParcelWriter.writeParcelable(parcel, 1, getRootTelemetryConfiguration(), i, false);
        SafeParcelWriter.writeBoolean(parcel, 2, getMethodInvocationTelemetryEnabled());
        SafeParcelWriter.writeBoolean(parcel, 3, getMethodTimingTelemetryEnabled());
        // Passing false leaves a null allowlist out of the parcel instead of writing an empty
        // field; field 6 is handled the same way.
        SafeParcelWriter.writeIntArray(parcel, 4, getMethodInvocationMethodKeyAllowlist(), false);
        SafeParcelWriter.writeInt(parcel, 5, getMaxMethodInvocationsLogged());
        SafeParcelWriter.writeIntArray(parcel, 6, getMethodInvocationMethodKeyDisallowlist(), false);
        // Closes the object opened by beginObjectHeader; any field written after this would fall
        // outside the object.
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}

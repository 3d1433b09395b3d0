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

    @RecentlyNonNull
    @KeepForSdk
    public static final Parcelable.Creator<ConnectionTelemetryConfiguration> CREATOR =
            new zzm();
    /**
     * Ids 1 to 6 are the wire tags the creator reads. Changing an id stops parcels written under
     * the old id from being read into this field.
     */
    @SafeParcelable.Field(getter = "getRootTelemetryConfiguration", id = 1)
    private final RootTelemetryConfiguration q;
    @SafeParcelable.Field(getter = "getMethodInvocationTelemetryEnabled", id = 2)
    private final boolean r;
    @SafeParcelable.Field(getter = "getMethodTimingTelemetryEnabled", id = 3)
    private final boolean s;
    /**
     * May be null. writeToParcel passes allowNull false, so a null array is left out of the parcel
     * and a reader sees the field as absent.
     */
    @SafeParcelable.Field(getter = "getMethodInvocationMethodKeyAllowlist", id = 4)
    @Nullable
    private final int[] t;
    @SafeParcelable.Field(getter = "getMaxMethodInvocationsLogged", id = 5)
    private final int u;
    @SafeParcelable.Field(getter = "getMethodInvocationMethodKeyDisallowlist", id = 6)
    @Nullable
    private final int[] v;

    /**
     * Stores both arrays as given, without copying. Changes a caller makes to them later show
     * through this object.
     */
    @SafeParcelable.Constructor
    public ConnectionTelemetryConfiguration(
            @RecentlyNonNull @SafeParcelable.Param(id = 1) RootTelemetryConfiguration rootTelemetryConfiguration,
            @SafeParcelable.Param(id = 2) boolean methodInvocationTelemetryEnabled,
            @SafeParcelable.Param(id = 3) boolean methodTimingTelemetryEnabled,
            @Nullable @SafeParcelable.Param(id = 4) int[] methodInvocationMethodKeyAllowlist,
            @SafeParcelable.Param(id = 5) int maxMethodInvocationsLogged,
            @Nullable @SafeParcelable.Param(id = 6) int[] methodInvocationMethodKeyDisallowlist) {
        this.q = rootTelemetryConfiguration;
        this.r = methodInvocationTelemetryEnabled;
        this.s = methodTimingTelemetryEnabled;
        this.t = methodInvocationMethodKeyAllowlist;
        this.u = maxMethodInvocationsLogged;
        this.v = methodInvocationMethodKeyDisallowlist;
    }

    /**
     * Returns the maximum number of method invocations logged.
     */
    @KeepForSdk
    public int B() {
        return this.u;
    }

    /**
     * Returns the allowlist of method keys for method invocation telemetry.
     */
    @RecentlyNullable
    @KeepForSdk
    public int[] C() {
        // Returns the stored array itself, not a copy, and may return null.
        return this.t;
    }

    /**
     * Returns the disallowlist of method keys for method invocation telemetry.
     */
    @RecentlyNullable
    @KeepForSdk
    public int[] D() {
        return this.v;
    }

    /**
     * Returns whether method invocation telemetry is enabled.
     */
    @KeepForSdk
    public boolean F() {
        return this.r;
    }

    /**
     * Returns whether method timing telemetry is enabled.
     */
    @KeepForSdk
    public boolean G() {
        return this.s;
    }

    /**
     * Returns the root telemetry configuration.
     */
    @RecentlyNonNull
    @KeepForSdk
    public RootTelemetryConfiguration H() {
        return this.q;
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // Fields are written in id order 1 to 6. The flags are passed on so the nested root
        // configuration is written with the same parcel flags.
        SafeParcelWriter.writeParcelable(parcel, 1, H(), i, false);
        SafeParcelWriter.writeBoolean(parcel, 2, F());
        SafeParcelWriter.writeBoolean(parcel, 3, G());
        SafeParcelWriter.writeIntArray(parcel, 4, C(), false);
        SafeParcelWriter.writeInt(parcel, 5, B());
        SafeParcelWriter.writeIntArray(parcel, 6, D(), false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}

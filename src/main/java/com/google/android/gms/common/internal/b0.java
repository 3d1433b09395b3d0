package com.google.android.gms.common.internal;

import androidx.annotation.RecentlyNonNull;

/** Client for logging telemetry. */
@com.google.android.gms.common.annotation.a
public interface b0 extends com.google.android.gms.common.api.l_2<c0> {

    /**
     * Logs telemetry data.
     *
     * @param telemetryData The {@link TelemetryData} to be logged.
     */
    @RecentlyNonNull
    @com.google.android.gms.common.annotation.a
    e.e.a.a.f.m_2<Void> a(@RecentlyNonNull TelemetryData telemetryData);
}

package com.google.android.gms.common.internal;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.HasApiKey;
import com.google.android.gms.tasks.Task;

/** Client for logging telemetry. */
@KeepForSdk
public interface b0 extends HasApiKey<TelemetryLoggingOptions> {

    /**
     * Logs telemetry data.
     *
     * @param telemetryData The {@link TelemetryData} to be logged.
     */
    @RecentlyNonNull
    @KeepForSdk
    Task<Void> a(@RecentlyNonNull TelemetryData telemetryData);
}

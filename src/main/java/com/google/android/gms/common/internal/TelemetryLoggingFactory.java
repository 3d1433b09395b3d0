package com.google.android.gms.common.internal;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.service.zao;

/**
 * Entry point for logging telemetry.
 */
@KeepForSdk
public class TelemetryLoggingFactory {

    /**
     * Returns a client instance for logging telemetry.
     *
     * @param context  The {@link Context} used to initialize the client.
     * @return Client instance for logging telemetry.
     */
    @KeepForSdk
    @RecentlyNonNull
    public static TelemetryLoggingClient getClient(@RecentlyNonNull Context context) {
        // Same as the two-argument getClient, using TelemetryLoggingOptions.zaa as the options.
        return getClient(
                context,
                TelemetryLoggingOptions.zaa);
    }

    /**
     * Returns a client instance for logging telemetry with the given options.
     *
     * @param context  The {@link Context} used to initialize the client.
     * @param telemetryLoggingOptions  Options for the client.
     * @return Client instance for logging telemetry.
     */
    @KeepForSdk
    @RecentlyNonNull
    public static TelemetryLoggingClient getClient(
            @RecentlyNonNull Context context,
            @RecentlyNonNull TelemetryLoggingOptions telemetryLoggingOptions) {
        // Each call builds a new client; nothing is cached or shared.
        return new zao(context, telemetryLoggingOptions);
    }

    /**
     * Private so the class is used only through its static factories.
     */
    private TelemetryLoggingFactory() {
        // unused
    }
}

package com.google.android.gms.common.internal;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

/**
 * Entry point for logging telemetry.
 */
@com.google.android.gms.common.annotation.a
public class a0 {

    /**
     * Returns a client instance for logging telemetry.
     *
     * @param context  The {@link Context} used to initialize the client.
     * @return Client instance for logging telemetry.
     */
    @com.google.android.gms.common.annotation.a
    @RecentlyNonNull
    public static b0 a(@RecentlyNonNull Context context) {
        // Same as b, using c0.r as the options.
        return b(
                context,
                c0.r);
    }

    /**
     * Returns a client instance for logging telemetry with the given options.
     *
     * @param context  The {@link Context} used to initialize the client.
     * @param telemetryLoggingOptions  Options for the client.
     * @return Client instance for logging telemetry.
     */
    @com.google.android.gms.common.annotation.a
    @RecentlyNonNull
    public static b0 b(
            @RecentlyNonNull Context context,
            @RecentlyNonNull c0 telemetryLoggingOptions) {
        // Each call builds a new client; nothing is cached or shared.
        return new com.google.android.gms.common.internal.f0.p(context, telemetryLoggingOptions);
    }

    /**
     * Private so the class is used only through its static factories.
     */
    private a0() {
        // unused
    }
}

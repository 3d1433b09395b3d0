/*
 * Holds immutable bind parameters for a service: package name, optional action, bind flags and
 * whether dynamic lookup is used. They are read back through package-private getters.
 */
package com.google.android.gms.common.internal;

import androidx.annotation.Nullable;

public final class StartServiceInfo {
    private final String packageName;
    @Nullable
    private final String action;
    private final int bindFlags;
    private final boolean useDynamicLookup;

    /**
     * flag is accepted but not stored. action may be null. Only packageName, action, bindFlags and
     * useDynamicLookup are kept.
     */
    public StartServiceInfo(String packageName, @Nullable String action, boolean flag, int bindFlags, boolean useDynamicLookup) {
        this.packageName = packageName;
        this.action = action;
        this.bindFlags = bindFlags;
        this.useDynamicLookup = useDynamicLookup;
    }

    /**
     * This can return null, so callers must handle a missing action.
     */
    @Nullable
    final String getAction() {
        return this.action;
    }

    final String getPackageName() {
        return this.packageName;
    }

    final int getBindFlags() {
        return this.bindFlags;
    }

    final boolean getUseDynamicLookup() {
        return this.useDynamicLookup;
    }
}

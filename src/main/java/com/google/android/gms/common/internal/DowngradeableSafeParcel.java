package com.google.android.gms.common.internal;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Base class for safe parcels that can be downgraded.
 */
@KeepForSdk
public abstract class DowngradeableSafeParcel extends AbstractSafeParcelable
        implements ReflectedParcelable {
    private static final Object lock = new Object();
    private boolean shouldDowngrade = false;

    @RecentlyNullable
    @KeepForSdk
    protected static Integer getUnparcelClientVersion() {
        // Both static helpers lock the shared monitor and return constants: getUnparcelClientVersion
        // always returns null, and canUnparcelSafely always returns true whatever className is.
        synchronized (lock) {
            return null;
        }
    }

    @KeepForSdk
    protected static boolean canUnparcelSafely(@RecentlyNonNull String className) {
        synchronized (lock) {
            return true;
        }
    }

    @KeepForSdk
    protected abstract boolean prepareForClientVersion(int i);

    /**
     * Sets the downgrade flag returned by {@link #shouldDowngrade()}.
     */
    @KeepForSdk
    public void setShouldDowngrade(boolean downgraded) {
        // The flag starts false and changes only through this setter.
        this.shouldDowngrade = downgraded;
    }

    @KeepForSdk
    protected boolean shouldDowngrade() {
        return this.shouldDowngrade;
    }
}

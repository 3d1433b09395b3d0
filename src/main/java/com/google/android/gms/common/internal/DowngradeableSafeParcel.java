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
    private static final Object r = new Object();
    private boolean q = false;

    @RecentlyNullable
    @KeepForSdk
    protected static Integer B() {
        // Both static helpers lock the shared monitor and return constants: B always returns null,
        // and a always returns true whatever className is.
        synchronized (r) {
            return null;
        }
    }

    @KeepForSdk
    protected static boolean a(@RecentlyNonNull String className) {
        synchronized (r) {
            return true;
        }
    }

    @KeepForSdk
    protected abstract boolean C(int i);

    /**
     * Sets the downgrade flag returned by {@link #F()}.
     */
    @KeepForSdk
    public void D(boolean downgraded) {
        // The flag starts false and changes only through this setter.
        this.q = downgraded;
    }

    @KeepForSdk
    protected boolean F() {
        return this.q;
    }
}

package com.google.android.gms.common.internal;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Base class for safe parcels that can be downgraded.
 */
@com.google.android.gms.common.annotation.a
public abstract class DowngradeableSafeParcel extends AbstractSafeParcelable
        implements ReflectedParcelable {
    private static final Object r = new Object();
    private boolean q = false;

    @RecentlyNullable
    @com.google.android.gms.common.annotation.a
    protected static Integer B() {
        // Both static helpers lock the shared monitor and return constants: B always returns null,
        // and a always returns true whatever className is.
        synchronized (r) {
            return null;
        }
    }

    @com.google.android.gms.common.annotation.a
    protected static boolean a(@RecentlyNonNull String className) {
        synchronized (r) {
            return true;
        }
    }

    @com.google.android.gms.common.annotation.a
    protected abstract boolean C(int i);

    /**
     * Sets the downgrade flag returned by {@link #F()}.
     */
    @com.google.android.gms.common.annotation.a
    public void D(boolean downgraded) {
        // The flag starts false and changes only through this setter.
        this.q = downgraded;
    }

    @com.google.android.gms.common.annotation.a
    protected boolean F() {
        return this.q;
    }
}

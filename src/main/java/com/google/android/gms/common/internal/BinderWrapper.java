/*
 * Wraps an IBinder so it can be sent inside parcelable containers. writeToParcel writes it with
 * writeStrongBinder and the package-private parcel constructor reads it back with
 * readStrongBinder, so the two must stay symmetric.
 */
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.annotation.KeepName;

/**
 * Parcelable wrapper that passes an {@link IBinder} as a strong binder.
 */
@KeepName
@KeepForSdk
public final class BinderWrapper implements Parcelable {
    @RecentlyNonNull
    public static final Creator<BinderWrapper> CREATOR = new BinderWrapperCreator();

    private IBinder binder;

    @KeepForSdk
    public BinderWrapper(@RecentlyNonNull IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final int describeContents() {
        // Returns 0, so no special content flags are reported for this object.
        return 0;
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel out, int flags) {
        out.writeStrongBinder(this.binder);
    }

    /**
     * The creator parameter only separates this parcel constructor from the public one.
     */
    BinderWrapper(Parcel parcel, BinderWrapperCreator creator) {
        this.binder = parcel.readStrongBinder();
    }
}

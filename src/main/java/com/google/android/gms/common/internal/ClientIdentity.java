/*
 * Holds a client's uid and optional package name as a safe parcel. writeToParcel frames fields 1
 * and 2 inside an object header, and ClientIdentityCreator reads them back. equals compares both
 * values, but hashCode uses only the uid, which stays consistent because equal objects always
 * share a uid.
 */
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
 * Container for the calling identity of a client.
 */
@KeepForSdk
@SafeParcelable.Class(creator = "ClientIdentityCreator")
@SafeParcelable.Reserved(1000)
public class ClientIdentity extends AbstractSafeParcelable {

    @RecentlyNonNull
    @KeepForSdk
    public static final Parcelable.Creator<ClientIdentity> CREATOR = new ClientIdentityCreator();
    @SafeParcelable.Field(defaultValueUnchecked = "0", id = 1)
    public final int uid;
    @SafeParcelable.Field(defaultValueUnchecked = "null", id = 2)
    @RecentlyNullable
    public final String packageName;

    @SafeParcelable.Constructor
    public ClientIdentity(
            @SafeParcelable.Param(id = 1) int uid, @Nullable @SafeParcelable.Param(id = 2) String packageName) {
        this.uid = uid;
        this.packageName = packageName;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ClientIdentity)) {
            return false;
        }
        ClientIdentity clientIdentity = (ClientIdentity) obj;
        return clientIdentity.uid == this.uid
                && Objects.equal(clientIdentity.packageName, this.packageName);
    }

    @Override
    public final int hashCode() {
        // Identities with the same uid and different package names share a hash code; equals still
        // tells them apart.
        return this.uid;
    }

    @Override
    @RecentlyNonNull
    public final String toString() {
        int uid = this.uid;
        String packageName = this.packageName;
        // The capacity is the length of the package name's string form ("null" counts as 4) plus
        // 12, enough for a signed int and the colon; for example, uid 10123 and package "a.b" give
        // "10123:a.b".
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(packageName).length() + 12);
        stringBuilder.append(uid);
        stringBuilder.append(":");
        stringBuilder.append(packageName);
        return stringBuilder.toString();
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        // The flags parameter is reused to hold the position returned by beginObjectHeader, which
        // finishObjectHeader needs to close the object.
        i = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.uid);
        // Passing false means a null package name is left out of the parcel rather than written as
        // an empty field.
        SafeParcelWriter.writeString(parcel, 2, this.packageName, false);
        SafeParcelWriter.finishObjectHeader(parcel, i);
    }
}

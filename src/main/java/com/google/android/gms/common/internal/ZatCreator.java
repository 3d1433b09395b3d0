/*
 * Rebuilds zat objects from a safe parcel. It reads the object header, then walks the field
 * headers up to the end position and dispatches on field id: 1 is the version code, 2 an Account,
 * 3 the session id and 4 a GoogleSignInAccount.
 */
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Creates {@link zat} objects from a safe parcel.
 */
public final class ZatCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        int end = SafeParcelReader.validateObjectHeader(source);
        GoogleSignInAccount signInAccount = null;
        Account account = null;
        // Fields missing from the parcel keep these defaults: 0 for both ints and null for both
        // accounts.
        int sessionId = 0;
        int versionCode = 0;
        while (source.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(source);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(source, header);
                    break;
                case 2:
                    account = SafeParcelReader.createParcelable(source, header, Account.CREATOR);
                    break;
                case 3:
                    sessionId = SafeParcelReader.readInt(source, header);
                    break;
                case 4:
                    signInAccount = SafeParcelReader.createParcelable(source, header, GoogleSignInAccount.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped by their declared size, so parcels that carry extra
                    // fields can still be read.
                    SafeParcelReader.skipUnknownField(source, header);
                    break;
            }
        }
        // Throws if reading did not stop exactly at the object's end, instead of returning a
        // partly read object.
        SafeParcelReader.ensureAtEnd(source, end);
        return new zat(versionCode, account, sessionId, signInAccount);
    }

    @Override
    public final Object[] newArray(int size) {
        // Creates the typed zat array that the Parcelable framework asks for.
        return new zat[size];
    }
}

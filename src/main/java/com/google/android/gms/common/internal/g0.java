package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a;

public final class g0 implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new ClientIdentity[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads fields by id up to the end of the object: 1 is the int and 2 is the string. Other
        // ids are skipped. Absent fields stay 0 and null.
        int end = a.i0(parcel);
        String str = null;
        int i = 0;
        while (parcel.dataPosition() < end) {
            int header = a.X(parcel);
            int fieldId = a.O(header);
            if (fieldId == 1) {
                i = a.Z(parcel, header);
            } else if (fieldId != 2) {
                a.h0(parcel, header);
            } else {
                str = a.G(parcel, header);
            }
        }
        a.N(parcel, end);
        return new ClientIdentity(i, str);
    }
}

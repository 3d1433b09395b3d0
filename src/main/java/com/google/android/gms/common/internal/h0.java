package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a;

import java.util.ArrayList;

public final class h0 implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new TelemetryData[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Field 1 is the int and field 2 is a list of MethodInvocation. Unknown ids are skipped.
        // The list stays null if field 2 is absent.
        int end = a.i0(parcel);
        int i = 0;
        ArrayList list = null;
        while (parcel.dataPosition() < end) {
            int header = a.X(parcel);
            int fieldId = a.O(header);
            if (fieldId == 1) {
                i = a.Z(parcel, header);
            } else if (fieldId != 2) {
                a.h0(parcel, header);
            } else {
                list = a.L(parcel, header, MethodInvocation.CREATOR);
            }
        }
        a.N(parcel, end);
        return new TelemetryData(i, list);
    }
}

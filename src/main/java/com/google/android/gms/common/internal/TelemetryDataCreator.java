/*
 * Rebuilds a TelemetryData from a safe parcel, reading an int and a typed list whose elements are
 * decoded one by one through MethodInvocation.CREATOR.
 */
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Implements the raw Parcelable.Creator, so both methods return Object and callers must cast to
 * TelemetryData.
 */
public final class TelemetryDataCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new TelemetryData[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Field 1 is the int and field 2 is a list of MethodInvocation. Unknown ids are skipped.
        // The list stays null if field 2 is absent.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // i keeps 0 when field 1 is absent.
        int i = 0;
        ArrayList list = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                i = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                // If field 2 appears twice, the later list replaces the earlier one.
                list = SafeParcelReader.createTypedList(parcel, header, MethodInvocation.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new TelemetryData(i, list);
    }
}

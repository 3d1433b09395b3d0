/*
 * Rebuilds a MethodInvocation from a safe parcel. The object header yields the end offset, each
 * field header's id selects which local receives the value, and the eight collected values reach
 * the constructor only after the end is confirmed.
 */
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a {@link MethodInvocation} by the ids that its writeToParcel writes. Absent fields stay 0
 * or null, and unknown ids are skipped.
 */
public final class MethodInvocationCreator implements Parcelable.Creator<MethodInvocation> {
    @Override
    public final MethodInvocation createFromParcel(Parcel parcel) {
        // end is a position in the parcel, so the loop stops at this object's boundary even when
        // more data follows it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int methodKey = 0;
        int resultStatusCode = 0;
        int connectionResultStatusCode = 0;
        long startTimeMillis = 0;
        long endTimeMillis = 0;
        String callingModuleId = null;
        String callingEntryPoint = null;
        int serviceId = 0;
        while (parcel.dataPosition() < end) {
            // Each header read is followed by exactly one read or skip of that field's payload,
            // which moves the position forward so the loop advances.
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                // A repeated id overwrites the earlier value, so the last occurrence wins.
                case 1:
                    methodKey = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    resultStatusCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    connectionResultStatusCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    startTimeMillis = SafeParcelReader.readLong(parcel, header);
                    break;
                case 5:
                    endTimeMillis = SafeParcelReader.readLong(parcel, header);
                    break;
                case 6:
                    callingModuleId = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    callingEntryPoint = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    serviceId = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Confirms the position landed exactly on end before the object is built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field ids 1 to 8 in order.
        return new MethodInvocation(methodKey, resultStatusCode, connectionResultStatusCode,
                startTimeMillis, endTimeMillis, callingModuleId, callingEntryPoint, serviceId);
    }

    @Override
    public final MethodInvocation[] newArray(int size) {
        // Elements start as null; this only sizes the array.
        return new MethodInvocation[size];
    }
}

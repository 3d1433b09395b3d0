/*
 * Rebuilds a WakeLockEvent from a parcel written by WakeLockEvent.writeToParcel. Fields are
 * matched by id in whatever order they arrive. Absent ones keep their defaults and unknown ones
 * are skipped, and then the values are handed to the constructor.
 */
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class WakeLockEventCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned end position bounds the loop below, so reading never runs into data that
        // follows this object.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // These defaults stand for fields missing from the parcel. For example, a parcel without
        // id 18 gives acquiredWithTimeout false, and one without id 6 gives a null package list.
        long timeMillis = 0;
        int eventType = 0;
        String name = null;
        int type = 0;
        ArrayList<String> pkgList = null;
        String secondaryWakeLockName = null;
        long elapsedRealtime = 0;
        long timeout = 0;
        String eventKey = null;
        int deviceState = 0;
        String codePackage = null;
        float beginPowerPercentage = 0;
        boolean acquiredWithTimeout = false;
        String hostPackage = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int param = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(param)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, param);
                    break;
                case 2:
                    timeMillis = SafeParcelReader.readLong(parcel, param);
                    break;
                case 4:
                    name = SafeParcelReader.createString(parcel, param);
                    break;
                case 5:
                    type = SafeParcelReader.readInt(parcel, param);
                    break;
                case 6:
                    pkgList = SafeParcelReader.createStringList(parcel, param);
                    break;
                case 8:
                    elapsedRealtime = SafeParcelReader.readLong(parcel, param);
                    break;
                case 10:
                    secondaryWakeLockName = SafeParcelReader.createString(parcel, param);
                    break;
                case 11:
                    eventType = SafeParcelReader.readInt(parcel, param);
                    break;
                case 12:
                    eventKey = SafeParcelReader.createString(parcel, param);
                    break;
                case 13:
                    hostPackage = SafeParcelReader.createString(parcel, param);
                    break;
                case 14:
                    deviceState = SafeParcelReader.readInt(parcel, param);
                    break;
                case 15:
                    beginPowerPercentage = SafeParcelReader.readFloat(parcel, param);
                    break;
                case 16:
                    timeout = SafeParcelReader.readLong(parcel, param);
                    break;
                case 17:
                    codePackage = SafeParcelReader.createString(parcel, param);
                    break;
                case 18:
                    acquiredWithTimeout = SafeParcelReader.readBoolean(parcel, param);
                    break;
                default:
                    // Ids with no case here, such as 3, 7 or 9, are stepped over by their size, so
                    // parcels carrying extra fields still read.
                    SafeParcelReader.skipUnknownField(parcel, param);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments must follow the constructor's parameter order, not the id order. Swapping
        // same-typed values such as type and deviceState would still compile but would mix up the
        // fields.
        return new WakeLockEvent(versionCode, timeMillis, eventType, name, type, pkgList, eventKey, elapsedRealtime, deviceState, secondaryWakeLockName, hostPackage, beginPowerPercentage, timeout, codePackage, acquiredWithTimeout);
    }

    @Override
    public final Object[] newArray(int size) {
        return new WakeLockEvent[size];
    }
}

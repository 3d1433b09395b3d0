/*
 * Holds one wake-lock event that can be written to a Parcel and read back. Each field's
 * SafeParcelable id fixes its slot in the parcel: writeToParcel writes the slots and
 * WakeLockEventCreator reads them back and passes them to the package-private constructor.
 * getDetails() supplies the detail columns for StatsEvent.toString(), which puts the time, the
 * event type and D() in front of them.
 */
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.List;

import javax.annotation.Nullable;

/**
 * Represents a wake lock event.
 */
@Deprecated
@KeepForSdk
@com.google.android.gms.common.internal.safeparcel.SafeParcelable.Class(
    creator = "WakeLockEventCreator")
public final class WakeLockEvent extends StatsEvent {

  /**
   * Android looks up a Parcelable's static field named CREATOR when unparcelling, so this field's
   * name and modifiers must stay as they are.
   */
  @RecentlyNonNull
  public static final Parcelable.Creator<WakeLockEvent> CREATOR = new WakeLockEventCreator();

  /**
   * The declared ids, not the order of the fields, fix the parcel layout, and the creator switches
   * on the same numbers. Changing an id breaks reading parcels written with the old one.
   */
  @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(
      id = 2,
      getter = "getTimeMillis")
  private final long timeMillis;

  @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(
      id = 11,
      getter = "getEventType")
  private int eventType;

  @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(
      id = 4,
      getter = "getWakeLockName")
  private final String wakeLockName;

  @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(
      id = 10,
      getter = "getSecondaryWakeLockName")
  private final String secondaryWakeLockName;

  @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(
      id = 17,
      getter = "getCodePackage")
  private final String codePackage;

  @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(
      id = 5,
      getter = "getWakeLockType")
  private final int wakeLockType;

  /**
   * A null list is not written to the parcel, so a read keeps the creator's null default.
   * getDetails() prints it as an empty string.
   */
  @Nullable
  @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(
      id = 6,
      getter = "getCallingPackages")
  private final List<String> callingPackages;

  @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(
      id = 12,
      getter = "getEventKey")
  private final String eventKey;

  @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(
      id = 8,
      getter = "getElapsedRealtime")
  private final long elapsedRealtime;

  @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(
      id = 14,
      getter = "getDeviceState")
  private int deviceState;

  @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(
      id = 13,
      getter = "getHostPackage")
  private final String hostPackage;

  @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(
      id = 15,
      getter = "getBeginPowerPercentage")
  private final float beginPowerPercentage;

  @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(
      id = 16,
      getter = "getTimeout")
  private final long timeout;

  // Set to -1 by the constructor and returned by D().
  private long F;

  @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(
      id = 18,
      getter = "getAcquiredWithTimeout")
  private final boolean acquiredWithTimeout;

  /**
   * Id 1 is written first. A parcel without it leaves the creator's default of 0.
   */
  @com.google.android.gms.common.internal.safeparcel.SafeParcelable.VersionField(id = 1)
  final int versionCode;

  /**
   * Parameters follow neither id nor field order. Nothing is checked, so null strings and a null
   * list are stored as given.
   */
  @SafeParcelable.Constructor
  WakeLockEvent(
      @SafeParcelable.Param(id = 1) int versionCode,
      @SafeParcelable.Param(id = 2) long timeMillis,
      @SafeParcelable.Param(id = 11) int eventType,
      @SafeParcelable.Param(id = 4) String wakeLockName,
      @SafeParcelable.Param(id = 5) int wakeLockType,
      @Nullable @SafeParcelable.Param(id = 6) List<String> callingPackages,
      @SafeParcelable.Param(id = 12) String eventKey,
      @SafeParcelable.Param(id = 8) long elapsedRealtime,
      @SafeParcelable.Param(id = 14) int deviceState,
      @SafeParcelable.Param(id = 10) String secondaryWakeLockName,
      @SafeParcelable.Param(id = 13) String hostPackage,
      @SafeParcelable.Param(id = 15) float beginPowerPercentage,
      @SafeParcelable.Param(id = 16) long timeout,
      @SafeParcelable.Param(id = 17) String codePackage,
      @SafeParcelable.Param(id = 18) boolean acquiredWithTimeout) {
    this.versionCode = versionCode;
    this.timeMillis = timeMillis;
    this.eventType = eventType;
    this.wakeLockName = wakeLockName;
    this.secondaryWakeLockName = secondaryWakeLockName;
    this.codePackage = codePackage;
    this.wakeLockType = wakeLockType;
    // F is not parcelled. An event rebuilt by the creator therefore also reports -1 through D()
    // and in the third column of toString().
    this.F = -1;
    this.callingPackages = callingPackages;
    this.eventKey = eventKey;
    this.elapsedRealtime = elapsedRealtime;
    this.deviceState = deviceState;
    this.hostPackage = hostPackage;
    this.beginPowerPercentage = beginPowerPercentage;
    this.timeout = timeout;
    this.acquiredWithTimeout = acquiredWithTimeout;
  }

  @Override
  public final long getTimeMillis() {
    return timeMillis;
  }

  @Override
  public final int getEventType() {
    return eventType;
  }

  @Override
  public final long D() {
    return F;
  }

  /**
   * Returns, each preceded by a tab: the wake lock name, the wake lock type, the calling packages
   * (comma-separated), the device state, the secondary wake lock name, the host package, the begin
   * power percentage, the code package and whether the wake lock was acquired with a timeout. Null
   * calling packages, secondary name, host package and code package are written as empty strings.
   */
  @RecentlyNonNull
  @Override
  public final String getDetails() {
    final String name = wakeLockName;
    final int type = wakeLockType;
    // An empty list and a null list both print as "", so the output cannot tell them apart. For
    // example, ["a", "b"] prints as "a,b".
    final String packages =
        (callingPackages == null) ? "" : TextUtils.join(",", callingPackages);
    final int state = deviceState;
    final String secondaryName = (secondaryWakeLockName == null) ? "" : secondaryWakeLockName;
    final String host = (hostPackage == null) ? "" : hostPackage;
    final float batPct = beginPowerPercentage;
    final String codePkg = (codePackage == null) ? "" : codePackage;
    final boolean acquiredWithTimeout = this.acquiredWithTimeout;
    // This is only an initial capacity. If the text is longer, StringBuilder grows, so a low
    // estimate costs a reallocation but not a wrong result.
    final int size = String.valueOf(name).length()
        + 51
        + packages.length()
        + secondaryName.length()
        + host.length()
        + codePkg.length();
    final StringBuilder sb = new StringBuilder(size);
    // Example: name "lock", type 1, packages ["a","b"], state 0, null secondary, host and code
    // package, 50.0f and false give "\tlock\t1\ta,b\t0\t\t\t50.0\t\tfalse".
    sb.append("\t");
    // Unlike the other strings, a null wakeLockName is not mapped to "" and prints as "null".
    sb.append(name);
    sb.append("\t");
    sb.append(type);
    sb.append("\t");
    sb.append(packages);
    sb.append("\t");
    sb.append(state);
    sb.append("\t");
    sb.append(secondaryName);
    sb.append("\t");
    sb.append(host);
    sb.append("\t");
    sb.append(batPct);
    sb.append("\t");
    sb.append(codePkg);
    sb.append("\t");
    sb.append(acquiredWithTimeout);
    return sb.toString();
  }

  @Override
  public final void writeToParcel(@RecentlyNonNull Parcel out, int flags) {
    // The position returned here goes to finishObjectHeader. That call closes the object so that
    // validateObjectHeader on the read side can find where it ends.
    int begin = SafeParcelWriter.beginObjectHeader(out);

    // Ids are written in ascending order. elapsedRealtime, eventKey and timeout are parcelled but
    // are not part of getDetails(). flags is not read.
    SafeParcelWriter.writeInt(out, 1, versionCode);
    SafeParcelWriter.writeLong(out, 2, timeMillis);
    // With false as the last argument, a null string is left out of the parcel, and the creator's
    // null default takes its place.
    SafeParcelWriter.writeString(out, 4, wakeLockName, false);
    SafeParcelWriter.writeInt(out, 5, wakeLockType);
    SafeParcelWriter.writeStringList(out, 6, callingPackages, false);
    SafeParcelWriter.writeLong(out, 8, elapsedRealtime);
    SafeParcelWriter.writeString(out, 10, secondaryWakeLockName, false);
    SafeParcelWriter.writeInt(out, 11, eventType);
    SafeParcelWriter.writeString(out, 12, eventKey, false);
    SafeParcelWriter.writeString(out, 13, hostPackage, false);
    SafeParcelWriter.writeInt(out, 14, deviceState);
    SafeParcelWriter.writeFloat(out, 15, beginPowerPercentage);
    SafeParcelWriter.writeLong(out, 16, timeout);
    SafeParcelWriter.writeString(out, 17, codePackage, false);
    SafeParcelWriter.writeBoolean(out, 18, acquiredWithTimeout);
    SafeParcelWriter.finishObjectHeader(out, begin);
  }
}

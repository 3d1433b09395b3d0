package com.google.android.gms.common.stats;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.List;

/**
 * Stats logging entry points. Every logging method here does nothing.
 */
@Deprecated
@KeepForSdk
public class WakeLockEventTracker {

  /**
   * The instance is created at class initialisation, so getInstance() needs no locking. The field
   * is private and assigned only here.
   */
  private static WakeLockEventTracker instance = new WakeLockEventTracker();

  /** Returns the implementation. Never null. */
  @RecentlyNonNull
  @KeepForSdk
  public static WakeLockEventTracker getInstance() {
    return instance;
  }

  /**
   * All logging bodies in this class are empty. Arguments are never read, so nulls or empty lists
   * pass without error.
   */
  @KeepForSdk
  public void registerDeadlineEvent(
      @RecentlyNonNull Context context,
      @RecentlyNonNull String resolvedName,
      @RecentlyNonNull String wakeLockName,
      @RecentlyNonNull String secondaryWakeLockName,
      int wakeLockType,
      @RecentlyNonNull List<String> callingPackages,
      boolean acquiredWithTimeout,
      long timeout) {}

  @KeepForSdk
  public void registerEvent(
      @RecentlyNonNull Context context,
      @RecentlyNonNull String resolvedName,
      int wakeLockType,
      @RecentlyNonNull String wakeLockName,
      @RecentlyNonNull String secondaryWakeLockName,
      @RecentlyNonNull String hostPackage,
      int deviceState,
      @RecentlyNonNull List<String> callingPackages) {}

  /**
   * This has the same parameters as the other registerEvent plus elapsedRealtime, and likewise has
   * no effect.
   */
  @KeepForSdk
  public void registerEvent(
      @RecentlyNonNull Context context,
      @RecentlyNonNull String resolvedName,
      int wakeLockType,
      @RecentlyNonNull String wakeLockName,
      @RecentlyNonNull String secondaryWakeLockName,
      @RecentlyNonNull String hostPackage,
      int deviceState,
      @RecentlyNonNull List<String> callingPackages,
      long elapsedRealtime) {}

  @KeepForSdk
  public void registerReleaseEvent(
      @RecentlyNonNull Context context, @RecentlyNonNull Intent intent) {}

  /**
   * No effect. None of the strings or the flag are read.
   */
  @KeepForSdk
  public void registerAcquireEvent(
      @RecentlyNonNull Context context,
      @RecentlyNonNull Intent intent,
      @RecentlyNonNull String packageName,
      @RecentlyNonNull String className,
      @RecentlyNonNull String action,
      int flag,
      @RecentlyNonNull String resolvedName) {}
}

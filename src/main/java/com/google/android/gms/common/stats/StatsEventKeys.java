package com.google.android.gms.common.stats;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

/**
 * Builds string keys for intents and wake locks.
 */
@Deprecated
@KeepForSdk
public class StatsEventKeys {

  /**
   * Returns a key made from the identity hash codes of {@code context} (upper 32 bits) and
   * {@code intent}.
   */
  @KeepForSdk
  @RecentlyNonNull
  public static String getEventKey(
      @RecentlyNonNull Context context, @RecentlyNonNull Intent intent) {
    // The int hash codes are sign-extended. A negative intent hash sets all upper 32 bits and
    // hides the context part. For example, context 1 and intent 2 give (1 << 32) | 2 = 4294967298.
    long contextHashCode = System.identityHashCode(context);
    long intentHashCode = System.identityHashCode(intent);
    return String.valueOf(intentHashCode | contextHashCode << 32);
  }

  /**
   * Returns a key made from the current PID (upper 32 bits) and the identity hash code of
   * {@code wakeLock}, followed by {@code prefix} when it is not empty.
   */
  @KeepForSdk
  @RecentlyNonNull
  public static String getEventKey(
      @RecentlyNonNull PowerManager.WakeLock wakeLock, @RecentlyNonNull String prefix) {
    long wakeLockHashCode = System.identityHashCode(wakeLock);
    long pid = android.os.Process.myPid();
    // Same layout as the intent key, with a negative wake-lock hash likewise filling the upper
    // bits.
    String key = String.valueOf(pid << 32 | wakeLockHashCode);
    String id =
        TextUtils.isEmpty(prefix) ? "" : String.valueOf(prefix);
    // The prefix is appended with no separator, so "4294967298" with "x" gives "4294967298x".
    return id.length() != 0 ? key.concat(id) : new String(key);
  }
}

package com.google.android.gms.common.stats;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.ReflectedParcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Abstract parcelable statistics event.
 */
@Deprecated
@KeepForSdk
public abstract class StatsEvent extends AbstractSafeParcelable implements ReflectedParcelable {

  @KeepForSdk
  public interface Types {

    @KeepForSdk int EVENT_TYPE_ACQUIRE_WAKE_LOCK = 7;

    @KeepForSdk int EVENT_TYPE_RELEASE_WAKE_LOCK = 8;
  }

  public abstract long getTimeMillis();

  public abstract int getEventType();

  /** The third tab-separated value of {@link #toString()}. */
  public abstract long D();

  /**
   * Returns the time, the event type and {@link #D()} separated by tabs, followed by
   * {@link #getDetails()}.
   */
  @Override
  @RecentlyNonNull
  public final String toString() {
    long timeMillis = getTimeMillis();
    int eventType = getEventType();
    long elapsed = D();
    String detail = getDetails();
    // The capacity is only a size hint: 53 leaves room for two longs, an int and two tabs, and the
    // builder grows if that is exceeded. A null detail counts as "null", which is four characters.
    StringBuilder sb = new StringBuilder(String.valueOf(detail).length() + 53);
    sb.append(timeMillis);
    sb.append("\t");
    sb.append(eventType);
    sb.append("\t");
    // No tab is added before the detail, so getDetails() has to supply its own leading separator.
    sb.append(elapsed);
    sb.append(detail);
    return sb.toString();
  }

  /** Detail text appended to {@link #toString()}. */
  @RecentlyNonNull
  public abstract String getDetails();
}

/*
 * Keeps one process-wide running total of foreground time. onForeground marks a start on the
 * elapsed-realtime clock, and onBackground adds the time since that mark to the total.
 */
package com.hy.multiapp.master.stat;

import android.os.SystemClock;

/**
 * Counts the time the app spends in the foreground.
 */
public class UsageTracker {
    private static final UsageTracker INSTANCE = new UsageTracker();

    private long foregroundSince;
    private long foregroundMillis;

    public static UsageTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void onForeground() {
        foregroundSince = SystemClock.elapsedRealtime();
    }

    public synchronized void onBackground() {
        // A zero start means no foreground period is open, so a repeated or unmatched onBackground
        // adds nothing.
        if (foregroundSince > 0) {
            foregroundMillis += SystemClock.elapsedRealtime() - foregroundSince;
            foregroundSince = 0;
        }
    }
}

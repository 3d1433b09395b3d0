/*
 * Calls shouldRepeat on the main thread, first right after start posts it and then every
 * intervalMillis, until it returns false or stop is called.
 */
package com.hy.multiapp.master.common;

import android.os.Handler;
import android.os.Looper;

/**
 * 周期任务
 */
public abstract class PeriodicTask {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private long intervalMillis;
    private boolean running;

    public PeriodicTask(final long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public void setIntervalMillis(final long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public void start() {
        // Calling start while the task is already running does nothing.
        if (running) {
            return;
        }
        running = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!running) {
                    return;
                }
                if (shouldRepeat()) {
                    // intervalMillis is read again at each reschedule, so setIntervalMillis
                    // changes the next delay.
                    handler.postDelayed(this, intervalMillis);
                } else {
                    stop();
                }
            }
        });
    }

    public void stop() {
        running = false;
        // Clears every pending post on this task's own handler, cancelling the queued run.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 该方法执行完成后决定是否继续执行
     */
    public abstract boolean shouldRepeat();
}

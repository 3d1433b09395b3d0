/*
 * Checks that a PeriodicTask runs once at start, then once per 1000 ms interval, stops when
 * shouldRepeat returns false, and ignores a second start.
 */
package com.hy.multiapp.master.common;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PeriodicTaskTest {

    @Test
    public void runsAtOnceThenEachIntervalUntilItSaysStop() {
        final int[] runs = {0};
        PeriodicTask task = new PeriodicTask(1000) {
            @Override
            public boolean shouldRepeat() {
                // Counts the run first, so runs 1 and 2 ask for more and run 3 stops: three runs
                // in all.
                return ++runs[0] < 3;
            }
        };
        task.start();
        task.start(); // a second start while running posts nothing more
        ShadowLooper looper = ShadowLooper.shadowMainLooper();
        looper.idle();
        assertEquals(1, runs[0]);
        looper.idleFor(999, TimeUnit.MILLISECONDS);
        assertEquals(1, runs[0]);
        looper.idleFor(10, TimeUnit.SECONDS);
        assertEquals(3, runs[0]);
        assertEquals(Looper.getMainLooper(), Looper.myLooper());
    }
}

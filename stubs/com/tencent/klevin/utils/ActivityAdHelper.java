// Stand-in for the Klevin SDK core's exposure helper: it times how long the ad is on screen and
// sends the exposure-end tracking (event 8) when the screen stops showing it.
package com.tencent.klevin.utils;

import android.os.SystemClock;

import com.tencent.klevin.ads.bean.AdInfo;

import java.util.HashMap;
import java.util.Map;

public class ActivityAdHelper {
    private final AdInfo adInfo;
    private long startTime = -1;
    private int playStart;

    public interface OnReadyListener {
        void onReady();
    }

    public ActivityAdHelper(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /** The ad is on screen once this is set, so the listener is told at once. */
    public void setOnReadyListener(OnReadyListener listener) {
        listener.onReady();
    }

    public void start() {
        startTracking(0);
    }

    public void startTracking(int playedMillis) {
        if (startTime < 0) {
            startTime = SystemClock.elapsedRealtime();
            playStart = playedMillis;
        }
    }

    public void stop() {
        stopTracking(0L, playStart);
    }

    public void stopTracking(long unused, int playedMillis) {
        if (startTime < 0) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put(AdInfo.SspTracking.MACRO_IMP_DURATION, SystemClock.elapsedRealtime() - startTime);
        params.put(AdInfo.SspTracking.MACRO_PLAY_DURATION, Math.max(0, playedMillis - playStart));
        startTime = -1;
        adInfo.trackingEvent(AdInfo.SspTracking.EVENT_TRACKING_IMPEND, params);
    }
}

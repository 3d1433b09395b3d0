package com.hy.multiapp.master.m_ad.skip;

import android.os.Handler;
import android.os.Looper;

public final class SkipCallbacks {
    /**
     * Answers on the main thread: no error loads the current skip info, else the error is told.
     */
    public static void notifyLoad(final AdSkipDataSource.LoadCallback callback, String error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                callback.onLoaded(AdSkipConfig.getInstance().getSkipInfo());
            } else {
                callback.onError(error);
            }
        });
    }
}

// Stands in for the Baidu content SDK's native content feed (not served): it has no content to
// give and says so through the listener, on the main thread.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class NativeCpuManager {
    public static final String NO_CONTENT = "no content";

    public interface Listener {
        /** The titles of a page of content. */
        void onLoaded(List<String> titles);

        void onError(String message);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Listener listener;

    public NativeCpuManager(Context context, Listener listener) {
        this.listener = listener;
    }

    public void loadAd(int page) {
        handler.post(() -> listener.onError(NO_CONTENT));
    }
}

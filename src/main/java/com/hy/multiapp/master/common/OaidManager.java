package com.hy.multiapp.master.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the device's OAID. No OAID provider is reachable from the app, so a fetch ends with ""
 * and the callback still fires, on the main thread, so that what waits for it goes on.
 */
public class OaidManager {
    private static OaidManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String oaid = "";

    public interface OaidCallback {
        void onOaid(String oaid);
    }

    private OaidManager(Context context) {
    }

    public static synchronized OaidManager getInstance(Context context) {
        if (instance == null) {
            instance = new OaidManager(context.getApplicationContext());
        }
        return instance;
    }

    public void fetchOaid(OaidCallback callback) {
        handler.post(() -> callback.onOaid(oaid));
    }

    public String getOaid() {
        return oaid;
    }
}

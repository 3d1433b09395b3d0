/*
 * Initializes the Klevin SDK once per process for all adapters, through one lazily created
 * singleton. Callers that arrive while init is running are queued under a lock, and only the first
 * caller starts init. When the SDK reports a result, every queued callback gets it and the queue
 * is emptied. After a success, later calls get onSuccess at once; after a failure the in-progress
 * flag is cleared, so the next call starts a new init.
 */
package com.anythink.network.klevin;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.core.common.b.j_2;
import com.tencent.klevin.KlevinConfig;
import com.tencent.klevin.KlevinCustomController;
import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.listener.InitializationListener;

import java.util.LinkedList;
import java.util.Map;

public class KlevinATInitManager extends ATInitMediation {
    private static KlevinATInitManager instance;

    /**
     * Callbacks waiting on the running init; guarded by lock and cleared by each dispatch.
     */
    private final LinkedList<MediationInitCallback> callbacks = new LinkedList<>();
    private final Object lock = new Object();
    private KlevinCustomController customController;

    /**
     * Read when the init Runnable runs, so a value set after that does not reach the SDK config;
     * the same holds for customController.
     */
    private int directDownloadNetworkType = 31;

    private KlevinATInitManager() {
    }

    public static synchronized KlevinATInitManager getInstance() {
        if (instance == null) {
            instance = new KlevinATInitManager();
        }
        return instance;
    }

    @Override
    public String getNetworkName() {
        return "Klevin";
    }

    @Override
    public String getNetworkSDKClass() {
        return "com.tencent.klevin.KlevinManager";
    }

    @Override
    public String getNetworkVersion() {
        return KlevinManager.getVersion();
    }

    /**
     * Starts init with no callback, so the caller triggers it but is not told the result.
     */
    public synchronized void initSDK(Context context, Map<String, Object> serviceExtras) {
        initSDK(context, serviceExtras, null);
    }

    public void setDirectDownloadNetworkType(int directDownloadNetworkType) {
        this.directDownloadNetworkType = directDownloadNetworkType;
    }

    public void setKlevinCustomController(KlevinCustomController customController) {
        this.customController = customController;
    }

    private volatile boolean initializing = false;
    private volatile boolean initialized = false;

    /**
     * Runs each queued callback with the result. A failure message joins code and text, so code 3
     * with "timeout" becomes "3 | timeout". The flag is cleared inside the same lock, which lets
     * the next caller start a fresh init after a failure.
     */
    private void dispatchInitResult(boolean success, String code, String message) {
        synchronized (lock) {
            for (MediationInitCallback cb : callbacks) {
                if (cb != null) {
                    if (success)
                        cb.onSuccess();
                    else {
                        cb.onFail(code + " | " + message);
                    }
                }
            }
            callbacks.clear();

            initializing = false;
        }
    }

    @Override
    public void initSDK(Context context, Map<String, Object> serviceExtras, MediationInitCallback callback) {
        // This check is a fast path taken without the lock. The field is volatile, so a success
        // set by the SDK listener is seen here.
        if (initialized) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        synchronized (lock) {
            if (callback != null) {
                callbacks.add(callback);
            }

            // Every later caller stops here after queuing, even one whose own extras lack an app
            // id, and waits for the first caller's init.
            if (initializing) return;
            initializing = true;
        }

        final String appId = (String) serviceExtras.get("app_id");
        if (TextUtils.isEmpty(appId)) {
            // No init runs, so the flag is reset and this caller leaves the queue: a later call
            // with an app id can init.
            synchronized (lock) {
                callbacks.remove(callback);
                initializing = false;
            }
            if (callback != null) {
                callback.onFail("AppId is empty!");
            }
            return;
        }

        final Context appContext = context.getApplicationContext();
        j_2.a().a(new Runnable() {
            @Override
            public void run() {
                KlevinConfig.Builder builder = new KlevinConfig.Builder()
                        .appId(appId)
                        .directDownloadNetworkType(directDownloadNetworkType)
                        .debugMode(false);
                if (customController != null)
                    builder.customController(customController);

                KlevinManager.init(appContext,
                        builder.build(),
                        new InitializationListener() {
                            @Override
                            public void onSuccess() {
                                // initialized is set before dispatching, so calls that arrive
                                // during dispatch already take the fast path.
                                initialized = true;
                                dispatchInitResult(true, null, null);
                            }

                            @Override
                            public void onError(int code, String errorMsg) {
                                dispatchInitResult(false, String.valueOf(code), errorMsg);
                            }

                            @Override
                            public void onIdentifier(boolean supported, String oaid) {

                            }
                        });
            }
        });
    }

    interface InitListener {
        void onSuccess();

        void onError(String code, String msg);
    }
}

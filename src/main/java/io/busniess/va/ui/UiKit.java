package io.busniess.va.ui;

import org.jdeferred.android.AndroidDeferredManager;

/**
 * Runs work off the main thread; its done/fail callbacks come back on the main thread.
 */
public class UiKit {
    private static final AndroidDeferredManager DEFERRED_MANAGER = new AndroidDeferredManager();

    public static AndroidDeferredManager defer() {
        return DEFERRED_MANAGER;
    }
}

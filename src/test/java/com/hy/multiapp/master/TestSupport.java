package com.hy.multiapp.master;

import static org.junit.Assert.assertTrue;

import com.hy.multiapp.master.common.AppPrefs;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * What the app's tests share: point the app at a backend replacement and wait for replies,
 * which arrive on the main looper.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static BackendServer startBackend() {
        BackendServer server = BackendServer.start();
        AppPrefs.saveString(AppPrefs.Keys.a, server.baseUrl());
        return server;
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}

package com.hy.multiapp.master;

import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.core.content.FileProvider;

import com.hy.multiapp.master.common.AppPrefs;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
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
        AppPrefs.saveString(AppPrefs.Keys.API_BASE_URL, server.baseUrl());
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

    /** How many descriptors of this process are open on the file (Linux's /proc/self/fd). */
    public static int openDescriptors(File file) throws IOException {
        int count = 0;
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (file.getCanonicalPath().equals(Files.readSymbolicLink(fd.toPath()).toString())) count++;
            } catch (IOException closedMeanwhile) {
                // a descriptor closed while the list was read
            }
        }
        return count;
    }

    /** FileProvider keeps the roots of the first data dir it saw; each test has its own. */
    public static void clearFileProviderRoots() throws ReflectiveOperationException {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** A package installer on the device, which takes an APK to install. */
    public static void addPackageInstaller(PackageManager packageManager) {
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("application/vnd.android.package-archive");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        Shadows.shadowOf(packageManager).addActivityIfNotPresent(installer);
        Shadows.shadowOf(packageManager).addIntentFilterForActivity(installer, filter);
    }
}

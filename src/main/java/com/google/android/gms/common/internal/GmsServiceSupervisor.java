/*
 * Hands out one process-wide supervisor and turns each bind or unbind request into a connection
 * key, which it passes with the connection and client name to the subclass's bind or unbind. The
 * instance is created once, lazily, and every later caller gets that same object.
 */
package com.google.android.gms.common.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public abstract class GmsServiceSupervisor {
    private static final Object instanceLock = new Object();
    private static GmsServiceSupervisor instance = null;
    /**
     * Read through getDefaultBindFlags by every default-flag overload; nothing in this class
     * changes it.
     */
    private static int defaultBindFlags = 4225;

    @RecentlyNonNull
    @KeepForSdk
    public static GmsServiceSupervisor getInstance(@RecentlyNonNull Context context) {
        // The lock makes racing first calls create a single instance; contexts passed on later
        // calls are ignored.
        synchronized (instanceLock) {
            if (instance == null) {
                // The application context is kept, not the caller's context.
                instance = new ContextGmsServiceSupervisor(context.getApplicationContext());
            }
        }
        // Never null here, since the block above assigns it when it was null.
        return instance;
    }

    @KeepForSdk
    public boolean bindService(@RecentlyNonNull ComponentName componentName, @RecentlyNonNull ServiceConnection serviceConnection, @RecentlyNonNull String clientName) {
        // The ComponentName overloads use getDefaultBindFlags() as the int. The String overloads
        // also fix the package to "com.google.android.gms".
        return bind(new zzo(componentName, getDefaultBindFlags()), serviceConnection, clientName);
    }

    /**
     * Goes through unbind, as the other unbindService overloads do, with a caller-supplied
     * package, bind flags and dynamic-lookup flag.
     */
    public final void unbindService(@RecentlyNonNull String action, @RecentlyNonNull String packageName, int bindFlags, @RecentlyNonNull ServiceConnection serviceConnection, @RecentlyNonNull String clientName, boolean useDynamicLookup) {
        unbind(new zzo(action, packageName, bindFlags, useDynamicLookup), serviceConnection, clientName);
    }

    @KeepForSdk
    public void unbindService(@RecentlyNonNull ComponentName componentName, @RecentlyNonNull ServiceConnection serviceConnection, @RecentlyNonNull String clientName) {
        // Builds the key the same way as the matching bindService, so unbind receives the same
        // arguments that bind did.
        unbind(new zzo(componentName, getDefaultBindFlags()), serviceConnection, clientName);
    }

    /**
     * Its boolean is what the bindService overloads return to their callers.
     */
    protected abstract boolean bind(zzo connectionKey, ServiceConnection serviceConnection, String clientName);

    @KeepForSdk
    public boolean bindService(@RecentlyNonNull String action, @RecentlyNonNull ServiceConnection serviceConnection, @RecentlyNonNull String clientName) {
        // The key holds the action, the fixed package, the default flags and false for the
        // dynamic-lookup flag, which matches the key the String unbindService builds.
        return bind(new zzo(action, "com.google.android.gms", getDefaultBindFlags(), false), serviceConnection, clientName);
    }

    /**
     * Called by every unbindService overload, with a key built in the same way as its bind
     * counterpart's.
     */
    protected abstract void unbind(zzo connectionKey, ServiceConnection serviceConnection, String clientName);

    @KeepForSdk
    public void unbindService(@RecentlyNonNull String action, @RecentlyNonNull ServiceConnection serviceConnection, @RecentlyNonNull String clientName) {
        unbind(new zzo(action, "com.google.android.gms", getDefaultBindFlags(), false), serviceConnection, clientName);
    }

    @KeepForSdk
    public static int getDefaultBindFlags() {
        return defaultBindFlags;
    }
}

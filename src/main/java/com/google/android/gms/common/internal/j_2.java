package com.google.android.gms.common.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public abstract class j_2 {
    /**
     * Lock guarding the lazy creation of the single shared instance.
     */
    private static final Object b = new Object();
    private static j_2 c = null;
    private static int a_4 = 4225;

    @RecentlyNonNull
    @KeepForSdk
    public static j_2 b(@RecentlyNonNull Context context) {
        synchronized (b) {
            if (c == null) {
                // Built once per process from the application context. Contexts passed in later
                // calls are ignored.
                c = new d2(context.getApplicationContext());
            }
        }
        return c;
    }

    @KeepForSdk
    public boolean bindService(@RecentlyNonNull ComponentName componentName, @RecentlyNonNull ServiceConnection serviceConnection, @RecentlyNonNull String str) {
        // The ComponentName overloads use a() as the int. The String overloads also fix the
        // package to "com.google.android.gms".
        return d(new zzo(componentName, a()), serviceConnection, str);
    }

    /**
     * Goes through e, as unbindService does, with a caller-supplied package, int and flag.
     */
    public final void c(@RecentlyNonNull String name, @RecentlyNonNull String packageName, int i, @RecentlyNonNull ServiceConnection serviceConnection, @RecentlyNonNull String str, boolean flag) {
        e(new zzo(name, packageName, i, flag), serviceConnection, str);
    }

    @KeepForSdk
    public void unbindService(@RecentlyNonNull ComponentName componentName, @RecentlyNonNull ServiceConnection serviceConnection, @RecentlyNonNull String str) {
        // Builds the key the same way as the matching bindService, so e receives the same
        // arguments that d did.
        e(new zzo(componentName, a()), serviceConnection, str);
    }

    protected abstract boolean d(zzo connectionKey, ServiceConnection serviceConnection, String str);

    @KeepForSdk
    public boolean bindService(@RecentlyNonNull String name, @RecentlyNonNull ServiceConnection serviceConnection, @RecentlyNonNull String str) {
        return d(new zzo(name, "com.google.android.gms", a(), false), serviceConnection, str);
    }

    protected abstract void e(zzo connectionKey, ServiceConnection serviceConnection, String str);

    @KeepForSdk
    public void unbindService(@RecentlyNonNull String name, @RecentlyNonNull ServiceConnection serviceConnection, @RecentlyNonNull String str) {
        e(new zzo(name, "com.google.android.gms", a(), false), serviceConnection, str);
    }

    /**
     * Starts at 4225. No shown code changes it.
     */
    @KeepForSdk
    public static int a() {
        return a_4;
    }
}

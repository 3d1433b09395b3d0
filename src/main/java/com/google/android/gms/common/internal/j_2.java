package com.google.android.gms.common.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;

import androidx.annotation.RecentlyNonNull;

@com.google.android.gms.common.annotation.a
public abstract class j_2 {
    /**
     * Lock guarding the lazy creation of the single shared instance.
     */
    private static final Object b = new Object();
    private static j_2 c = null;
    private static int a_4 = 4225;

    @RecentlyNonNull
    @com.google.android.gms.common.annotation.a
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

    @com.google.android.gms.common.annotation.a
    public boolean bindService(@RecentlyNonNull ComponentName componentName, @RecentlyNonNull ServiceConnection serviceConnection, @RecentlyNonNull String str) {
        // The ComponentName overloads use a() as the int. The String overloads also fix the
        // package to "com.google.android.gms".
        return d(new z1(componentName, a()), serviceConnection, str);
    }

    /**
     * Goes through e, as unbindService does, with a caller-supplied package, int and flag.
     */
    public final void c(@RecentlyNonNull String name, @RecentlyNonNull String packageName, int i, @RecentlyNonNull ServiceConnection serviceConnection, @RecentlyNonNull String str, boolean flag) {
        e(new z1(name, packageName, i, flag), serviceConnection, str);
    }

    @com.google.android.gms.common.annotation.a
    public void unbindService(@RecentlyNonNull ComponentName componentName, @RecentlyNonNull ServiceConnection serviceConnection, @RecentlyNonNull String str) {
        // Builds the key the same way as the matching bindService, so e receives the same
        // arguments that d did.
        e(new z1(componentName, a()), serviceConnection, str);
    }

    protected abstract boolean d(z1 connectionKey, ServiceConnection serviceConnection, String str);

    @com.google.android.gms.common.annotation.a
    public boolean bindService(@RecentlyNonNull String name, @RecentlyNonNull ServiceConnection serviceConnection, @RecentlyNonNull String str) {
        return d(new z1(name, "com.google.android.gms", a()), serviceConnection, str);
    }

    protected abstract void e(z1 connectionKey, ServiceConnection serviceConnection, String str);

    @com.google.android.gms.common.annotation.a
    public void unbindService(@RecentlyNonNull String name, @RecentlyNonNull ServiceConnection serviceConnection, @RecentlyNonNull String str) {
        e(new z1(name, "com.google.android.gms", a()), serviceConnection, str);
    }

    /**
     * Starts at 4225. No shown code changes it.
     */
    @com.google.android.gms.common.annotation.a
    public static int a() {
        return a_4;
    }
}

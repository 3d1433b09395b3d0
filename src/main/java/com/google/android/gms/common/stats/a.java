package com.google.android.gms.common.stats;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.zzt;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.common.wrappers.Wrappers;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

/**
 * Binds and unbinds services through a {@link Context}, keeping track of the bound
 * {@link ServiceConnection}s.
 */
@KeepForSdk
public class a {
    // Guards the creation of the singleton
    private static final Object b = new Object();

    // Volatile so we can double-check lock
    @Nullable
    private static volatile a c = null;

    /** Returns the implementation. Never null. */
    @RecentlyNonNull
    @KeepForSdk
    public static a a() {
        // This is double-checked locking. It relies on c being volatile so that another thread
        // never sees a half-built instance.
        if (c == null) {
            synchronized (b) {
                if (c == null) {
                    c = new a();
                }
            }
        }
        a trackerInstance = c;
        // c is private and only ever set to a new instance, so this check cannot fail once the
        // block above has run.
        Preconditions.checkNotNull(trackerInstance);
        return trackerInstance;
    }

    // Tracked connections, each mapped to itself
    @RecentlyNonNull
    @VisibleForTesting
    public ConcurrentHashMap<ServiceConnection, ServiceConnection> a =
            new ConcurrentHashMap<>();

    /**
     * The constructor is private, so a() is the only way to get an instance.
     */
    private a() {}

    /**
     * Binds to a specified service.
     *
     * @param context context to use
     * @param intent intent describing service to bind to
     * @param connection connection to use
     * @param flags binding flags
     * @return the result of the bind, or false if the target package is stopped
     */
    @KeepForSdk
    public boolean bindService(
            @RecentlyNonNull Context context,
            @RecentlyNonNull Intent intent,
            @RecentlyNonNull ServiceConnection connection,
            int flags) {
        // The context's class name is passed as the resolved name.
        return d(
                context, context.getClass().getName(), intent, connection, flags,
                /* wakeLockInfo= */ true);
    }

    /**
     * Binds using an overridden name.
     *
     * @param context context to use
     * @param resolvedName the name reported for this binding
     * @param intent intent describing service to bind to
     * @param connection connection to use
     * @param flags binding flags
     * @return the result of the bind, or false if the target package is stopped
     */
    public final boolean c(
            @RecentlyNonNull Context context,
            @RecentlyNonNull String resolvedName,
            @RecentlyNonNull Intent intent,
            @RecentlyNonNull ServiceConnection connection,
            int flags) {
        return d(context, resolvedName, intent, connection, flags, /* wakeLockInfo= */ true);
    }

    /**
     * Unbinds the specified service.
     *
     * @param context context to use
     * @param connection connection to unbind
     */
    @SuppressLint("UntrackedBindService")
    @KeepForSdk
    public void unbindService(
            @RecentlyNonNull Context context, @RecentlyNonNull ServiceConnection connection) {
        // Only tracked connections that are still in the map go through it. The finally block
        // drops the entry even if unbinding throws something f() does not catch.
        if (e(connection) && a.containsKey(connection)) {
            try {
                ServiceConnection serviceConnection = a.get(connection);
                f(context, serviceConnection);
            } finally {
                a.remove(connection);
            }
        } else {
            // This path covers zzt connections and connections that are not tracked, for example
            // ones already unbound or never bound here.
            f(context, connection);
        }
    }

    /**
     * Unbinds the specified service, ignoring an {@link IllegalArgumentException}.
     *
     * @param context context to use
     * @param connection connection to unbind.
     */
    @SuppressLint("UntrackedBindService")
    @KeepForSdk
    public void b(
            @RecentlyNonNull Context context, @RecentlyNonNull ServiceConnection connection) {
        // This behaves like unbindService but also drops an IllegalArgumentException that escapes
        // it.
        try {
            unbindService(context, connection);
        } catch (IllegalArgumentException e) {
            // Ignored.
        }
    }

    /**
     * Unbinding a connection that is not bound throws on Android. Swallowing those exceptions
     * makes repeated unbinds harmless.
     */
    @SuppressLint("UntrackedBindService")
    private static void f(Context context, ServiceConnection connection) {
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
            // Errors on unbind are ignored.
        }
    }

    @SuppressLint("UntrackedBindService")
    private final boolean d(
            Context context,
            String resolvedName,
            Intent intent,
            ServiceConnection connection,
            int flags,
            boolean wakeLockInfo) {
        // Only explicit intents are checked. An implicit intent is bound without the
        // stopped-package test.
        ComponentName component = intent.getComponent();
        if (component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            try {
                ApplicationInfo appInfo =
                        Wrappers.packageManager(context).getApplicationInfo(packageName, 0);
                // Services of stopped packages are not bound
                if ((appInfo.flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                    // This returns before the map is touched, so a refused bind leaves no tracking
                    // entry.
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Unknown package: bind anyway.
            }
        }

        // Connections of type zzt are bound without tracking
        if (e(connection)) {
            // The map holds each connection as both key and value.
            ServiceConnection oldConnection = a.putIfAbsent(connection, connection);
            if (oldConnection != null && connection != oldConnection) {
                String.format(
                        "Duplicate binding with the same ServiceConnection: %s, %s, %s.",
                        connection, resolvedName, intent.getAction());
            }
            try {
                // On failure, remove(key, value) drops the entry, including one left by an earlier
                // successful bind of the same connection.
                boolean result = context.bindService(intent, connection, flags);
                if (!result) {
                    a.remove(connection, connection);
                }
                return result;
            } catch (Throwable throwable) {
                a.remove(connection, connection);
                throw throwable;
            }

        } else {
            // These connections never enter the map, so unbindService passes them straight to the
            // context.
            return context.bindService(intent, connection, flags);
        }
    }

    /**
     * True means the connection is tracked in the map.
     */
    private static boolean e(ServiceConnection connection) {
        return !(connection instanceof zzt);
    }
}

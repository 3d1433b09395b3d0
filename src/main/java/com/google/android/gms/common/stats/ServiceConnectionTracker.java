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
public class ServiceConnectionTracker {
    // Guards the creation of the singleton
    private static final Object instanceLock = new Object();

    // Volatile so we can double-check lock
    @Nullable
    private static volatile ServiceConnectionTracker instance = null;

    /** Returns the implementation. Never null. */
    @RecentlyNonNull
    @KeepForSdk
    public static ServiceConnectionTracker getInstance() {
        // This is double-checked locking. It relies on instance being volatile so that another
        // thread never sees a half-built instance.
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new ServiceConnectionTracker();
                }
            }
        }
        ServiceConnectionTracker trackerInstance = instance;
        // instance is private and only ever set to a new instance, so this check cannot fail once
        // the block above has run.
        Preconditions.checkNotNull(trackerInstance);
        return trackerInstance;
    }

    // Tracked connections, each mapped to itself
    @RecentlyNonNull
    @VisibleForTesting
    public ConcurrentHashMap<ServiceConnection, ServiceConnection> connections =
            new ConcurrentHashMap<>();

    /**
     * The constructor is private, so getInstance() is the only way to get an instance.
     */
    private ServiceConnectionTracker() {}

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
        return bind(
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
    public final boolean bindService(
            @RecentlyNonNull Context context,
            @RecentlyNonNull String resolvedName,
            @RecentlyNonNull Intent intent,
            @RecentlyNonNull ServiceConnection connection,
            int flags) {
        return bind(context, resolvedName, intent, connection, flags, /* wakeLockInfo= */ true);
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
        // drops the entry even if unbinding throws something unbindQuietly() does not catch.
        if (isTracked(connection) && connections.containsKey(connection)) {
            try {
                unbindQuietly(context, connections.get(connection));
            } finally {
                connections.remove(connection);
            }
        } else {
            // This path covers zzt connections and connections that are not tracked, for example
            // ones already unbound or never bound here.
            unbindQuietly(context, connection);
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
    public void unbindServiceSafe(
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
    private static void unbindQuietly(Context context, ServiceConnection connection) {
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
            // Errors on unbind are ignored.
        }
    }

    @SuppressLint("UntrackedBindService")
    private final boolean bind(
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
        if (isTracked(connection)) {
            // The map holds each connection as both key and value.
            ServiceConnection oldConnection = connections.putIfAbsent(connection, connection);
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
                    connections.remove(connection, connection);
                }
                return result;
            } catch (Throwable throwable) {
                connections.remove(connection, connection);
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
    private static boolean isTracked(ServiceConnection connection) {
        return !(connection instanceof zzt);
    }
}

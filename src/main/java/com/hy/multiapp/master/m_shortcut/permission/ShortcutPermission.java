/*
 * Turns the launcher's support for pinned shortcuts into one of three int codes.
 */
package com.hy.multiapp.master.m_shortcut.permission;

import android.content.Context;

import androidx.core.content.pm.ShortcutManagerCompat;

/**
 * Whether the launcher lets this app pin desktop shortcuts.
 */
public class ShortcutPermission {
    public static final int PERMISSION_GRANTED = 0;
    public static final int PERMISSION_DENIED = -1;
    public static final int PERMISSION_UNKNOWN = 2;

    public static int check(Context context) {
        if (context == null) {
            // A null context returns UNKNOWN without calling ShortcutManagerCompat.
            return PERMISSION_UNKNOWN;
        }
        // With a context only GRANTED or DENIED can come back, so UNKNOWN means the context was
        // null.
        return ShortcutManagerCompat.isRequestPinShortcutSupported(context) ? PERMISSION_GRANTED : PERMISSION_DENIED;
    }
}

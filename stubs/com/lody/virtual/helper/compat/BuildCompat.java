/*
 * Stand-in for the VirtualApp engine's BuildCompat (not served): SDK level checks.
 */
package com.lody.virtual.helper.compat;

import android.os.Build;

public class BuildCompat {
    public static boolean isQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}

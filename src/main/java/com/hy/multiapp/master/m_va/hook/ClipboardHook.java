package com.hy.multiapp.master.m_va.hook;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;

import com.lody.virtual.helper.utils.VLog;

/**
 * Watches the clipboard of a guest app's process and logs each change with the guest's package.
 */
public class ClipboardHook {
    private static final String TAG = "ClipboardHook";

    public static void hookClipboard(String packageName, Application application) {
        ClipboardManager clipboard = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        clipboard.addPrimaryClipChangedListener(() -> VLog.d(TAG, "clipboard changed in " + packageName));
    }
}

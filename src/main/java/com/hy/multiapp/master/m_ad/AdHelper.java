package com.hy.multiapp.master.m_ad;

import com.lody.virtual.client.core.VirtualCore;

/**
 * What the app checks about a copy before it is opened.
 */
public class AdHelper {

    /**
     * True when the copy of packageName is in the virtual space of userId and can be opened.
     */
    public static boolean isAppEnabled(int userId, String packageName) {
        return VirtualCore.get().getLaunchIntent(packageName, userId) != null;
    }
}

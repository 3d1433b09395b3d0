package com.hy.multiapp.master.m_shortcut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Told by the launcher once the user has confirmed a pinned shortcut; nothing more to do then.
 */
public class DesktopAppWidgetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

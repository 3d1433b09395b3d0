/*
 * Callbacks for a settings row's switch toggles and clicks, keyed by item id.
 */
package com.hy.multiapp.master.m_setting.recyclerview;

import android.widget.Switch;

public interface SettingItemListener {
    void onSwitchChanged(int itemId,boolean state,Switch aSwitch);
    void onItemClicked(int itemId);
}

/*
 * Callbacks from the root list delegates to the host screen for function taps, app taps and long
 * presses, device menus and add-app taps.
 */
package com.hy.multiapp.master.m_main.recyclerview.root;

import android.view.View;

import com.hy.multiapp.master.m_main.item.AppItem;
import com.hy.multiapp.master.m_main.item.FunctionItem;
import com.hy.multiapp.master.m_main.recyclerview.root.multitype.DeviceItem;

public interface RootActionListener {
    void onFunctionClick(FunctionItem item);

    void onAppClick(int userId, AppItem item, int position);

    /**
     * VirtualDeviceDelegate ignores the result and always consumes the long press.
     */
    boolean onAppLongClick(int userId, AppItem item, View view, int position);

    void onDeviceClick(int userId);

    void onMoreClick(DeviceItem item, View view);

    void onDataChanged();

    void onAddAppClick(int userId);
}

/*
 * Root list row for one virtual device: its user id, a changeable display name and the AppItems
 * shown in its grid. The list is kept as passed, not copied, so later changes to it show on the
 * next bind.
 */
package com.hy.multiapp.master.m_main.recyclerview.root.multitype;

import com.hy.multiapp.master.m_main.item.AppItem;

import java.util.List;

public class DeviceItem extends RootItem {
    private int userId;
    private String deviceName;
    private List<AppItem> apps;

    public DeviceItem(int userId, String deviceName, List<AppItem> apps) {
        super(TYPE_DEVICE);
        this.userId = userId;
        this.deviceName = deviceName;
        this.apps = apps;
    }

    public List<AppItem> getApps() {
        return apps;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getUserId() {
        return userId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}

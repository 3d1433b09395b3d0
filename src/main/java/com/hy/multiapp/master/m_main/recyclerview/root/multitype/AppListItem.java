/*
 * Root list row of type TYPE_LIST holding the FunctionItem list that StandardItemDelegate shows in
 * its grid; the list is kept as passed.
 */
package com.hy.multiapp.master.m_main.recyclerview.root.multitype;

import com.hy.multiapp.master.m_main.item.FunctionItem;

import java.util.List;

public class AppListItem extends RootItem {
    private List<FunctionItem> apps;

    public AppListItem(List<FunctionItem> apps) {
        super(TYPE_LIST);
        this.apps = apps;
    }

    public List<FunctionItem> getApps() {
        return apps;
    }
}

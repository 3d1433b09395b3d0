/*
 * Describes one titled section of tools for the multi-type list. It holds the section title and
 * its ToolItem list, and it reports TYPE_GROUP so the list draws it with ToolGroupAdapter.
 */
package com.hy.multiapp.master.m_tools.group;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hy.multiapp.master.m_tools.item.ToolItem;

import java.util.List;

public class ToolGroup implements MultiItemEntity {
    public static final int TYPE_GROUP = 0;
    private String title;
    private List<ToolItem> items;

    public ToolGroup(String title, List<ToolItem> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<ToolItem> getItems() {
        return items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(List<ToolItem> items) {
        this.items = items;
    }

    @Override
    public int getItemType() {
        return TYPE_GROUP;
    }
}

/*
 * Wraps a SettingItem with a row type so a multi-type adapter can pick a layout provider from
 * getItemType.
 */
package com.hy.multiapp.master.m_setting.recyclerview;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 *  支持多种类型，有的支持跳转，有的显示为开关
 */
public class SettingMultiItem implements MultiItemEntity {

    /**
     * Type codes 0, 1 and 2; each provider claims one of them through its own getItemViewType.
     */
    public static final int TYPE_SECTION = 0;
    public static final int TYPE_ITEM = 1;

    public static final int TYPE_SWITCH = 2;



    private int itemType;
    private SettingItem item;

    public SettingMultiItem(int itemType, SettingItem item) {
        this.itemType = itemType;
        this.item = item;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public SettingItem getItem() {
        return item;
    }
}

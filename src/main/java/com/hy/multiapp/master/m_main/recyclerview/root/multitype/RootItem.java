/*
 * Base of the root list rows. The type fixed at construction is returned as the view type that
 * picks the matching item provider.
 */
package com.hy.multiapp.master.m_main.recyclerview.root.multitype;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public abstract class RootItem implements MultiItemEntity {
    public static final int TYPE_LIST = 0;
    public static final int TYPE_DEVICE = 1;
    public static final int TYPE_ADD = 2;

    private int type;

    public RootItem(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}

/*
 * Mutable model for one ARROW row: its title, its subtitle, and whether the arrow icon shows.
 */
package com.hy.multiapp.master.user.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ArrowItem implements MultiItemEntity {
    String title;
    String subtitle;
    boolean showArrow;

    public ArrowItem(String title, String subtitle, boolean showArrow) {
        this.title = title;
        this.subtitle = subtitle;
        this.showArrow = showArrow;
    }

    /**
     * Same ordinal as ArrowItemProvider.getItemViewType(). That provider casts its data to ArrowItem, so the two
     * are kept equal.
     */
    @Override
    public int getItemType() {
        return ItemType.ARROW.ordinal();
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    /**
     * A setter changes only this object. The row shows the new value when the adapter next binds
     * it through ArrowItemProvider.
     */
    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

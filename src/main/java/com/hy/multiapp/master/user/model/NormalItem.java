package com.hy.multiapp.master.user.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class NormalItem implements MultiItemEntity {
    private String title;
    private String content;

    public NormalItem(String title, String content) {
        this.title = title;
        this.content = content;
    }

    @Override
    public int getItemType() {
        // Same ordinal as NormalItemProvider.getItemViewType(). That provider casts its data to NormalItem, so
        // these are kept equal.
        return ItemType.NORMAL.ordinal();
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

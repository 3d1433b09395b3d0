package com.hy.multiapp.master.user.model;

/**
 * These ordinals are the ints returned by the items' getItemType() and the providers' getItemViewType(). Reordering
 * constants changes both sides together.
 */
public enum ItemType {
    NORMAL,
    ARROW;
}

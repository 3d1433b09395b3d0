package com.hy.multiapp.master.user.model;

/**
 * These ordinals are the ints returned by the items' a() and the providers' i(). Reordering
 * constants changes both sides together.
 */
public enum ItemType {
    NORMAL,
    ARROW;
}

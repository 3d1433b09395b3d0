/*
 * Wraps one AppItem in a public field; a null order is not rejected.
 */
package com.hy.multiapp.master.common.events;

import com.hy.multiapp.master.m_main.item.AppItem;

public class OrderCreatedEvent {
    public AppItem order;

    public OrderCreatedEvent(AppItem order) {
        this.order = order;
    }
}

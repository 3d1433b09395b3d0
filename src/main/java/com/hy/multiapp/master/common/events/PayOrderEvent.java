/*
 * Carries one AppItem, stored unchecked in a public, reassignable field.
 */
package com.hy.multiapp.master.common.events;

import com.hy.multiapp.master.m_main.item.AppItem;

public class PayOrderEvent {
    public AppItem order;

    public PayOrderEvent(AppItem order) {
        this.order = order;
    }
}

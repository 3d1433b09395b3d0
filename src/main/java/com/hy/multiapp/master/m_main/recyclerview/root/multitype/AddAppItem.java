/*
 * Root list row of type TYPE_ADD that carries no data.
 */
package com.hy.multiapp.master.m_main.recyclerview.root.multitype;

public class AddAppItem extends RootItem {
    public AddAppItem() {
        super(TYPE_ADD);
    }
}

/*
 * Mutable int box, so callers can share and change one number by reference.
 */
package com.hy.multiapp.master.m_switchicon;

public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}

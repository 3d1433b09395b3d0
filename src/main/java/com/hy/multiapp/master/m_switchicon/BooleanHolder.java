/*
 * Mutable boolean box, so callers can share and change one flag by reference.
 */
package com.hy.multiapp.master.m_switchicon;

public class BooleanHolder {
    public boolean enabled;

    public BooleanHolder(boolean enabled) {
        this.enabled = enabled;
    }
}

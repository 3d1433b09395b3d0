/*
 * Holds a single public boolean that the constructor stores as given.
 */
package com.hy.multiapp.master.common.events;

public class ToggleEvent {
    public boolean enabled;

    public ToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }
}

/*
 * Holds one public boolean, set in the constructor and reassignable later.
 */
package com.hy.multiapp.master.common.events;

public class FlagEvent {
    public boolean enabled;

    public FlagEvent(boolean enabled) {
        this.enabled = enabled;
    }
}

/*
 * Pairs an int type code with an id string, both public and reassignable.
 */
package com.hy.multiapp.master.common.events;

public class DeviceIdEvent {
    public int type;
    public String id;

    public DeviceIdEvent(int type, String id) {
        this.type = type;
        this.id = id;
    }
}

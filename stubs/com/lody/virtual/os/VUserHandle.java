/*
 * Stand-in for the VirtualApp engine's VUserHandle (not served): the virtual user id of the
 * calling guest process; the host process is user 0.
 */
package com.lody.virtual.os;

public class VUserHandle {
    public static int myUserId() {
        return 0;
    }
}

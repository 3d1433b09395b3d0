// Stands in for the GroMore (bytedance msdk) mediation SDK's log-tag helper (not served).
package com.bytedance.msdk.adapter.util;

public class TTLogUtil {
    /** A log prefix naming the host's unit id and the network's slot id. */
    public static String getTagThirdLevelById(String adapterRit, String adSlotId) {
        return "[" + adapterRit + "|" + adSlotId + "] ";
    }
}

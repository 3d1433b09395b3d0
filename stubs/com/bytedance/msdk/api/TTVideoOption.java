// Stands in for the GroMore (bytedance msdk) mediation SDK's video option (not served), set by the host.
package com.bytedance.msdk.api;

public class TTVideoOption {
    private final boolean muted;

    public TTVideoOption(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }
}

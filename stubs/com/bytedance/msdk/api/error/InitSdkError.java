// Stands in for the GroMore (bytedance msdk) mediation SDK's network-init result (not served).
package com.bytedance.msdk.api.error;

import com.bytedance.msdk.api.AdError;

public class InitSdkError extends AdError {
    public InitSdkError(int code, String message) {
        super(code, message);
    }
}

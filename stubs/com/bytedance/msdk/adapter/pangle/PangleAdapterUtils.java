// Stands in for the GroMore (bytedance msdk) mediation SDK's error builder (not served).
package com.bytedance.msdk.adapter.pangle;

import com.bytedance.msdk.api.AdError;

public class PangleAdapterUtils {
    public static AdError buildAdError(int code, String message) {
        return new AdError(code, message);
    }
}

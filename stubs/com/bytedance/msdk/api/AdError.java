// Stands in for the GroMore (bytedance msdk) mediation SDK's error (not served).
package com.bytedance.msdk.api;

public class AdError {
    /** A network error that came as text, without a code. */
    public static final int ERROR_CODE_THIRD_SDK = -1;

    public final int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{" + code + ", " + message + "}";
    }
}

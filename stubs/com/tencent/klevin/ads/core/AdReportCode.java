// Stand-in for the Klevin SDK core's report codes.
package com.tencent.klevin.ads.core;

public enum AdReportCode {
    AD_REQUEST_PARSEDATA_FAIL(1001, "ad data parse failed"),
    AD_VIDEO_PLAY_ERROR(2001, "video play error"),
    AD_IMG_SHOW_ERROR(2002, "image show error");

    public final int code;
    public final String message;

    AdReportCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

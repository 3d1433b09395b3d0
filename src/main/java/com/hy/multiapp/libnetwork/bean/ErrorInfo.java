/*
 * Holds the failure text that LibNetwork builds from an exception's toString for download errors.
 */
package com.hy.multiapp.libnetwork.bean;

/**
 * Why a download failed.
 */
public class ErrorInfo {
    private final String errorMsg;

    public ErrorInfo(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

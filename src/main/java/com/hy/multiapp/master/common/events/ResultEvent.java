/*
 * Bundles a success flag, an int code, a message and a data string, all public and stored as
 * given.
 */
package com.hy.multiapp.master.common.events;

public class ResultEvent {
    public boolean success;
    public int code;
    public String message;
    public String data;

    public ResultEvent(boolean success, int code, String message, String data) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.data = data;
    }
}

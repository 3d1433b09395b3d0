package com.hy.lib_statistics;

/**
 * Results of {@link EventLog}, on the main thread.
 */
public interface IFinishPostCallback {
    /** success with the install referrer ("" when the log server knows none), else false with none (null). */
    void onInitResult(boolean success, String result);

    /** A batch of postback events reached the log server; result is its reply. */
    void onPostSuccess(String result);
}

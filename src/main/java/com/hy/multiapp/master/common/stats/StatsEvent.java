package com.hy.multiapp.master.common.stats;

import com.google.gson.annotations.SerializedName;

/**
 * Holds one statistics event for Gson serialization, with fields sent under short keys: value "a",
 * event name "b", parameter string "c" and timestamp "d".
 */
public class StatsEvent {
    @SerializedName("a")
    private Long value;
    @SerializedName("b")
    private String event;
    @SerializedName("d")
    private long timestamp;
    @SerializedName("c")
    private String params;

    public Long getValue() {
        return value;
    }

    public String getEvent() {
        return event;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getParams() {
        return params;
    }

    public void setValue(Long value) {
        this.value = value;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setParams(String params) {
        this.params = params;
    }
}

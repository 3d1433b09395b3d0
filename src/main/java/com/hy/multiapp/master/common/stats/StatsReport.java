/*
 * Wraps a batch of StatsEvent objects with the sending app's identity for one Gson-serialized
 * upload. The fields go out as uid "a", app version "b", platform "c", package name "d" and events
 * "e".
 */
package com.hy.multiapp.master.common.stats;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatsReport {
    @SerializedName("d")
    private String packageName;
    @SerializedName("b")
    private String appVersion;
    @SerializedName("a")
    private String uid;
    /**
     * Preset to "android", so a report is sent with that value unless setPlatform changes it.
     */
    @SerializedName("c")
    private String platform = "android";
    @SerializedName("e")
    private List<StatsEvent> events;

    public String getAppVersion() {
        return appVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<StatsEvent> getEvents() {
        return events;
    }

    public String getUid() {
        return uid;
    }

    public String getPlatform() {
        return platform;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setEvents(List<StatsEvent> events) {
        this.events = events;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}

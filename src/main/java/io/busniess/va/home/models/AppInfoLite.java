package io.busniess.va.home.models;

import java.io.Serializable;

/**
 * The few facts of an app that are handed to its installation.
 */
public class AppInfoLite implements Serializable {
    public String packageName;
    public String path;
    public CharSequence label;
    public boolean enabled;

    public AppInfoLite(String packageName, String path, CharSequence label) {
        this.packageName = packageName;
        this.path = path;
        // A String, so that the object can travel in an Intent.
        this.label = label != null ? label.toString() : null;
    }
}

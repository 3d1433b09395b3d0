package io.busniess.va.home.models;

/**
 * The few facts of an app that are handed to its installation.
 */
public class AppInfoLite {
    public String packageName;
    public String path;
    public CharSequence label;
    public boolean enabled;
}

package io.busniess.va.home.models;

import android.graphics.drawable.Drawable;

/**
 * An app installed on the device, as the add-app lists show it.
 */
public class InstalledApp {
    public Drawable icon;
    public CharSequence name;
    public CharSequence label;
    public String packageName;
    public String path;
    public boolean selected;
    public boolean enabled;
    public boolean cloneMode;
}

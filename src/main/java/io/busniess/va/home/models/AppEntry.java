package io.busniess.va.home.models;

import android.graphics.drawable.Drawable;

/**
 * An app added to the virtual space for one user id.
 */
public interface AppEntry {
    String getPackageName();

    Drawable getIcon();

    CharSequence getLabel();

    int getUserId();
}

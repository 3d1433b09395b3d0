/*
 * List model for an app tile, extending InstalledApp with a display type, visibility and selection
 * flags, a position and optional recommendation data. Each constructor fills these from a
 * different source, and sets type to TYPE_APP or TYPE_RECOMMEND unless the caller passes one.
 */
package com.hy.multiapp.master.m_main.item;

import android.graphics.drawable.Drawable;

import com.hy.multiapp.master.m_addapp.bean.RecommendAppData;

import io.busniess.va.home.models.AppEntry;
import io.busniess.va.home.models.AppInfoLite;
import io.busniess.va.home.models.InstalledApp;

public class AppItem extends InstalledApp {
    /**
     * Values for type.
     */
    public static final int TYPE_APP = 0;
    public static final int TYPE_VIRTUAL_DEVICE = 1;
    public static final int TYPE_STANDARD = 2;
    public static final int TYPE_FOLDER = 3;
    public static final int TYPE_BANNER = 4;
    public static final int TYPE_RECOMMEND = 5;

    public boolean visible = true;
    public boolean selected = false;
    public int type;
    /**
     * Holds the user id when built from an AppEntry, and AppToggleCallback passes it to AdHelper
     * as the first argument.
     */
    public int position;
    public RecommendAppData recommendData;

    public AppItem(int type, String packageName, Drawable icon, CharSequence label, int position, boolean enable) {
        this.type = type;
        this.packageName = packageName;
        this.icon = icon;
        this.label = label;
        this.position = position;
        this.enabled = enable;
    }

    /**
     * Leaves enabled at its inherited default, unlike the other constructors.
     */
    public AppItem(AppEntry entry) {
        type = TYPE_APP;
        this.packageName = entry.getPackageName();
        this.icon = entry.getIcon();
        this.label = entry.getLabel();
        this.position = entry.getUserId();
    }

    /**
     * No icon is set here, so icon stays at the inherited default.
     */
    public AppItem(AppInfoLite lite, int pos) {
        type = TYPE_APP;
        this.packageName = lite.packageName;
        this.position = pos;
        path = lite.path;
        this.label = lite.label;
        this.enabled = lite.enabled;
    }

    /**
     * Recommendation items start disabled with an empty path, and the source data is kept in
     * recommendData.
     */
    public AppItem(RecommendAppData appData, int pos) {
        type = TYPE_RECOMMEND;
        this.packageName = appData.package_name;
        this.position = pos;
        path = "";
        this.label = appData.app_name;
        this.enabled = false;
        this.recommendData = appData;
    }
}

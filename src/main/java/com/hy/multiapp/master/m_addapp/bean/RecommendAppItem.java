/*
 * Extends InstalledApp with a downloaded APK's path, a version and the recommendation it came
 * from.
 */
package com.hy.multiapp.master.m_addapp.bean;

import android.graphics.drawable.Drawable;

import io.busniess.va.home.models.InstalledApp;

/**
 * 推荐应用数据项，继承自InstalledApp
 */
public class RecommendAppItem extends InstalledApp {
    // 推荐应用特有属性
    public String apkPath;
    public int version;
    public RecommendAppData recommendData; // 原始推荐数据

    /**
     * Fills the inherited fields directly; recommendData stays null with this constructor.
     */
    public RecommendAppItem(Drawable icon, CharSequence name, String packageName,
                            String path, boolean selected, String apkPath, int version) {
        this.icon = icon;
        this.name = name;
        this.packageName = packageName;
        this.path = path;
        this.selected = selected;
        this.apkPath = apkPath;
        this.version = version;
    }

    /**
     * Only recommendData is set here; icon, name, packageName, path and selected are left at their
     * defaults.
     */
    public RecommendAppItem(RecommendAppData data) {
        this.recommendData = data;
    }
}

/*
 * Entry in the function grid, identified by a key string rather than a package. It is either a
 * fixed function with its own icon and label, or a wrapper that shows an AppItem under the
 * BUILT_IN_APP key. StandardItemDelegate hands the tapped entry to
 * RootActionListener.onFunctionClick, and its key and appItem are what identify it there.
 */
package com.hy.multiapp.master.m_main.item;

import android.graphics.drawable.Drawable;

import io.busniess.va.home.models.InstalledApp;

public class FunctionItem extends InstalledApp {
    public static final String HIDE_MODE = "standard.function.hideMode";    //隐藏模式
    public static final String USAGE = "standard.function.usage";   //使用说明
    public static final String SETTING = "standard.function.setting";   //设置
    public static final String VIP = "standard.function.vip";   //vip
    public static final String SWITCH_ICON = "standard.function.switch_icon";   //切换图标
    public static final String BUILT_IN_APP = "standard.function.builtInApp";       //内置应用
    public static final String PRIVATE_SPACE = "standard.function.builtInApp.privateSpace"; //私密空间
    public static final String SHARE = "standard.function.share";   //分享
    public static final String RECOMMEND_BAIDU = "standard.function.recommend.baiducontent";                    //推荐百度内容
    public static final String RECOMMEND_KUAISHOU = "standard.function.recommend.kuaishoucontent";              //推荐快手
    public static final String RECOMMEND_DOUYIN = "standard.function.recommend.douyincontent";                  //推荐抖音
    public static final String RECOMMEND_DOUYIN_NOVEL = "standard.function.recommend.douyinxiaoshuo";           //推荐抖音小说

    /**
     * One of the constants above; the wrapping constructor always sets BUILT_IN_APP.
     */
    public String key;

    /**
     * Null for fixed functions. For a built-in app it refers to the wrapped item, whose icon and
     * label are copied but not its package name.
     */
    public AppItem appItem;

    public FunctionItem(String key, Drawable drawable, CharSequence sequence) {
        this.key = key;
        icon = drawable;
        label = sequence;
        this.appItem = null;
    }

    public FunctionItem(AppItem item) {
        this.key = BUILT_IN_APP;
        icon = item.icon;
        label = item.label;
        this.appItem = item;
    }
}

package com.hy.multiapp.master.common.utils;

import android.app.Activity;

public class StatusBarUtils {

    /**
     * The height of the system status bar in pixels, 0 when the system gives none.
     */
    public static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}

package com.hy.multiapp.master.common;

import android.content.Context;

import com.hy.multiapp.master.R;

/**
 * The ids this app is registered under with WeChat, QQ and WeChat Work, from its resources.
 */
public class AppInfo {

    public static String getWxAppId(Context context) {
        return context.getString(R.string.login_wx_app_id);
    }

    /**
     * The WeChat app that opens the customer-service chat.
     */
    public static String getAppId(Context context) {
        return getWxAppId(context);
    }

    public static String getQqAppId(Context context) {
        return context.getString(R.string.login_qq_app_id);
    }

    public static String getCorpId(Context context) {
        return context.getString(R.string.login_corp_id);
    }
}

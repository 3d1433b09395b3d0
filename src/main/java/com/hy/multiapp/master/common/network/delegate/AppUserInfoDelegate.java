/*
 * Supplies the network library's token from the UserInfo stored in AppPrefs. The user is read
 * again on every call, so login and logout apply to the next request.
 */
package com.hy.multiapp.master.common.network.delegate;

import android.content.Context;

import com.hy.multiapp.libnetwork.delegate.UserInfoDelegate;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.api.bean.UserInfo;

/**
 * The token of the stored user; none when logged out.
 */
public class AppUserInfoDelegate extends UserInfoDelegate {

    public AppUserInfoDelegate(Context context) {
        super(context);
    }

    @Override
    public String getToken() {
        UserInfo userInfo = AppPrefs.getUserInfo();
        return userInfo != null ? userInfo.getToken() : null;
    }
}

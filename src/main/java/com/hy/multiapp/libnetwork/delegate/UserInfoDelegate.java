package com.hy.multiapp.libnetwork.delegate;

import android.content.Context;

/**
 * The login token sent as "token" with every request made with a user (null or "" when logged out).
 */
public abstract class UserInfoDelegate {
    private final Context context;

    public UserInfoDelegate(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract String getToken();
}

/*
 * Stand-in for the carrier one-key sign-in (本机号码一键登录) behind the login flow's pre-check,
 * which can't be had: the carrier service is absent, so every check reports failure (on the main
 * thread, like the service's reply) and the caller falls back to the login popup.
 */
package com.hy.multiapp.master.m_login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AccountPreChecker {

    public interface PreCheckCallback {
        void onRequireBind();

        void onFinished();

        void onFail(String msg);

        void onSuccess(String accessCode);
    }

    public AccountPreChecker(Activity activity) {
    }

    public void check(Activity activity, PreCheckCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFail("本机号码一键登录不可用，请使用验证码登录"));
    }
}

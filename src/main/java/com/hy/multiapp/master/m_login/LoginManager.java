/*
 * Keeps the user stored in AppPrefs in step with the server and handles logout and expired
 * sessions. syncLoginState is the entry point. It throttles calls, then either asks
 * ServerApi.recoverOrder for VIP expiry data in recover mode or asks loginByDevice for a full
 * UserInfo in normal mode, and reports through LoginResultCallback. handleLoginResponse saves the
 * device-login user and stamps lastSyncTime, which isSyncExpired reads to decide whether the next
 * normal-mode sync must reach the server. All state is static and shared by every caller.
 * logoutInternal clears the stored user and can fetch a fresh device login before calling back.
 */
package com.hy.multiapp.master.m_login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hy.lib_statistics.EventLog;
import com.hy.multiapp.libnetwork.LibNetwork;
import com.hy.multiapp.libnetwork.bean.RespInfo;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallback;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallbackWithTokenInvalidate;
import com.hy.multiapp.master.common.AppConfig;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.DeviceInfo;
import com.hy.multiapp.master.common.api.bean.RecoverOrderInfo;
import com.hy.multiapp.master.common.api.bean.UserInfo;
import com.hy.multiapp.master.common.manager.DialogManager;
import com.hy.multiapp.master.common.server.ServerApi;
import com.hy.multiapp.master.m_pay.OrderQueryManager;
import com.lody.virtual.helper.utils.VLog;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.Date;

public class LoginManager {

    private static final String LOG_TAG = "LoginManager";
    /**
     * Wall-clock window after a device login returning a user, during which normal-mode syncs are
     * skipped unless forced or no user is stored.
     */
    private static final long SYNC_INTERVAL_MS = 60_000L;
    //接口至少隔3秒调用一次！
    private static final long REQUEST_INTERVAL_MS = 3_000L;

    /**
     * Measured with SystemClock.elapsedRealtime and set only when a request is actually sent, so
     * calls answered with onResult(false) or rejected as too frequent do not restart the window.
     */
    private static long lastRequestTime = 0;

    /**
     * Wall-clock time of the last device login that returned a non-null user; it stays 0 until
     * then, so isSyncExpired reports true.
     */
    private static long lastSyncTime = 0;
    private static long lastServerTime = 0;

    /**
     * Codes passed to LoginResultCallback.onError; ERROR_NO_DEVICE_INFO is used only when a
     * recover request fails with response code 540.
     */
    public static final int ERROR_TOO_FREQUENT = 1;
    public static final int ERROR_REQUEST_FAILED = 2;
    public static final int ERROR_TOKEN_INVALID = 3;
    public static final int ERROR_DATA_EMPTY = 4;
    public static final int ERROR_NO_DEVICE_INFO = 5;

    /**
     * onResult(true) means a request succeeded and local data was refreshed; onResult(false) means
     * no request was needed; onError carries one of the ERROR_ codes.
     */
    public interface LoginResultCallback {
        void onResult(boolean updated);
        void onError(int errorCode, String msg);
    }

    /**
     * Returns the stored user, or builds a placeholder whose nickname, account and device id share
     * one new temporary device id and whose register time is ts formatted as yyyy-MM-dd HH:mm:ss.
     * The placeholder is saved at once, so later calls return it instead of minting another id.
     */
    public static UserInfo getOrCreateUserInfo(long ts) {
        UserInfo userInfo = AppPrefs.getUserInfo();
        if (userInfo == null) {
            String deviceId = AppConfig.createTempDeviceId();
            userInfo = new UserInfo();
            userInfo.setNickname(deviceId);
            userInfo.setAccount(deviceId);
            userInfo.setDevice_id(deviceId);
            //构造虚拟的注册时间
            userInfo.setRegister_time(TimeUtils.date2String(new Date(ts), "yyyy-MM-dd HH:mm:ss"));
            AppPrefs.saveUserInfo(userInfo);
        }
        return userInfo;
    }

    /**
     * A stored user counts as bound when it has a non-empty mobile number or its WeChat-bound flag
     * is set; with no stored user the answer is false.
     */
    public static boolean hasBoundAccount() {
        UserInfo userInfo = AppPrefs.getUserInfo();
        if (userInfo == null)
            return false;
        else
            //有绑定的手机
            return !TextUtils.isEmpty(userInfo.getMobile()) ||
                    //有绑定的微信
                    userInfo.isIs_bind_wx();
    }

    public static boolean isLoggedIn() {
        return AppPrefs.getUserInfo() != null;
    }

    /**
     * Math.abs makes a clock moved back by over a minute count as expired too. Example:
     * lastSyncTime 100_000 and now 161_000 differ by 61_000, which exceeds 60_000, so the sync is
     * expired.
     */
    public static boolean isSyncExpired() {
        return Math.abs(System.currentTimeMillis() - lastSyncTime) > SYNC_INTERVAL_MS;
    }

    /**
     * Returns false, so it never forces a request on its own.
     */
    private static boolean isRecoverPending() {
        return false;
    }

    /**
     * 校验用户登录状态
     *
     * @param force 强制校验
     */
    public static void syncLoginState(Activity activity, boolean force) {
        syncLoginState(activity, force, null);
    }

    /**
     * Both modes send a request when no user is stored or force is set; normal mode also sends one
     * when the last sync is over a minute old. Each call delivers at most one of onResult or
     * onError.
     */
    public static void syncLoginState(Activity activity, boolean force, LoginResultCallback callback) {
        // Example: lastRequestTime 10_000 and now 12_500 differ by 2_500, which is at most 3_000,
        // so the call gets ERROR_TOO_FREQUENT and nothing is sent.
        long now = SystemClock.elapsedRealtime();

        //拦截太频繁的请求
        if (Math.abs(now - lastRequestTime) <= REQUEST_INTERVAL_MS) {
            if (callback != null)
                callback.onError(ERROR_TOO_FREQUENT, "发起请求太频繁");
            return;
        }


        if (AppConfig.isRecoverMode()) {
            //找回订单模式
            boolean isDataInvalid = AppPrefs.getUserInfo() == null;
            boolean isRecoverPending = isRecoverPending();
            if (isDataInvalid || force || isRecoverPending) {
                // Stamped before sending, so a second call made while this request is in flight is
                // throttled.
                lastRequestTime = now;
                ServerApi.recoverOrder(new OnNetworkCallback() {
                    @Override
                    public void onSuccess(RespInfo respInfo) {
                        RecoverOrderInfo recoverOrderInfo = respInfo.getDataObject(RecoverOrderInfo.class);
                        if (recoverOrderInfo == null) {
                            VLog.e(LOG_TAG, "recoverOrder()==> response info IS NULL!!!");
                            if (callback != null) {
                                callback.onError(ERROR_DATA_EMPTY, "数据为空");
                            }
                        } else {
                            // A missing local user is created with the response timestamp as its
                            // register time, which the server's create time then replaces when one
                            // is given.
                            UserInfo userInfo = getOrCreateUserInfo(respInfo.getTs());
                            if (!TextUtils.isEmpty(recoverOrderInfo.getCreate_time())) {
                                userInfo.setRegister_time(recoverOrderInfo.getCreate_time());
                            }
                            userInfo.setVip_expire_time(recoverOrderInfo.getVip_expire_time());
                            //缓存
                            AppPrefs.saveUserInfo(userInfo);
                            // Marks the free trial as granted and zeroes its stored expiry, so the
                            // failure path cannot grant a free period afterwards and a later 540
                            // response falls back to ts.
                            AppPrefs.setRewardFreeTime(true);
                            AppPrefs.setVipExpireFreeTime(0);
                            VLog.e(LOG_TAG, "recoverOrder()==> success!!!");
                            if (callback != null)
                                callback.onResult(true);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, RespInfo respInfo) {
                        // Base time for expiry: the network library's server time, replaced by the
                        // response timestamp when the response carries a positive one.
                        long ts = LibNetwork.getServerTimeMillis();
                        if (respInfo != null && respInfo.getTs() > 0) {
                            ts = respInfo.getTs();
                        }
                        UserInfo userInfo = getOrCreateUserInfo(ts);

                        //以下代码用于获取免费体验时间 ---------------------------------------- /
                        if (!AppPrefs.isRewardFreeTime()) {
                            // Reached only while the reward flag is unset; the added offset is 0
                            // ms, so the free expiry equals ts, stored both on the user and as
                            // VipExpireFreeTime before the flag is set.
                            ts = (long) (ts + 0 * 60 * 60 * 1000L);
                            userInfo.setVip_expire_time(TimeUtils.date2String(new Date(ts), "yyyy-MM-dd HH:mm:ss"));
                            AppPrefs.setVipExpireFreeTime(ts);
                            AppPrefs.saveUserInfo(userInfo);
                            AppPrefs.setRewardFreeTime(true);
                        }
                        //以下代码用于获取免费体验时间 ---------------------------------------- /

                        if (respInfo != null && respInfo.getCode() == 540) {
                            // For response code 540 the expiry becomes the stored free expiry when
                            // positive, otherwise ts, and the error is ERROR_NO_DEVICE_INFO; every
                            // other failure reports ERROR_REQUEST_FAILED.
                            long expire_free = AppPrefs.getVipExpireFreeTime();
                            if (expire_free > 0) {
                                ts = expire_free;
                            }
                            userInfo.setVip_expire_time(TimeUtils.date2String(new Date(ts), "yyyy-MM-dd HH:mm:ss"));
                            AppPrefs.saveUserInfo(userInfo);
                            AppPrefs.setRewardFreeTime(true);
                            if (callback != null)
                                callback.onError(ERROR_NO_DEVICE_INFO, "无设备信息");
                        } else {
                            if (callback != null)
                                callback.onError(ERROR_REQUEST_FAILED, "请求失败");
                        }
                    }
                });
            } else {
                // onResult(false) means nothing needed recovering and no request was sent.
                if (callback != null)
                    callback.onResult(false);
            }
        } else {
            //正常模式
            boolean isDataInvalid = AppPrefs.getUserInfo() == null;
            boolean isRecoverPending = isRecoverPending();
            // handleLoginResponse runs before the callback, so a listener reading AppPrefs in
            // onResult sees the new data.
            if (isDataInvalid || force || isSyncExpired() || isRecoverPending) {
                //拉取最新的登录接口数据
                lastRequestTime = now;
                ServerApi.loginByDevice(new OnNetworkCallbackWithTokenInvalidate() {

                    @Override
                    public void onSuccess(RespInfo respInfo) {
                        handleLoginResponse(respInfo);
                        if (callback != null)
                            callback.onResult(true);
                    }

                    @Override
                    public void onTokenInvalidate(RespInfo respInfo) {
                        // Logs the user out and offers to sign in again before reporting
                        // ERROR_TOKEN_INVALID.
                        showTokenInvalidDialog(activity, respInfo);
                        if (callback != null)
                            callback.onError(ERROR_TOKEN_INVALID, "Token失效");
                    }

                    @Override
                    public void onFailure(Throwable t, RespInfo respInfo) {
                        t.printStackTrace();
                        if (callback != null)
                            callback.onError(ERROR_REQUEST_FAILED, "请求失败");
                    }
                });
            } else {
                if (callback != null)
                    callback.onResult(false);
            }
        }
    }

    public interface LogoutCallback {
        void onDone();
    }

    /**
     * Posts to the main looper, so onDone runs on the main thread about 1000 ms later; a null
     * callback is skipped when the delay ends.
     */
    private static void invokeAfterDelay(LogoutCallback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onDone();
            }
        }, 1000L);
    }

    public interface ConfirmCallback {
        void onConfirm();
    }


    /**
     * 退出登录
     */
    public static void logout(Activity activity, LogoutCallback callback) {
        logout(activity, true, callback);
    }

    public static void logout(Activity activity, boolean callServer, LogoutCallback callback) {
        logoutInternal(activity, false, callServer, callback);
    }

    /**
     * A new device id is generated when the stored user's device id matches AppConfig's current
     * one or newDeviceId is true; with no stored user only newDeviceId triggers it. User and login
     * pattern are cleared before any request, so the device login that follows stores a fresh
     * user.
     */
    public static void logoutInternal(Activity activity, boolean newDeviceId, boolean callServer, LogoutCallback callback) {
        UserInfo userInfo = AppPrefs.getUserInfo();
        String currentDeviceId = userInfo != null ? userInfo.getDevice_id() : null;
        if (AppConfig.getDeviceId().equals(currentDeviceId) || newDeviceId) {
            //应用生成新的设备码
            DeviceInfo.saveNewDeviceId();
        }

        //清空用户缓存
        AppPrefs.setUserLoginPattern(0);
        AppPrefs.saveUserInfo(null);

        //清空订单查询
        OrderQueryManager.getInstance().clearPending();


        //校验登录态
        if (callServer) {
            // The callback fires after the delay whether this device login succeeds or fails.
            ServerApi.loginByDevice(new OnNetworkCallback() {
                @Override
                public void onSuccess(RespInfo respInfo) {
                    handleLoginResponse(respInfo);
                    invokeAfterDelay(callback);
                }

                @Override
                public void onFailure(Throwable t, RespInfo respInfo) {
                    invokeAfterDelay(callback);
                }
            });
        } else {
            invokeAfterDelay(callback);
        }
    }

    /**
     * The parsed user is saved even when null, which clears the stored user if the response has no
     * data. Sync times change only for a non-null user, so after such a response isSyncExpired
     * stays true.
     */
    public static void handleLoginResponse(RespInfo respInfo) {
        UserInfo userInfo = respInfo.getDataObject(UserInfo.class);
        //更新UserInfo
        AppPrefs.saveUserInfo(userInfo);

        if (userInfo == null)
            return;

        //激活(第一次登录)回传事件
        if (userInfo.getLogin_count() == 1) { //激活成功
            // A login count of 1 is taken as first activation: the register postback event is
            // queued and sent at once with manualPost.
            EventLog.addPostbackLogEvent("pb_app_register", 1L);
            EventLog.manualPost();
        }

        //更新服务端时间
        lastSyncTime = System.currentTimeMillis();
        // getTime is multiplied by 1000, so it is read as seconds.
        lastServerTime = respInfo.getTime() * 1000L;
    }

    /**
     * Applies a recover-order response as the recover success path in syncLoginState does, plus
     * optional device id rebinding; a response that does not parse only shows a toast.
     */
    public static void handleRecoverOrderResponse(@NonNull RespInfo respInfo) {
        RecoverOrderInfo recoverOrderInfo = respInfo.getDataObject(RecoverOrderInfo.class);
        if (recoverOrderInfo != null) {
            // The device id is rebound only when both fields are present and the id type differs
            // from the stored one (none is stored before the first recovery).
            if (!TextUtils.isEmpty(recoverOrderInfo.getMate_param()) && !TextUtils.isEmpty(recoverOrderInfo.getDevice_id())) {
                String local_id_type = AppPrefs.getUserLoginDeviceIdType();
                String local_id = AppPrefs.getUserLoginDeviceId();
                if (!recoverOrderInfo.getMate_param().equals(local_id_type)) {
                    //保存用于找回的设备码
                    AppConfig.bindDeviceId(recoverOrderInfo.getMate_param(), recoverOrderInfo.getDevice_id());
                }
            }

            UserInfo userInfo = getOrCreateUserInfo(respInfo.getTs());
            if (!TextUtils.isEmpty(recoverOrderInfo.getCreate_time())) {
                userInfo.setRegister_time(recoverOrderInfo.getCreate_time());
            }
            userInfo.setVip_expire_time(recoverOrderInfo.getVip_expire_time());
            //缓存
            AppPrefs.saveUserInfo(userInfo);
            AppPrefs.setRewardFreeTime(true);
            AppPrefs.setVipExpireFreeTime(0);

            VLog.e(LOG_TAG, "onRecoverOrderSuccess()==>");
        } else {
            ToastUtils.showShort("数据解析失败");
        }
    }

    //token失效弹窗
    public static void showTokenInvalidDialog(Activity activity, RespInfo respInfo) {
        // Logs out through the server path with no callback, so local data is cleared before the
        // dialog appears; cancelling leaves the user logged out, confirming opens the login page.
        LoginManager.logout(activity, null);
        DialogManager.showConfirm(activity, "温馨提示", "您的帐号已下线，是否重新登录？", "退出",
                new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                }, "去登录", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        startLoginPage(activity, null);
                    }
                });
    }

    /**
     * The server's message wins over tipMsg whenever the response carries a non-empty one.
     */
    private static void showErrorToast(RespInfo respInfo, String tipMsg) {
        String msg = tipMsg;
        if (respInfo != null && !TextUtils.isEmpty(respInfo.getMsg()))
            msg = respInfo.getMsg();
        ToastUtils.showShort(msg);
    }

    public static void startLoginPage(Activity activity, ConfirmCallback callback) {
      LoginHelper.oneKeyLoginOrBind(activity, callback);
    }
}

/*
 * Keeps a list of order trade numbers whose payment outcome is still unknown, stores it in
 * AppPrefs, and asks the server about those orders. queryOrderWithCallback marks an order as
 * pending before it calls ServerApi.queryOrder. A successful reply removes the order, and when the
 * order state is paid it also logs a payment event and writes the new VIP expiry into the stored
 * user info. Failed or token-invalid replies leave the order pending, so a later query() sweep
 * asks again. Each change to the list rewrites the whole list to preferences.
 */
package com.hy.multiapp.master.m_pay;

import android.app.Activity;

import com.hy.lib_statistics.EventLog;
import com.hy.multiapp.libnetwork.LibNetwork;
import com.hy.multiapp.libnetwork.bean.RespInfo;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallbackWithTokenInvalidate;
import com.hy.multiapp.master.common.AppConfig;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.api.bean.QueryOrderInfo;
import com.hy.multiapp.master.common.api.bean.UserInfo;
import com.hy.multiapp.master.common.server.ServerApi;
import com.hy.multiapp.master.m_login.LoginManager;
import com.lody.virtual.helper.utils.VLog;

import java.util.ArrayList;
import java.util.List;

public class OrderQueryManager {

    private static final String TAG = "f";
    /**
     * Order trade numbers still waiting for a confirmed result. The constructor replaces this
     * starting list with the stored one, and falls back to an empty list when nothing is stored.
     */
    private List<String> pendingOrders = new ArrayList<>();

    private static OrderQueryManager instance;

    /**
     * Guards the lazy creation in getInstance so that concurrent first calls all get the same
     * instance.
     */
    private static Object LOCK = new Object();


    public OrderQueryManager() {
        pendingOrders = AppPrefs.getNeedReQueryOrderList();
        if (pendingOrders == null) {
            pendingOrders = new ArrayList<>();
        }
    }

    public static OrderQueryManager getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new OrderQueryManager();
            }
            return instance;
        }
    }

    /**
     * Writes the whole list, not only the change, so every add, remove or clear saves the full
     * current state.
     */
    private void savePending() {
        AppPrefs.saveNeedReQueryOrderList(pendingOrders);
    }

    /**
     * Adds the number only once. A duplicate is ignored, but the list is still saved.
     */
    public void addPending(String out_trade_no) {
        if (pendingOrders == null) {
            pendingOrders = new ArrayList<>();
        }
        if (!pendingOrders.contains(out_trade_no)) {
            pendingOrders.add(out_trade_no);
        }
        savePending();
    }

    public void clearPending() {
        if (pendingOrders == null) {
            pendingOrders = new ArrayList<>();
        }
        pendingOrders.clear();
        savePending();
    }

    /**
     * Handles the server reply for one order. The order leaves the pending list whether or not it
     * was paid, so an unpaid reply also ends retries for it. Only a paid state runs the event and
     * user-info updates.
     */
    public void onQueryOrderSuccess(boolean isSdkReturn, String out_trade_no, QueryOrderInfo queryOrderInfo) {
        boolean isPaySuccess = false;
        if (queryOrderInfo.getState() == 3) {
            // 代表已支付
            isPaySuccess = true;
        }
        VLog.e(TAG, "onQueryOrder()==>isSdkReturn=" + isSdkReturn + ", out_trade_no=" + out_trade_no + ", isPaySuccess=" + isPaySuccess);

        // 移除待查询的订单
        removePending(out_trade_no);

        if (isPaySuccess) {
            // 触发付费事件（金额以分计）
            long price = (long) (queryOrderInfo.getGoods().calcRealMoney() * 100.0F);
            EventLog.addPostbackLogEvent("pb_app_pay", price);
            EventLog.manualPost();

            // 更新用户vip_expire_time
            UserInfo userInfo = null;
            // With server time enabled, the user info comes from LoginManager using server time.
            // Otherwise it is read from prefs; that read may return null, and then no expiry is
            // saved.
            if (AppConfig.isServerTimeEnabled()) {
                userInfo = LoginManager.getOrCreateUserInfo(LibNetwork.getServerTimeMillis());
            } else {
                userInfo = AppPrefs.getUserInfo();
            }
            if (userInfo != null) {
                userInfo.setVip_expire_time(queryOrderInfo.getVip_expire_time());
                AppPrefs.saveUserInfo(userInfo);
            }

            AppPrefs.setRewardFreeTime(true);
            AppPrefs.setVipExpireFreeTime(0L);
        }
    }

    /**
     * Only logs. The order stays pending, so the next query() sweep tries it again.
     */
    public void onQueryOrderError2(boolean isSdkReturn, String out_trade_no) {
        VLog.e(TAG, "onQueryOrderError()==>isSdkReturn=" + isSdkReturn + ", out_trade_no=" + out_trade_no);
    }

    public void queryOrder2(Activity activity, boolean isSdkReturn, String out_trade_no) {
        queryOrderWithCallback(activity, isSdkReturn, out_trade_no, null);
    }

    public void queryOrderWithCallback(Activity activity, final boolean isSdkReturn, final String out_trade_no, final OnNetworkCallbackWithTokenInvalidate callback) {
        // The order is recorded before the request, so an order whose reply never arrives is still
        // queried again later.
        if (!pendingOrders.contains(out_trade_no)) {
            addPending(out_trade_no);
        }
        VLog.e(TAG, "queryOrder()==>start query... isSdkReturn=" + isSdkReturn + ", out_trade_no=" + out_trade_no);
        ServerApi.queryOrder(out_trade_no, new OnNetworkCallbackWithTokenInvalidate() {
            @Override
            public void onFailure(Throwable e, RespInfo info) {
                onQueryOrderError2(isSdkReturn, out_trade_no);

                if (callback != null) {
                    callback.onFailure(e, info);
                }
            }

            @Override
            public void onSuccess(RespInfo info) {
                // The reply is parsed and handled here before the caller's callback runs, so the
                // caller already sees the updated pending list and prefs.
                QueryOrderInfo queryOrderInfo = info.getDataObject(QueryOrderInfo.class);
                onQueryOrderSuccess(isSdkReturn, out_trade_no, queryOrderInfo);

                if (callback != null) {
                    callback.onSuccess(info);
                }
            }

            @Override
            public void onTokenInvalidate(RespInfo info) {
                VLog.e(TAG, "onTokenInvalidate()==>isSdkReturn=" + isSdkReturn + ", out_trade_no=" + out_trade_no);

                // 查订单时发现TOKEN 已过期则提示重新登录
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    // The dialog needs a live activity. When the activity is destroyed or
                    // finishing, only the callback is told. The order stays pending either way.
                    LoginManager.showTokenInvalidDialog(activity, info);
                }

                if (callback != null) {
                    // Token expiry reaches the caller as onFailure with a null throwable, so
                    // callers must not assume onFailure always carries an exception.
                    callback.onFailure(null, info);
                }
            }
        });
    }

    /**
     * Removes the first matching entry if there is one, then saves. An unknown number just
     * rewrites the unchanged list.
     */
    public void removePending(String out_trade_no) {
        if (pendingOrders == null) {
            pendingOrders = new ArrayList<>();
        }
        if (pendingOrders.contains(out_trade_no)) {
            pendingOrders.remove(out_trade_no);
        }
        savePending();
    }

    /**
     * Starts one query for each pending order, with isSdkReturn set to false. An empty list sends
     * no queries.
     */
    public void query(Activity activity) {
        VLog.e(TAG, "query()==>");
        // 查询所有监听订单是否有支付成功
        for (String out_trade_no : pendingOrders) {
            queryOrder2(activity, false, out_trade_no);
        }
    }
}

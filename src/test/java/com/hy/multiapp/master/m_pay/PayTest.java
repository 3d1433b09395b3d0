/*
 * Drives a VIP purchase end to end against a local backend. order() asks the server for an order
 * the way the VIP page does, and a payment SDK path (Alipay, or WeChat through its pay entry
 * activity) then reports a cancel. queryUnpaidThenPaid() queries that order twice: first unpaid,
 * then after the test sets the server's record to state 3. Every callback appends a string to the
 * shared results list, so each step reads the newest entry or compares against the size it had
 * before. setUp must run first, because the last check looks for the reported pay event among the
 * server's device events and so needs the statistics module initialised.
 */
package com.hy.multiapp.master.m_pay;

import static com.hy.multiapp.master.m_login.AccountTestSupport.await;
import static com.hy.multiapp.master.m_login.AccountTestSupport.replyFromWechat;
import static com.hy.multiapp.master.m_login.AccountTestSupport.startApp;
import static com.hy.multiapp.master.m_login.AccountTestSupport.startBackend;
import static com.hy.multiapp.master.m_login.AccountTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.hy.lib_statistics.EventLog;
import com.hy.multiapp.libnetwork.bean.RespInfo;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallback;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallbackWithTokenInvalidate;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.events.NotifyEvent;
import com.hy.multiapp.master.common.server.ServerApi;
import com.hy.multiapp.master.m_pay.alipay.AlipayProcessor;
import com.hy.multiapp.master.m_pay.wxpay.PayHandler;
import com.hy.multiapp.master.wxfs.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * Paying a VIP order (the test makes the order the way the VIP page does): the payment answers
 * unpaid, and only the order query of an order the server has paid grants VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so every test sees an empty order table.
     */
    private BackendServer server;
    private Activity activity;
    /**
     * Filled by the payment SDK callbacks and by order queries, in the order they arrive; query()
     * relies on it only growing.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        server = startBackend();
        // Cleared before startApp so that the await below cannot pass on a value set before this
        // start.
        EventLog.mIsInit = false;
        activity = startApp();
        EventBus.getDefault().post(new NotifyEvent()); // what the app posts once the OAID is known
        await(() -> EventLog.mIsInit);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The one-element array lets the anonymous callback hand the order's data object back to the
     * waiting test; a failure never fills it, so the await never sees success.
     */
    private JsonObject order(String payChannel) {
        JsonObject[] order = new JsonObject[1];
        ServerApi.pay(1, payChannel, new OnNetworkCallback() {
            @Override
            public void onSuccess(RespInfo respInfo) {
                order[0] = respInfo.getDataObject(JsonObject.class);
            }

            @Override
            public void onFailure(Throwable throwable, RespInfo respInfo) {
            }
        });
        await(() -> order[0] != null);
        // The new order must already be on the server under its out_trade_no with state 1 before
        // any payment is attempted.
        assertEquals(1, server.orders().get(order[0].get("out_trade_no").getAsString()).state);
        return order[0];
    }

    /**
     * Runs the app's own order query with its flag set to true. The trade number must land on the
     * AppPrefs re-query list as soon as the call returns, and must be removed once the server
     * answers 200.
     */
    private void query(String tradeNo) {
        int before = results.size();
        OrderQueryManager.getInstance().queryOrderWithCallback(activity, true, tradeNo, new OnNetworkCallbackWithTokenInvalidate() {
            @Override
            public void onSuccess(RespInfo respInfo) {
                results.add("query " + respInfo.getCode());
            }

            @Override
            public void onFailure(Throwable throwable, RespInfo respInfo) {
                results.add("query failed");
            }

            @Override
            public void onTokenInvalidate(RespInfo respInfo) {
            }
        });
        // Checked before waiting for the reply, at index 0, which assumes the re-query list held
        // nothing else.
        assertEquals(tradeNo, AppPrefs.getNeedReQueryOrderList().get(0));
        // Waiting for the size to pass its earlier value makes a second query() wait for its own
        // reply rather than reuse the first one's.
        await(() -> results.size() > before);
        assertEquals("query 200", results.get(results.size() - 1));
        assertTrue(AppPrefs.getNeedReQueryOrderList().isEmpty());
    }

    /** Unpaid: no VIP; paid by the server: VIP until the server's expiry, and the pay event is reported. */
    private void queryUnpaidThenPaid(String tradeNo) {
        query(tradeNo);
        assertTrue(TextUtils.isEmpty(user().getVip_expire_time()));

        // The test sets the server's record to state 3 directly, so the second query sees the
        // order as paid by the server.
        server.orders().get(tradeNo).state = 3;
        query(tradeNo);
        String expiry = user().getVip_expire_time();
        assertFalse(TextUtils.isEmpty(expiry));
        // The expiry the app stored must equal the vip_expire_time that the server's own order
        // query returns, read here straight through ServerApi.
        String[] sent = new String[1];
        ServerApi.queryOrder(tradeNo, new OnNetworkCallback() {
            @Override
            public void onSuccess(RespInfo respInfo) {
                sent[0] = respInfo.getDataObject(JsonObject.class).get("vip_expire_time").getAsString();
            }

            @Override
            public void onFailure(Throwable throwable, RespInfo respInfo) {
            }
        });
        await(() -> sent[0] != null);
        assertEquals(sent[0], expiry);
        // The pay event reaches the server asynchronously, so the test waits for it in any
        // device's event log before checking its value.
        await(() -> server.devices().values().stream().anyMatch(d -> d.events.toString().contains("pb_app_pay")));
        assertTrue(server.devices().values().stream().anyMatch(d -> d.events.toString().contains("value=1800")));
    }

    @Test
    public void alipayAnswersUnpaidAndOnlyAServerPaidOrderGrantsVip() {
        // The Alipay path adds exactly one callback entry; the test waits for it and expects the
        // cancel code with its message.
        JsonObject order = order("alipay");
        new AlipayProcessor(activity).pay(order.toString(), activity, (type, msg, account, token) -> results.add(type + " " + msg));
        await(() -> results.size() == 1);
        assertEquals("6001 用户中途取消", results.get(0));

        queryUnpaidThenPaid(order.get("out_trade_no").getAsString());
    }

    @Test
    public void wechatPayAnswersThroughThePayEntryAndOnlyAServerPaidOrderGrantsVip() {
        // Installs a package named as WeChat whose metadata names a pay entry class, so the WeChat
        // pay request has a target app.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        JsonObject order = order("wechat");
        PayHandler payHandler = new PayHandler(activity);
        payHandler.pay(activity, order.toString(), (type, msg, transaction, openId) -> results.add(type + " " + msg));

        // A user-cancel reply carrying the order's prepay id is delivered through the app's
        // WXPayEntryActivity, as WeChat itself would deliver it.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.errStr = "支付取消";
        resp.prepayId = order.get("prepayid").getAsString();
        replyFromWechat(activity, WXPayEntryActivity.class, resp);
        // The listener is unregistered once the reply is in; the callback must have recorded
        // exactly one entry, ERR_USER_CANCEL's code -2 with the message.
        payHandler.unregister();
        assertEquals("[-2 支付取消]", results.toString());

        queryUnpaidThenPaid(order.get("out_trade_no").getAsString());
    }
}

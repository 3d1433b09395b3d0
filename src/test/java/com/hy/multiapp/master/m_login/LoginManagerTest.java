/*
 * Tests LoginManager against a local backend. It covers the first device login after the privacy
 * agreement, the 3 s request throttle, the logout after an ended session, the state a logout
 * clears, and the handling of a recovered-order reply. startBackend resets LoginManager's static
 * request times and moves the clock forward, so each test's first request is not throttled. The
 * record callback appends "result <updated>" or "error <code>" to results, so each test can check
 * outcomes and their order as one string list.
 */
package com.hy.multiapp.master.m_login;

import static com.hy.multiapp.master.m_login.AccountTestSupport.await;
import static com.hy.multiapp.master.m_login.AccountTestSupport.dialog;
import static com.hy.multiapp.master.m_login.AccountTestSupport.dialogMessage;
import static com.hy.multiapp.master.m_login.AccountTestSupport.startApp;
import static com.hy.multiapp.master.m_login.AccountTestSupport.startBackend;
import static com.hy.multiapp.master.m_login.AccountTestSupport.toast;
import static com.hy.multiapp.master.m_login.AccountTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hy.multiapp.libnetwork.bean.RespInfo;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallback;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppConfig;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.api.bean.UserInfo;
import com.hy.multiapp.master.common.server.ServerApi;
import com.hy.multiapp.master.m_pay.OrderQueryManager;
import com.hy.multiapp.master.m_splash.StartupSplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    private BackendServer server;
    /**
     * Filled by record and by the logout callback; the tests compare it with toString or read it
     * by index.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        server = startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private final LoginManager.LoginResultCallback record = new LoginManager.LoginResultCallback() {
        @Override
        public void onResult(boolean updated) {
            results.add("result " + updated);
        }

        @Override
        public void onError(int errorCode, String msg) {
            results.add("error " + errorCode);
        }
    };

    @Test
    public void agreementSyncsTheDeviceUserAndASecondSyncWithin3sIsNotSent() {
        // A stored user with only a nickname and no token; after the sync, the backend's nickname
        // must replace "old".
        UserInfo old = new UserInfo();
        old.setNickname("old");
        AppPrefs.saveUserInfo(old);

        Activity splash = Robolectric.buildActivity(StartupSplashActivity.class).setup().get();
        // The splash is waiting for the agreement dialog, so the backend has no user yet.
        assertEquals(0, server.users().size()); // nothing is sent before the agreement
        dialog().findViewById(R.id.yes).performClick();
        await(() -> user().getToken() != null);

        // The backend holds exactly the one user the agreement created.
        BackendServer.User created = server.users().values().iterator().next();
        assertEquals(created.account, user().getAccount());
        assertEquals(created.nickname, user().getNickname());
        assertEquals(AppConfig.getDeviceId(), created.device_id);

        // Called right after the first sync, well inside 3 s. onError runs before the call
        // returns, which is why it is asserted without waiting, and login_count stays at 1.
        LoginManager.syncLoginState(splash, true, record);
        assertEquals("[error " + LoginManager.ERROR_TOO_FREQUENT + "]", results.toString());
        assertEquals(1, created.login_count);

        // later on, a sync that nothing asks for (stored user, synced a moment ago) is not sent either
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // With false, the callback gets result false straight away and nothing is sent. With true,
        // 4 s after the first sync and so past the throttle, the request goes out: it answers
        // result true and login_count rises to 2.
        LoginManager.syncLoginState(splash, false, record);
        assertEquals("result false", results.get(1));
        LoginManager.syncLoginState(splash, true, record);
        await(() -> results.size() == 3);
        assertEquals("result true", results.get(2));
        assertEquals(2, created.login_count);
    }

    @Test
    public void anInvalidTokenLogsOutAndOffersToLogInAgain() {
        String deviceId = AppConfig.getDeviceId();
        // a user whose session the server has ended
        AppPrefs.saveUserInfo(new Gson().fromJson(
                "{\"account\":\"U1\",\"device_id\":\"" + deviceId + "\",\"token\":\"ended\"}", UserInfo.class));
        AppPrefs.setPrivacyAgreed(true);
        Robolectric.buildActivity(StartupSplashActivity.class).setup();

        await(() -> dialog() instanceof AlertDialog);
        assertEquals("您的帐号已下线，是否重新登录？", dialogMessage());
        // Logging out gives the device a new id, and the sign-in that follows stores a user under
        // that id.
        assertNotEquals(deviceId, AppConfig.getDeviceId());
        // the logout signs the new device in
        await(() -> user() != null && user().getToken() != null);
        assertEquals(AppConfig.getDeviceId(), user().getDevice_id());

        AlertDialog offer = (AlertDialog) dialog();
        // Accepting the offer tries the carrier sign-in first; it is absent, so its failure toast
        // appears, followed by the popup, a dialog other than the offer.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the carrier one-key sign-in is absent: its failure shows, then the login popup
        await(() -> dialog() != offer && dialog().findViewById(R.id.login_et_mobile) != null);
        assertEquals("本机号码一键登录不可用，请使用验证码登录", toast());
    }

    @Test
    public void logoutGivesANewDeviceIdAndClearsUserAndPendingOrders() {
        Activity activity = startApp();
        String deviceId = AppConfig.getDeviceId();
        String account = user().getAccount();
        // Pattern 4 and a pending order T1 are set so the test can see the logout clear both.
        AppPrefs.setUserLoginPattern(4);
        OrderQueryManager.getInstance().addPending("T1");

        LoginManager.logout(activity, () -> results.add("done"));
        // These three changes are checked right after logout returns, before any backend reply is
        // processed.
        assertNotEquals(deviceId, AppConfig.getDeviceId());
        assertEquals(0, AppPrefs.getUserLoginPattern());
        assertTrue(AppPrefs.getNeedReQueryOrderList().isEmpty());

        await(() -> user() != null);
        // Runs the looper a further second; "[done]" must then be the only entry, so the callback
        // has run exactly once.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("[done]", results.toString());
        assertNotEquals(account, user().getAccount());
        assertEquals(AppConfig.getDeviceId(), user().getDevice_id());
    }

    @Test
    public void recoveredOrdersSetTheVipDatesOfThisDevice() {
        startApp();
        RespInfo[] replies = new RespInfo[2];
        // Creates an order on the backend; out_trade_no from the reply is the key into
        // server.orders().
        ServerApi.pay(3, "alipay", new OnNetworkCallback() {
            @Override
            public void onSuccess(RespInfo respInfo) {
                replies[0] = respInfo;
            }

            @Override
            public void onFailure(Throwable t, RespInfo respInfo) {
            }
        });
        await(() -> replies[0] != null);
        // Marks that backend order with state 3 before the recovery request is sent.
        server.orders().get(replies[0].getDataObject(JsonObject.class).get("out_trade_no").getAsString()).state = 3;

        ServerApi.fulltextRecoverOrder(new OnNetworkCallback() {
            @Override
            public void onSuccess(RespInfo respInfo) {
                replies[1] = respInfo;
                // The reply is handed to handleRecoverOrderResponse inside onSuccess, so by the
                // time replies[1] is set, the stored user and preferences are already updated.
                LoginManager.handleRecoverOrderResponse(respInfo);
            }

            @Override
            public void onFailure(Throwable t, RespInfo respInfo) {
            }
        });
        await(() -> replies[1] != null);
        JsonObject recovered = replies[1].getDataObject(JsonObject.class);
        // A non-empty expiry keeps the next equality check from passing on two empty values.
        assertTrue(recovered.get("vip_expire_time").getAsString().length() > 0);
        assertEquals(recovered.get("vip_expire_time").getAsString(), user().getVip_expire_time());
        assertEquals(recovered.get("create_time").getAsString(), user().getRegister_time());
        assertEquals(recovered.get("mate_param").getAsString(), AppPrefs.getUserLoginDeviceIdType());
        assertEquals(recovered.get("device_id").getAsString(), AppConfig.getCustomDeviceId());
    }
}

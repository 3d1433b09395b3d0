/*
 * Tests the login popup that the user screen's mobile row opens, against a local backend
 * replacement. Sending a code shows the code field. The test then reads the code the backend
 * stored, types it in and checks the result in four places: the stored user, the toast, the
 * login-pattern preference and the row subtitle. Each test gets a fresh backend and a started app
 * in setUp, so the device user is already logged in when the user screen opens. The second test
 * first binds WeChat through a simulated WeChat reply, which makes the popup bind a mobile to the
 * account instead of logging in.
 */
package com.hy.multiapp.master.m_login;

import static com.hy.multiapp.master.m_login.AccountTestSupport.auth;
import static com.hy.multiapp.master.m_login.AccountTestSupport.await;
import static com.hy.multiapp.master.m_login.AccountTestSupport.clickRow;
import static com.hy.multiapp.master.m_login.AccountTestSupport.dialog;
import static com.hy.multiapp.master.m_login.AccountTestSupport.installWechat;
import static com.hy.multiapp.master.m_login.AccountTestSupport.replyFromWechat;
import static com.hy.multiapp.master.m_login.AccountTestSupport.rowText;
import static com.hy.multiapp.master.m_login.AccountTestSupport.startApp;
import static com.hy.multiapp.master.m_login.AccountTestSupport.startBackend;
import static com.hy.multiapp.master.m_login.AccountTestSupport.toast;
import static com.hy.multiapp.master.m_login.AccountTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.user.UserActivity;
import com.hy.multiapp.master.wxfs.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/**
 * Phone login and mobile binding through the login popup, opened from the user screen's mobile
 * row (the carrier one-key sign-in is absent, so the popup follows its failure).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {
    /**
     * Adapter positions of the mobile and WeChat rows in the user screen's list; clickRow and
     * rowText find rows by these positions, so they must match the list's order.
     */
    private static final int MOBILE_ROW = 3;
    private static final int WECHAT_ROW = 4;
    private BackendServer server;
    private ActivityController<UserActivity> screen;

    @Before
    public void setUp() {
        // startBackend must come first: it clears the static login throttle times and moves the
        // clock forward, so the login that startApp waits for is actually sent.
        server = startBackend();
        startApp();
        // Built only after startApp has stored a user with a token, so the screen opens for a
        // logged-in device.
        screen = Robolectric.buildActivity(UserActivity.class).setup();
    }

    @After
    public void tearDown() {
        // The screen is destroyed before the server stops, so its requests still have a server to
        // reach while it shuts down.
        screen.destroy();
        server.stop();
    }

    /**
     * The popup shows only after the carrier one-key sign-in has failed, so this waits until the
     * latest dialog contains the mobile field and then returns that dialog.
     */
    private Dialog openPopup() {
        clickRow(screen.get(), MOBILE_ROW);
        await(() -> dialog().findViewById(R.id.login_et_mobile) != null);
        return dialog();
    }

    private static void type(Dialog popup, int id, String text) {
        ((EditText) popup.findViewById(id)).setText(text);
    }

    /**
     * A successful send is seen as the code field turning VISIBLE; a refused send leaves it GONE.
     */
    private void sendCode(Dialog popup, String mobile) {
        type(popup, R.id.login_et_mobile, mobile);
        popup.findViewById(R.id.login_btn_send).performClick();
    }

    @Test
    public void aCodeLogsInByPhoneAndAWrongCodeShowsTheServerMessage() {
        Dialog popup = openPopup();
        assertEquals(View.GONE, popup.findViewById(R.id.login_et_code).getVisibility());
        sendCode(popup, "13800138000");
        await(() -> popup.findViewById(R.id.login_et_code).getVisibility() == View.VISIBLE);
        String code = server.loginCode("13800138000");

        // Types whichever of 000000 and 111111 is not the real code, so the first submit is always
        // wrong. For example, a real code of 000000 gets 111111.
        type(popup, R.id.login_et_code, code.equals("000000") ? "111111" : "000000");
        popup.findViewById(R.id.login_btn_submit).performClick();
        await(() -> "验证码错误或已过期".equals(toast()));
        // A rejected code clears the code field and leaves the popup open for another try.
        assertEquals("", ((EditText) popup.findViewById(R.id.login_et_code)).getText().toString());
        assertTrue(popup.isShowing());

        type(popup, R.id.login_et_code, code);
        popup.findViewById(R.id.login_btn_submit).performClick();
        await(() -> "13800138000".equals(user().getMobile()));
        assertEquals("登录成功", toast());
        assertFalse(popup.isShowing());
        assertEquals("13800138000", user().getAccount());
        // A phone login stores pattern 4; the binding test below expects 3 for the same field.
        assertEquals(4, AppPrefs.getUserLoginPattern());
        assertEquals("13800138000", rowText(screen.get(), MOBILE_ROW, R.id.tv_subtitle));
        // The backend no longer holds a code for the number once it has been used.
        assertNull(server.loginCode("13800138000"));
    }

    @Test
    public void aBoundAccountBindsAMobileAndAMobileBoundElsewhereIsRefused() {
        // bound by WeChat first, so the popup binds instead of logging in
        installWechat();
        // Clicking the WeChat row sends the auth request, and replyFromWechat delivers WeChat's
        // answer, carrying code wx-code-1, to WXEntryActivity.
        clickRow(screen.get(), WECHAT_ROW);
        replyFromWechat(screen.get(), WXEntryActivity.class, auth("wx-code-1"));
        await(() -> user().isIs_bind_wx());
        // A second backend user already owns 13900000000, so the send for that number must be
        // refused.
        BackendServer.User other = new BackendServer.User();
        other.id = 99;
        other.mobile = "13900000000";
        server.users().put(other.id, other);
        // Saved before binding so the test can show that binding keeps the same account.
        String account = user().getAccount();

        Dialog popup = openPopup();
        // Once WeChat is bound, the popup hides its WeChat login button.
        assertEquals(View.GONE, popup.findViewById(R.id.login_btn_wx).getVisibility());
        sendCode(popup, "13900000000");
        await(() -> "该手机号已被绑定".equals(toast()));
        assertEquals(View.GONE, popup.findViewById(R.id.login_et_code).getVisibility());

        sendCode(popup, "13800138000");
        await(() -> popup.findViewById(R.id.login_et_code).getVisibility() == View.VISIBLE);
        type(popup, R.id.login_et_code, server.loginCode("13800138000"));
        popup.findViewById(R.id.login_btn_submit).performClick();
        await(() -> "13800138000".equals(user().getMobile()));
        assertEquals("绑定成功", toast());
        assertEquals(account, user().getAccount());
        assertEquals(3, AppPrefs.getUserLoginPattern());
        // The backend record that has this account must now hold the bound mobile.
        for (BackendServer.User u : server.users().values()) {
            if (u.account != null && u.account.equals(account)) {
                assertEquals("13800138000", u.mobile);
            }
        }
    }
}

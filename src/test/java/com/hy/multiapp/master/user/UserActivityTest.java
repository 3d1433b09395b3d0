/*
 * Exercises the user screen's WeChat row against a local backend, with the test answering each
 * WeChat request itself through replyFromWechat into WXEntryActivity. The single test runs in a
 * fixed order. It first clicks before WeChat is installed, then binds once. It then logs out to a
 * fresh device user twice and binds the same code each time, which the server already ties to
 * another account. The second pass takes the offered login; the third marks that account banned
 * and expects the ban message. State carries from step to step through the backend's users and
 * AppPrefs, so the steps can't be reordered.
 */
package com.hy.multiapp.master.user;

import static com.hy.multiapp.master.m_login.AccountTestSupport.auth;
import static com.hy.multiapp.master.m_login.AccountTestSupport.await;
import static com.hy.multiapp.master.m_login.AccountTestSupport.clickRow;
import static com.hy.multiapp.master.m_login.AccountTestSupport.dialog;
import static com.hy.multiapp.master.m_login.AccountTestSupport.dialogMessage;
import static com.hy.multiapp.master.m_login.AccountTestSupport.installWechat;
import static com.hy.multiapp.master.m_login.AccountTestSupport.replyFromWechat;
import static com.hy.multiapp.master.m_login.AccountTestSupport.rowText;
import static com.hy.multiapp.master.m_login.AccountTestSupport.startApp;
import static com.hy.multiapp.master.m_login.AccountTestSupport.startBackend;
import static com.hy.multiapp.master.m_login.AccountTestSupport.toast;
import static com.hy.multiapp.master.m_login.AccountTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.m_login.LoginManager;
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
 * WeChat login and binding on the user screen, through the WeChat SDK and the callback activity
 * (the test plays WeChat).
 */
@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {
    /**
     * Position of the WeChat row in the screen's list, used by clickRow and rowText; reordering
     * rows in the screen changes it.
     */
    private static final int WECHAT_ROW = 4;
    private BackendServer server;
    /**
     * Kept as a controller so tearDown can destroy the activity before the server stops.
     */
    private ActivityController<UserActivity> screen;

    @Before
    public void setUp() {
        server = startBackend();
        startApp();
        screen = Robolectric.buildActivity(UserActivity.class).setup();
    }

    @After
    public void tearDown() {
        screen.destroy();
        server.stop();
    }

    /** Logs out to a new device user and binds the WeChat identity behind code on the screen. */
    private void bindAsNewDeviceUser(String account, String code) {
        // Logout gets a null callback; the wait below is what detects that it finished.
        LoginManager.logout(screen.get(), null);
        // Done once there is a user with a token whose account differs from the given one: the new
        // device user.
        await(() -> user() != null && user().getToken() != null && !account.equals(user().getAccount()));
        // refresh makes the rows show the new user before the WeChat row is clicked.
        screen.get().refresh();
        clickRow(screen.get(), WECHAT_ROW);
        // The same code as before, so the server sees a WeChat identity already bound to another
        // account.
        replyFromWechat(screen.get(), WXEntryActivity.class, auth(code));
    }

    @Test
    public void wechatBindsAndAWechatBoundElsewhereOffersItsLoginUnlessBanned() {
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.user_list).getVisibility());
        assertEquals("未绑定", rowText(screen.get(), WECHAT_ROW, R.id.tv_subtitle));
        // Whatever dialog was latest beforehand, possibly none, so the check below proves the
        // click opened nothing.
        Dialog before = dialog();
        clickRow(screen.get(), WECHAT_ROW); // WeChat isn't installed
        assertEquals("您还没有安装微信", toast());
        assertSame(before, dialog());

        installWechat();
        clickRow(screen.get(), WECHAT_ROW);
        // auth(code) plays WeChat's authorization reply; the code is what the backend uses to tell
        // WeChat identities apart.
        replyFromWechat(screen.get(), WXEntryActivity.class, auth("wx-code-1"));
        await(() -> user().isIs_bind_wx());
        assertEquals("绑定成功", toast());
        // Login pattern is 1 after binding; after the WeChat login further down it becomes 2.
        assertEquals(1, AppPrefs.getUserLoginPattern());
        assertEquals("已绑定", rowText(screen.get(), WECHAT_ROW, R.id.tv_subtitle));
        // The bound account and nickname are kept for the checks made after the device user
        // changes.
        String wxAccount = user().getAccount();
        String nickname = user().getNickname();
        assertEquals(nickname, rowText(screen.get(), 0, R.id.tv_content));

        bindAsNewDeviceUser(wxAccount, "wx-code-1");
        // The already-bound prompt is an AlertDialog built after the server replies, so the test
        // waits for it to show.
        await(() -> dialog() instanceof AlertDialog && dialog().isShowing());
        assertEquals("该微信(" + nickname + ")已被绑定，是否登录该账号？", dialogMessage());
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 登录
        // Choosing login asks WeChat again, so the test answers a second time with the same code.
        replyFromWechat(screen.get(), WXEntryActivity.class, auth("wx-code-1"));
        await(() -> wxAccount.equals(user().getAccount()));
        assertEquals("登录成功", toast());
        assertEquals(2, AppPrefs.getUserLoginPattern());
        // Row 1 now shows the WeChat account.
        assertEquals(wxAccount, rowText(screen.get(), 1, R.id.tv_content));

        // Bans only the WeChat account; every other user's flag is set back to false.
        for (BackendServer.User u : server.users().values()) {
            u.banned = wxAccount.equals(u.account);
        }
        bindAsNewDeviceUser(wxAccount, "wx-code-1");
        await(() -> dialog() instanceof AlertDialog && dialog().isShowing());
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        replyFromWechat(screen.get(), WXEntryActivity.class, auth("wx-code-1"));
        // A banned account gets a new alert with the ban message instead of a login.
        await(() -> dialog() instanceof AlertDialog && dialogMessage().equals("该账号已被封禁，不可登录"));
    }
}

/*
 * Tests the switch-icon page against a local backend. The user taps the first alias APK the server
 * lists, and only a VIP user gets the file downloaded and handed to the installer through the
 * app's file provider. setUp starts the server, points the app's API base URL at it, clears the
 * file provider roots, marks privacy agreed and adds a package installer. login() fetches the user
 * by device and saves it, so a later login picks up any VIP expiry the server now reports.
 * tapFirstAlias() builds a new activity each time, so every tap starts from a freshly loaded list.
 */
package com.hy.multiapp.master.m_switchicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.multiapp.libnetwork.bean.RespInfo;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallback;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.TestSupport;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.api.bean.UserInfo;
import com.hy.multiapp.master.common.server.ServerApi;
import com.hy.multiapp.master.m_main.TestApps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SwitchIconTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        TestSupport.clearFileProviderRoots();
        // Saved before any request, so every ServerApi call goes to this test's server.
        AppPrefs.saveString(AppPrefs.Keys.API_BASE_URL, server.baseUrl());
        AppPrefs.setPrivacyAgreed(true);
        TestSupport.addPackageInstaller(app.getPackageManager());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) {
        TestSupport.await(done);
    }

    /** Logs in by device as the app does and keeps the user of the server's reply. */
    private void login() throws InterruptedException {
        // The one-element flag lets the callback signal completion; a failed login throws an
        // AssertionError from the callback instead.
        final boolean[] done = {false};
        ServerApi.loginByDevice(new OnNetworkCallback() {
            @Override
            public void onSuccess(RespInfo respInfo) {
                AppPrefs.saveUserInfo(respInfo.getDataObject(UserInfo.class));
                done[0] = true;
            }

            @Override
            public void onFailure(Throwable e, RespInfo respInfo) {
                throw new AssertionError(e);
            }
        });
        waitFor(() -> done[0]);
    }

    /** Opens the page from its start and taps the first alias APK the server lists, as the screen shows it. */
    private void tapFirstAlias() throws InterruptedException {
        SwitchIconActivity activity = Robolectric.buildActivity(SwitchIconActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.setting_rvAliasApk);
        // The list loads asynchronously; it must end with exactly two rows, the calculator row
        // first and the calendar row second.
        waitFor(() -> rv.getChildCount() == 2);
        assertShown(TestApps.findTexts(TestApps.content(activity), "切换图标").get(0));
        View first = rv.getChildAt(0);
        assertEquals("计算器", ((TextView) first.findViewById(R.id.setting_tvTitle)).getText().toString());
        assertEquals("日历", ((TextView) rv.getChildAt(1).findViewById(R.id.setting_tvTitle)).getText().toString());
        assertShown(first);
        first.performClick();
        // Idling runs the click's posted work, such as the toast or the download start, before the
        // caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view is laid out with a size and lies within the window. */
    private static void assertShown(View view) {
        Rect onScreen = new Rect();
        // A visible rect as tall as the view means the window does not clip it.
        assertTrue(view.isShown() && view.getGlobalVisibleRect(onScreen) && onScreen.height() == view.getHeight());
    }

    /**
     * Reads the message text out of the latest toast's view.
     */
    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The path the first alias is expected to be downloaded to.
     */
    private File aliasApk() {
        return new File(app.getFilesDir(), "aliasApk/209_1_.apk");
    }

    @Test
    public void withoutVipTheUserIsToldAndNothingIsDownloaded() throws Exception {
        String noVip = app.getString(R.string.setting_switch_icon_no_vip);
        tapFirstAlias(); // not logged in
        assertEquals(noVip, lastToast());

        login(); // never paid
        // Reset before each tap, so lastToast reads the toast from this tap and not from the one
        // before.
        ShadowToast.reset();
        tapFirstAlias();
        assertEquals(noVip, lastToast());

        // An expiry date in the past must count as no VIP, exactly like never having paid.
        UserInfo expired = AppPrefs.getUserInfo();
        expired.setVip_expire_time("2020-01-01 00:00:00");
        AppPrefs.saveUserInfo(expired);
        ShadowToast.reset();
        tapFirstAlias();
        assertEquals(noVip, lastToast());

        // Gives any background download time to start, then requires that neither the apk nor its
        // .temp file exists and that nothing was started.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!aliasApk().exists() && !new File(app.getFilesDir(), "aliasApk/209_1_.temp").exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void vipUserGetsTheAliasApkHandedToTheInstaller() throws Exception {
        login();
        final boolean[] ordered = {false};
        // Creates an order the way a purchase would, so that the server has a record to mark as
        // paid.
        ServerApi.pay(1, "wechat", new OnNetworkCallback() {
            @Override
            public void onSuccess(RespInfo respInfo) {
                ordered[0] = true;
            }

            @Override
            public void onFailure(Throwable e, RespInfo respInfo) {
                throw new AssertionError(e);
            }
        });
        waitFor(() -> ordered[0]);
        server.orders().values().iterator().next().state = 3; // paid: test code only
        login(); // the server's reply now carries the VIP expiry

        tapFirstAlias();
        // Waits for the download to finish, then peeks for the install intent so that it is still
        // there for getNextStartedActivity to take.
        waitFor(aliasApk()::exists);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        // The install intent is a VIEW of the APK MIME type with a content URI under the app's
        // file provider authority, pointing at the downloaded file.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.hy.multiapp.master.wxfs.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("aliasApk/209_1_.apk"));
        assertTrue(aliasApk().length() > 0);
    }
}

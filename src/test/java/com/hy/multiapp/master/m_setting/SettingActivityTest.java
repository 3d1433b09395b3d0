/*
 * Checks the settings and about screens. Rows are found in the laid-out RecyclerView by their
 * title text, so relayout() must run after every change before row() or summary() read a row. The
 * tests cover the auto-lock chooser, the shake and hide-mode switches along with the launcher
 * aliases hide mode toggles, navigation to other screens, the about page's icon, name, version and
 * privacy link, and sign-out against a local backend. setUp marks privacy as agreed and the
 * introduction as read before each test.
 */
package com.hy.multiapp.master.m_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.multiapp.master.AppConfig;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.activity.WebViewActivity;
import com.hy.multiapp.master.common.utils.AliasManager;
import com.hy.multiapp.master.m_hide.HideModeGuideActivity;
import com.hy.multiapp.master.m_login.AccountTestSupport;
import com.hy.multiapp.master.m_main.MainActivity;
import com.hy.multiapp.master.m_switchicon.SwitchIconActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Application context whose package manager reports the enabled state of the launcher aliases.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppPrefs.setPrivacyAgreed(true);
        AppPrefs.setReadIntroduction(true);
    }

    /** The row view whose title is the given string. */
    private static View row(RecyclerView rv, int titleRes) {
        String title = rv.getContext().getString(titleRes);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(R.id.setting_tvTitle);
            if (tv != null && title.equals(tv.getText().toString())) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String summary(RecyclerView rv, int titleRes) {
        return ((TextView) row(rv, titleRes).findViewById(R.id.setting_tvSummary)).getText().toString();
    }

    /**
     * Idles the main looper so pending adapter updates run, then forces a 1080 by 1920 exact
     * measure and layout so the rows are bound as children.
     */
    private static void relayout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void rowsShowAndStoreTheirPrefs() {
        Robolectric.buildActivity(MainActivity.class).setup();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RecyclerView rv = activity.rvSetting;
        relayout(rv);
        // The settings list holds exactly seven rows.
        assertEquals(7, rv.getAdapter().getItemCount());
        assertEquals("15分钟", summary(rv, R.string.setting_auto_lock));

        row(rv, R.string.setting_auto_lock).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The chooser opens with index 3 checked, which is the 15-minute value shown before;
        // picking index 2 stores 300000 ms, that is 5 × 60 × 1000, and the summary then reads 5
        // minutes.
        assertEquals(3, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(2);
        assertEquals(300000L, AppPrefs.getAutoLockTime());
        relayout(rv);
        assertEquals("5分钟", summary(rv, R.string.setting_auto_lock));

        ((Switch) row(rv, R.string.setting_shake).findViewById(R.id.setting_swState)).performClick();
        assertTrue(AppPrefs.isShakeEnabled());

        Switch hide = row(rv, R.string.setting_hide_mode).findViewById(R.id.setting_swState);
        hide.performClick(); // no password yet: the guide sets one first
        assertFalse(AppPrefs.isHideMode());
        assertEquals(HideModeGuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With a password saved and the first-set flag cleared, the switch now toggles hide mode
        // directly; setChecked(false) puts it back to off so the next click turns hide mode on,
        // whatever state the earlier click left.
        AppPrefs.setSecurityPassword("135790");
        AppPrefs.setFirstSetHideModePwd(false);
        hide.setChecked(false);
        hide.performClick();
        assertTrue(AppPrefs.isHideMode());
        hide.performClick();
        assertFalse(AppPrefs.isHideMode());
        // Once hide mode is off again, the splash alias is enabled and the calculator alias is
        // disabled.
        PackageManager pm = app.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(app, AliasManager.STARTUP_SPLASH_ALIAS)));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(app, AliasManager.CALCULATOR_ALIAS)));

        // getNextStartedActivity takes each intent off the queue, so every check reads the screen
        // started by the click just before it.
        row(rv, R.string.setting_switch_icon).performClick();
        assertEquals(SwitchIconActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        row(rv, R.string.setting_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsIconNameVersionAndAgreement() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertNotNull(about.ivAppIcon.getDrawable());
        assertEquals(app.getString(R.string.app_name), about.tvAppName.getText().toString());
        // The version text is compared as a fixed string.
        assertEquals("版本号 2.0.9", about.tvAppVersion.getText().toString());
        // The about list must be laid out before row() can find the privacy entry among its
        // children.
        relayout(about.rv);
        row(about.rv, R.string.setting_privacy).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppConfig.PRIVACY_POLICY_URL, web.getStringExtra("url"));
    }

    @Test
    public void signOutLogsTheUserOutAndCloses() {
        BackendServer server = AccountTestSupport.startBackend();
        try {
            AccountTestSupport.startApp();
            // The device id is read before sign-out, and the test expects a different one
            // afterwards.
            String deviceId = com.hy.multiapp.master.common.AppConfig.getDeviceId();
            SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
            activity.btnSignOut.performClick();
            // Each poll idles the main looper for 100 ms, so posted and delayed work runs until
            // the activity is finishing.
            AccountTestSupport.await(() -> {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return activity.isFinishing();
            });
            assertFalse(deviceId.equals(com.hy.multiapp.master.common.AppConfig.getDeviceId()));
        } finally {
            server.stop();
        }
    }
}

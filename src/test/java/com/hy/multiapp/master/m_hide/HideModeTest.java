/*
 * Walks the hide-mode setup that starts on the guide screen. The password keypad needs the same
 * six digits entered twice. After that the app stores the password, enables the calculator alias,
 * disables the splash alias, and excludes its task from recents. The flow then passes through the
 * usage pages to the important-functions page. Each screen is built from the intent the previous
 * one started, through next, and a single faked app task lets the test read the recents flag.
 */
package com.hy.multiapp.master.m_hide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.utils.AliasManager;
import com.hy.multiapp.master.m_main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HideModeTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityManager.AppTask task;

    @Before
    public void setUp() {
        AppPrefs.setPrivacyAgreed(true);
        AppPrefs.setReadIntroduction(true);
        // The one faked task is kept in a field so the test can later read its
        // excluded-from-recents flag.
        task = ShadowAppTask.newInstance();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Collections.singletonList(task));
    }

    /**
     * Checks the started class before building it, so a wrong screen fails here rather than as a
     * cast error.
     */
    private <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * keys is indexed by digit: c - '0' maps '0' to btn0 and so on up to '9' to btn9, so any other
     * character would index outside the array.
     */
    private static void type(SetHideModePwdActivity activity, String digits) {
        View[] keys = {activity.btn0, activity.btn1, activity.btn2, activity.btn3, activity.btn4,
                activity.btn5, activity.btn6, activity.btn7, activity.btn8, activity.btn9};
        for (char c : digits.toCharArray()) {
            keys[c - '0'].performClick();
        }
    }

    /** ToastUtils shows its text in a view of its own. */
    static String lastToast() {
        // Idling the main looper first lets a posted toast appear.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private int aliasState(String alias) {
        // Reads PackageManager's enabled setting for the named component of this app.
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, alias));
    }

    @Test
    public void passwordSetTwiceSwitchesLauncherToCalculatorAndHidesTask() {
        // Main is built first so the test can check at the end that it is still running.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HideModeGuideActivity guide = Robolectric.buildActivity(HideModeGuideActivity.class).setup().get();
        guide.btnSetPwd.performClick();
        SetHideModePwdActivity setPwd = next(guide, SetHideModePwdActivity.class);
        assertEquals(app.getString(R.string.hide_pwd_input), setPwd.tvTitle.getText().toString());

        // Delete removes the 9, and 56 completes 123456; the title then turns to confirm, so six
        // digits end the first entry.
        type(setPwd, "12349");
        setPwd.btnDelete.performClick();
        type(setPwd, "56");
        assertEquals(app.getString(R.string.hide_pwd_confirm), setPwd.tvTitle.getText().toString());
        type(setPwd, "123455"); // differs: refused, starts over
        assertEquals(app.getString(R.string.hide_pwd_input), setPwd.tvTitle.getText().toString());
        assertEquals(app.getString(R.string.hide_pwd_mismatch), lastToast());
        // After a mismatch, no password is stored and hide mode stays off.
        assertEquals("", AppPrefs.getSecurityPassword());
        assertFalse(AppPrefs.isHideMode());

        // A first entry followed by a matching confirmation completes the setup.
        type(setPwd, "123456");
        type(setPwd, "123456");
        assertEquals("123456", AppPrefs.getSecurityPassword());
        assertTrue(AppPrefs.isHideMode());
        assertFalse(AppPrefs.isFirstSetHideModePwd());
        assertTrue(AppPrefs.isShowPswTips());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, aliasState(AliasManager.CALCULATOR_ALIAS));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, aliasState(AliasManager.STARTUP_SPLASH_ALIAS));
        assertTrue(shadowOf(task).isExcludedFromRecents());
        assertTrue(setPwd.isFinishing());

        HideModeUsageActivity usage = next(setPwd, HideModeUsageActivity.class);
        // Jumps straight to the last of the three pages, where complete is pressed.
        usage.viewPager.setCurrentItem(2, false);
        assertEquals(3, usage.viewPager.getAdapter().getItemCount());
        usage.btnComplete.performClick();
        ImportantFuncUsageActivity func = next(usage, ImportantFuncUsageActivity.class);
        assertEquals(3, func.rvFunction.getAdapter().getItemCount());
        func.btnOk.performClick();
        assertTrue(AppPrefs.isReadImportantFuncUsage());
        assertTrue(func.isFinishing());
        // The setup flow finishes its own screens but leaves the main screen running.
        assertFalse(main.isFinishing());
    }
}

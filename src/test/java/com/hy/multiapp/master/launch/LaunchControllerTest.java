/*
 * Drives LaunchController on Robolectric activities to check where a launch goes. From the addon
 * it only returns a result, and with the app's task holding one screen it opens MainActivity. On a
 * hot start with the splash ad enabled, it waits for the ad step before finishing. Helpers build a
 * running activity carrying the hot-start extra, fake one app task holding one activity through
 * the ActivityManager shadow, and read the class of the next activity started. Prefs such as the
 * password, the verified flag and the ad config are set before each controller is built, because
 * the controller reads them.
 */
package com.hy.multiapp.master.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.adconfig.AdConfigInfo;
import com.hy.multiapp.master.m_main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LaunchControllerTest {

    /**
     * setup runs the activity through create to resume. The extra tells the controller whether
     * this is a hot start.
     */
    private static Activity start(boolean hotStart) {
        Intent intent = new Intent().putExtra(LaunchController.HOT_START_EXTRA, hotStart);
        return Robolectric.buildActivity(Activity.class, intent).setup().get();
    }

    /**
     * Registers a single app task that reports one activity, so the controller sees the app's task
     * as holding only one screen.
     */
    private static void oneTaskOfOneActivity() {
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.numActivities = 1;
        shadowOf(task).setTaskInfo(info);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setAppTasks(Collections.singletonList(task));
    }

    private static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started, which lets a test assert that no navigation
        // happened.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void checkCodeAcceptsOnlyTheStoredPasswordAndRemembersIt() {
        AppPrefs.setSecurityPassword("246810");
        LaunchController controller = new LaunchController(start(false));
        // A wrong code must neither pass nor set the verified flag, so the flag is checked before
        // the right code is tried.
        assertFalse(controller.checkCode("123456"));
        assertFalse(AppPrefs.isVerifiedPsw());
        assertTrue(controller.checkCode("246810"));
        assertTrue(AppPrefs.isVerifiedPsw());
    }

    @Test
    public void fromTheAddonItOnlyReturns() {
        Activity activity = Robolectric.buildActivity(Activity.class,
                new Intent().putExtra(LaunchController.FROM_EXT_TO_MAIN_EXTRA, true)).setup().get();
        start(false);
        new LaunchController(activity).handleLaunch();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(null, nextStarted(activity));
    }

    @Test
    public void aloneInTheAppItOpensTheApp() {
        // No app task is faked here, yet the controller still opens MainActivity and finishes
        // itself.
        Activity activity = start(true);
        new LaunchController(activity).handleLaunch();
        assertEquals(MainActivity.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aColdUnlockFinishesTheTaskOverTheApp() {
        start(false);
        Activity activity = start(false);
        // The task is faked after the activities are built and just before handleLaunch reads it.
        oneTaskOfOneActivity();
        new LaunchController(activity).handleLaunch();
        assertEquals(MainActivity.class.getName(), nextStarted(activity));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aHotUnlockAsksForTheSplashAdAndGoesOnWithoutOne() {
        // Turns on the hot splash ad in the stored ad config so that the hot path asks for an ad.
        AppPrefs.saveAdConfig(new Gson().fromJson("{\"hot_splash_enabled\":true}", AdConfigInfo.class));
        start(false);
        Activity activity = start(true);
        oneTaskOfOneActivity();
        new LaunchController(activity).handleLaunch();
        // The ad answer comes through the main looper, so the activity stays open until the looper
        // idles. With no ad, it then finishes.
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());

        // Once the password is marked verified, a hot start finishes right away without idling the
        // looper.
        AppPrefs.setVerifiedPsw(true);
        Activity verified = start(true);
        new LaunchController(verified).handleLaunch();
        assertTrue(verified.isFinishing());
    }

    @Test
    public void goHomeOpensTheLauncher() {
        Activity activity = start(false);
        new LaunchController(activity).goHome();
        Intent home = shadowOf(activity).getNextStartedActivity();
        // goHome sends ACTION_MAIN with CATEGORY_HOME, the intent that the system launcher
        // answers.
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}

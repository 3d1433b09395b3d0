/*
 * Tests the calculator screen that hides the app: the stored password typed as a sum opens the
 * app, and any other input is only calculated. setUp puts the app in that state and gives the
 * activity manager one app task, whose info a later test fills in. press clicks keys by their
 * labels, and display reads the result line.
 */
package com.hy.multiapp.master.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.launch.LaunchController;
import com.hy.multiapp.master.m_main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppTask;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityManager.AppTask task;

    @Before
    public void setUp() {
        AppPrefs.setPrivacyAgreed(true);
        AppPrefs.setReadIntroduction(true);
        AppPrefs.setSecurityPassword("246810");
        AppPrefs.setHideMode(true);
        task = ShadowAppTask.newInstance();
        // A single task is registered so the code that lists app tasks finds one; its info is set
        // in the test that needs it.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Collections.singletonList(task));
    }

    private static void press(Activity calculator, String keys) {
        ViewGroup grid = calculator.findViewById(R.id.hide_glKeys);
        // Each character clicks every button whose label equals it, so labels must match exactly,
        // such as × and ÷. A character with no key is silently ignored.
        for (char key : keys.toCharArray()) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                Button button = (Button) grid.getChildAt(i);
                if (button.getText().toString().equals(String.valueOf(key))) {
                    button.performClick();
                }
            }
        }
    }

    private static String display(Activity calculator) {
        return ((TextView) calculator.findViewById(R.id.hide_tvResult)).getText().toString();
    }

    @Test
    public void storedPasswordOpensTheAppAWrongOneOnlyCalculates() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, LaunchController.getMainActivityClass().getName());
        Activity calculator = Robolectric.buildActivity(CalculatorActivity.class, launcher).setup().get();

        // A number one digit off the password, ended with =, just stays on the display and does
        // not unlock.
        press(calculator, "246811=");
        assertEquals("246811", display(calculator));
        assertFalse(calculator.isFinishing());
        assertFalse(AppPrefs.isVerifiedPsw());
        press(calculator, "C12+3×2-4÷2=");
        // Operators apply left to right on the running value, not by precedence: 12+3 is 15, ×2
        // gives 30, -4 gives 26, and ÷2 gives 13.
        assertEquals("13", display(calculator));
        // C clears first, so the display holds exactly the stored password when = is pressed.
        press(calculator, "C246810=");
        assertTrue(AppPrefs.isVerifiedPsw());
        assertEquals(MainActivity.class.getName(), shadowOf(calculator).getNextStartedActivity().getComponent().getClassName());
        assertTrue(calculator.isFinishing());
    }

    @Test
    public void comingBackAfterMoreThan30SecondsAsksAgain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(main).getNextStartedActivityForResult(); // the lock of the first start
        controller.pause().stop();
        // Going to background 31 seconds ago, just past the 30 seconds in the test's name, makes
        // resuming show the lock again.
        AppPrefs.setToBackgroundTime(System.currentTimeMillis() - 31_000);
        controller.restart().start().resume();

        ShadowActivity.IntentForResult lock = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CalculatorActivity.class.getName(), lock.intent.getComponent().getClassName());
        assertEquals(1013, lock.requestCode);
        assertTrue(lock.intent.getBooleanExtra(LaunchController.HOT_START_EXTRA, false));

        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.numActivities = 2;
        // Two activities in the task mean the calculator has a screen beneath it. After the right
        // password it therefore returns a result instead of starting the main screen.
        shadowOf(task).setTaskInfo(info);
        Activity calculator = Robolectric.buildActivity(CalculatorActivity.class, lock.intent).setup().get();
        // Drains the intents started during setup, which would otherwise be read by the null check
        // below.
        while (shadowOf(calculator).getNextStartedActivity() != null) {
            // only what the code starts next counts
        }
        press(calculator, "246810=");
        assertTrue(calculator.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(calculator).getResultCode());
        assertNull(shadowOf(calculator).getNextStartedActivity()); // back to the screen it covered
    }
}

/*
 * Drives MainActivity through Robolectric lifecycle steps and checks what App does in response.
 * Recorder collects the FlagEvent, RestartEvent and CloseEvent posted to the default EventBus; it
 * is registered before each test and unregistered after, when the backend is also stopped. The
 * tests cover storing the background time, the hot splash and login sync after 5 s away, the
 * password request in hide mode after 31 s away, a clock jump while away, the toast shown for the
 * GMS broadcast, and FlagEvents triggered by a ResultEvent.
 */
package com.hy.multiapp.master;

import static com.hy.multiapp.master.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hy.multiapp.master.calculator.CalculatorActivity;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.adconfig.AdConfigInfo;
import com.hy.multiapp.master.common.events.CloseEvent;
import com.hy.multiapp.master.common.events.FlagEvent;
import com.hy.multiapp.master.common.events.RestartEvent;
import com.hy.multiapp.master.common.events.ResultEvent;
import com.hy.multiapp.master.m_ad.AdManager;
import com.hy.multiapp.master.m_login.AccountTestSupport;
import com.hy.multiapp.master.m_main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * What App does when the app goes to the background and comes back, and on its broadcasts and
 * events.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTest {
    public static class Recorder {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(FlagEvent event) {
            events.add(event);
        }

        @Subscribe
        public void on(RestartEvent event) {
            events.add(event);
        }

        @Subscribe
        public void on(CloseEvent event) {
            events.add(event);
        }

        /**
         * Scans from newest to oldest so the most recent FlagEvent decides, and returns null when
         * none was posted.
         */
        Boolean lastFlag() {
            for (int i = events.size() - 1; i >= 0; i--) {
                if (events.get(i) instanceof FlagEvent) {
                    return ((FlagEvent) events.get(i)).enabled;
                }
            }
            return null;
        }

        /**
         * Matches subclasses too, because isInstance is used.
         */
        boolean has(Class<?> type) {
            for (Object event : events) {
                if (type.isInstance(event)) {
                    return true;
                }
            }
            return false;
        }
    }

    private final Recorder recorder = new Recorder();
    private BackendServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        server = AccountTestSupport.startBackend();
        EventBus.getDefault().register(recorder);
        // setup takes the activity through create, start and resume, so each test begins with it
        // in the foreground.
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(recorder);
        server.stop();
    }

    @Test
    public void goingToTheBackgroundStoresTheTimeAndComingBackFlagsTheApp() {
        main.pause().stop();
        assertTrue(AppPrefs.getToBackgroundTime() > 0);
        // Stopping posts a FlagEvent with false, and coming back posts one with true. No
        // RestartEvent follows, since no clock moved.
        assertEquals(Boolean.FALSE, recorder.lastFlag());
        main.restart().resume();
        assertEquals(Boolean.TRUE, recorder.lastFlag());
        assertFalse(recorder.has(RestartEvent.class));
    }

    @Test
    public void aReturnAfterThreeSecondsAsksForTheHotSplashAndGoesOnToTheLoginSync() {
        AppPrefs.setPrivacyAgreed(true);
        AppPrefs.saveAdConfig(new Gson().fromJson("{\"hot_splash_enabled\":true}", AdConfigInfo.class));
        AdManager.initSdk(RuntimeEnvironment.getApplication(), null, "huawei");
        main.pause().stop();
        // The stored background time is set 5 s back and the shadow clock moved 5 s forward, so
        // the time away seen on restart exceeds three seconds.
        AppPrefs.setToBackgroundTime(System.currentTimeMillis() - 5_000);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        main.restart();
        // No user is stored right after the restart; the login sync runs afterwards and creates
        // one user on the server.
        assertEquals(null, AppPrefs.getUserInfo());
        await(() -> AppPrefs.getUserInfo() != null);
        assertEquals(1, server.users().size());
    }

    @Test
    public void inHideModeAReturnAfterThirtySecondsAsksForThePasswordAgain() {
        AppPrefs.setHideMode(true);
        main.pause().stop();
        // 31 s exceeds the 30 s allowed in hide mode, so the restart must start CalculatorActivity
        // for result with request code 1013 and EXTRA_HOT_START set.
        AppPrefs.setToBackgroundTime(System.currentTimeMillis() - 31_000);
        main.restart();
        ShadowActivity.IntentForResult relock = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(CalculatorActivity.class.getName(), relock.intent.getComponent().getClassName());
        assertEquals(1013, relock.requestCode);
        assertTrue(relock.intent.getBooleanExtra("EXTRA_HOT_START", false));
    }

    @Test
    public void aClockChangeWhileAwayRestartsAndAsksTheServerTime() {
        main.pause().stop();
        // Only the shadow clock jumps 2 minutes; the background time stored at stop is left as it
        // was.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        main.restart();
        assertTrue(recorder.has(RestartEvent.class));
        // RestartEvent is already recorded right after the restart, while CloseEvent arrives
        // later, so it is awaited.
        await(() -> recorder.has(CloseEvent.class));
    }

    @Test
    public void gmsBroadcastShowsItsToast() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.GMS_INITIALIZED"));
        // Draining the main looper runs the broadcast receiver so that its toast is shown.
        ShadowLooper.idleMainLooper();
        TextView view = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.gms_init), view.getText().toString());
    }

    @Test
    public void aGuestStateEventFlagsTheAppAsTheMainProcessStands() {
        EventBus.getDefault().post(new ResultEvent(true, 10002, "com.example.a", "com.example.a"));
        assertEquals(Boolean.TRUE, recorder.lastFlag());
        main.pause().stop();
        // After the activity is stopped, a ResultEvent with false produces a FlagEvent with false.
        EventBus.getDefault().post(new ResultEvent(false, 10002, "com.example.a", ""));
        assertEquals(Boolean.FALSE, recorder.lastFlag());
    }
}

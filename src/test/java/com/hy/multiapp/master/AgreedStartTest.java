/*
 * Runs under AgreedApp, so each test starts with the privacy agreement stored and the API base URL
 * pointing at a fresh BackendServer, which tearDown stops. The first test waits for the event log
 * and the ad SDK. It then checks that one device was registered, that the cloud config was stored,
 * parsed into three packages and its file closed, and that the ad config enables the hot splash.
 * The second test reads the ad SDK's private channel by reflection and forces a new start by
 * clearing EventLog.mIsInit and posting a NotifyEvent. This shows the referrer served by the
 * backend being taken up, and the app's own channel being used once the backend is stopped.
 */
package com.hy.multiapp.master;

import static com.hy.multiapp.master.TestSupport.await;
import static com.hy.multiapp.master.TestSupport.openDescriptors;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hy.lib_statistics.EventLog;
import com.hy.multiapp.master.common.AppEnv;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.adconfig.AdConfigManager;
import com.hy.multiapp.master.common.cloudconfig.CloudConfigManager;
import com.hy.multiapp.master.common.events.NotifyEvent;
import com.hy.multiapp.master.m_ad.AdManager;
import com.pksmo.lib_ads.AdsManager;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * A start with the privacy agreement given: event log, ad SDK, cloud config and ad config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AgreedApp.class)
public class AgreedStartTest {

    @After
    public void tearDown() {
        // The server is held in AgreedApp's static field, set when the test application's onCreate
        // runs.
        AgreedApp.server.stop();
    }

    @Test
    public void startInitialisesTheEventLogAndFetchesBothConfigs() throws Exception {
        await(() -> EventLog.mIsInit && AdManager.isSdkReady());
        // Exactly one device must be registered with the backend during start.
        assertEquals(1, AgreedApp.server.devices().size());

        await(() -> AppPrefs.getCloudCfgCryptString() != null);
        assertEquals(Arrays.asList("com.tencent.mm", "com.tencent.mobileqq", "com.ss.android.ugc.aweme"),
                CloudConfigManager.getClonePkgList());
        String app = RuntimeEnvironment.getApplication().getPackageName();
        File config = new File(RuntimeEnvironment.getApplication().getFilesDir(), "hy_cloudconfig/" + app + ".dat");
        assertEquals(0, openDescriptors(config)); // read back and closed

        await(() -> AppPrefs.getAdConfig() != null);
        assertTrue(AdConfigManager.getConfig().isHot_splash_enabled());
    }

    /** The channel the ad SDK was set up with: the referrer when there is one, else the app's. */
    private static String adChannel() {
        try {
            // channel is a private field of the AdsManager singleton. Reflection errors are
            // rethrown unchecked so the helper can be called inside await's lambdas.
            Field channel = AdsManager.class.getDeclaredField("channel");
            channel.setAccessible(true);
            return (String) channel.get(AdsManager.GetInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theAdSdkGetsTheServedReferrerAndNoneWhenTheLogHostIsDown() {
        await(() -> EventLog.mIsInit && AdManager.isSdkReady());
        assertEquals(AppEnv.getChannel(), adChannel()); // the log server knows no referrer yet

        // Only one device record exists, so setting its referrer here decides what the next start
        // of the event log receives.
        AgreedApp.server.devices().values().iterator().next().referrer = "ref-7";
        // Clearing the flag and posting NotifyEvent makes the app set up the event log and ad SDK
        // again.
        EventLog.mIsInit = false;
        EventBus.getDefault().post(new NotifyEvent());
        await(() -> "ref-7".equals(adChannel()));

        AgreedApp.server.stop();
        EventLog.mIsInit = false;
        EventBus.getDefault().post(new NotifyEvent());
        // Waits for the channel to change away from ref-7, then requires it to be the app's own
        // channel.
        await(() -> adChannel() != null && !"ref-7".equals(adChannel()));
        assertEquals(AppEnv.getChannel(), adChannel());
    }
}

/*
 * Robolectric test of EventLog initialisation and postbacks against a local backend server.
 * Results from the callback are gathered in a list, and await polls it while running the main
 * looper. The first init points its host at a dead port and must fail; the second uses the server
 * as host and must succeed with the device's monitor key. A postback event sent with manualPost
 * must then arrive at the server.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hy.lib_statistics.EventLog;
import com.hy.lib_statistics.IFinishPostCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventLogTest {
    private final List<String> results = new ArrayList<>();

    /**
     * Polls every 5 ms for up to 10 s, running queued main-looper tasks each time so callbacks
     * posted there are delivered, then asserts the exact count so that extra results also fail the
     * test.
     */
    private void await(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (results.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, results.size());
    }

    private void init(String url, String host) {
        EventLog.init(RuntimeEnvironment.getApplication(), url, "dev-9", "p", "ch9", "app", "secret", host, "2.0.9",
                new IFinishPostCallback() {
                    @Override
                    public void onInitResult(boolean success, String result) {
                        results.add("init " + success + " " + result);
                    }

                    @Override
                    public void onPostSuccess(String result) {
                        results.add("post");
                    }
                });
    }

    @Test
    public void initReportsEitherWayAndPostbacksReachTheServer() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            // EventLog keeps static state across tests in the process, so init is reset first.
            EventLog.mIsInit = false;
            // Port 1 on localhost has no listener, so connections there fail quickly.
            String dead = "http://127.0.0.1:1/";
            init(server.baseUrl(), dead); // host wins over url when set
            await(1);
            assertEquals("init false null", results.get(0)); // a failure has no referrer
            assertFalse(EventLog.mIsInit);

            init(dead, server.baseUrl());
            await(2);
            // A successful init reports an empty result string, unlike the null sent on failure.
            assertEquals("init true ", results.get(1));
            assertTrue(EventLog.mIsInit);
            // The key the client keeps must be the one the server stored for device "dev-9".
            assertEquals(server.devices().get("dev-9").monitor_key, EventLog.getMonitorKey());

            EventLog.addPostbackLogEvent("pb_app_register", 1L);
            EventLog.manualPost();
            await(3);
            // The server records exactly one event for the device, the pb_app_register postback.
            assertEquals(1, server.devices().get("dev-9").events.size());
        } finally {
            server.stop();
        }
    }
}

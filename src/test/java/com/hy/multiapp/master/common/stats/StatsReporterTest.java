/*
 * Checks that each stats event reaches a local BackendServer as its own upload. The test points
 * the API base URL at the in-process server, reports one package launch and one search event, and
 * calls upload with an empty list. It then polls the main looper until two uploads arrive. Each
 * upload body is JSON: fields a to d carry the user (empty with nobody signed in), the app version
 * string, the platform and the package name, and the e array holds exactly one event with time d,
 * name b and params c.
 */
package com.hy.multiapp.master.common.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hy.multiapp.master.common.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {

    @Test
    public void eachEventGoesToTheStatsHostAsOneDataReport() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            // Without this, the reports would go to the configured host instead of the test
            // server.
            AppPrefs.saveString(AppPrefs.Keys.API_BASE_URL, server.baseUrl());
            long before = System.currentTimeMillis();
            StatsReporter.reportPackage(StatsReporter.GAME_LAUNCH, "com.example.game");
            StatsReporter.addEvent(StatsReporter.EP_SEARCH, new StatsReporter.ParamBuilder().putInt("n", 2).toString());
            // The exact count of two checked below shows that this call adds no third upload.
            StatsReporter.uploadEvents(new ArrayList<>()); // nothing to send

            // Reports are delivered asynchronously. The loop idles the main looper so posted work
            // runs, and it gives up after 10 seconds so a lost report fails on the count instead
            // of hanging.
            long end = System.currentTimeMillis() + 10_000;
            while (server.stats().size() < 2 && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(5);
            }
            // The extra wait gives an unexpected third upload time to arrive before the count is
            // checked.
            Thread.sleep(200);
            assertEquals(2, server.stats().size());
            // Events are keyed by name because the two uploads may arrive in either order.
            Map<String, JsonObject> byName = new HashMap<>();
            for (String data : server.stats()) {
                JsonObject report = JsonParser.parseString(data).getAsJsonObject();
                assertEquals("", report.get("a").getAsString()); // no user signed in
                assertEquals("2.0.9", report.get("b").getAsString());
                assertEquals("android", report.get("c").getAsString());
                assertEquals(RuntimeEnvironment.getApplication().getPackageName(), report.get("d").getAsString());
                JsonArray events = report.getAsJsonArray("e");
                assertEquals(1, events.size());
                JsonObject event = events.get(0).getAsJsonObject();
                // The event time is compared with the time taken before the first report, so it
                // must be wall-clock milliseconds at or after reporting.
                assertTrue(event.get("d").getAsLong() >= before);
                byName.put(event.get("b").getAsString(), event);
            }
            // c is a JSON string, not an object: the package goes under pkg, and putInt writes 2
            // as a number, not as text.
            assertEquals("{\"pkg\":\"com.example.game\"}", byName.get("game_launch").get("c").getAsString());
            assertEquals("{\"n\":2}", byName.get("ep_search").get("c").getAsString());
        } finally {
            server.stop();
        }
    }
}

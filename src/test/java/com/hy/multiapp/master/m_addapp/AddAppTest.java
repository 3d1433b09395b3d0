/*
 * End-to-end tests of adding apps into the virtual space. Each test opens MainActivity, taps an
 * add area, and drives the add-app, batch-add and installing screens against a local BackendServer
 * that serves recommended apps and APK files. Four apps are installed on the device before each
 * test, and the add list shows them under letter headers, with server recommends in the first
 * section. Picking an app starts AppInstallingActivity, which installs into VirtualCore under user
 * 0 for the plain add area or under user 1 for the new-device area. The main screen then shows the
 * app after a resume. The last test leaves a request unanswered and closes the screen while it is
 * in flight.
 */
package com.hy.multiapp.master.m_addapp;

import static com.hy.multiapp.master.m_main.TestApps.content;
import static com.hy.multiapp.master.m_main.TestApps.findTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.widget.SideBarView;
import com.hy.multiapp.master.m_addapp.bean.RecommendAppItem;
import com.hy.multiapp.master.m_addapp.section.AppSectionAdapter;
import com.hy.multiapp.master.m_addapp.section.SectionItem;
import com.hy.multiapp.master.m_main.MainActivity;
import com.hy.multiapp.master.m_main.TestApps;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstalledAppInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AddAppTest {
    /** Tests of this JVM so far; the clock starts anew with each test, the app's memory doesn't. */
    private static int runs;
    private BackendServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // the recommend list is kept 3 minutes in memory: each test starts a day later than the
        // one before, so a list that an earlier test left there has expired
        ShadowSystemClock.advanceBy(Duration.ofDays(++runs));
        // A fresh server per test keeps recommend lists and files from carrying over between
        // tests; tearDown stops it.
        server = BackendServer.start();
        AppPrefs.saveString(AppPrefs.Keys.API_BASE_URL, server.baseUrl());
        // Their labels fall under A, C, W and # in the sorted list, so one letter section holds
        // each.
        TestApps.installOnDevice("com.example.chat", "Chat");
        TestApps.installOnDevice("com.example.alarm", "Alarm");
        TestApps.installOnDevice("com.example.wechat", "微信");
        TestApps.installOnDevice("com.example.pass", "1Password");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A recommended app of the add-app scene (type 0) on the server. */
    private void recommend(String packageName, String name, String url) {
        // Each entry becomes a field of an agent the server returns; down_url is where a tap on
        // the recommend downloads the APK from.
        Map<String, Object> agent = new LinkedHashMap<>();
        agent.put("type", 0);
        agent.put("package_name", packageName);
        agent.put("app_name", name);
        agent.put("version", 3);
        agent.put("is_install", 0);
        agent.put("down_url", url);
        server.agents().add(agent);
    }

    /** From the start: the main screen, then the add-app screen of the given add area. */
    private AddAppActivity openAddApp(String areaText) throws Exception {
        // main is kept in the field so tests can pause and resume it later and check that the
        // added app shows up.
        main = TestApps.startMain();
        TestApps.settle();
        TestApps.click(content(main.get()), areaText);
        // The add screen is built from the intent that MainActivity started, so the extras of the
        // tapped area reach it.
        return Robolectric.buildActivity(AddAppActivity.class, TestApps.nextStarted(AddAppActivity.class.getName())).setup().get();
    }

    private static List<SectionItem> shown(Activity screen) {
        RecyclerView rvApp = screen.findViewById(R.id.rvApp);
        // Before the list view exists this returns an empty list, which lets waitFor poll from the
        // start.
        return rvApp == null ? new ArrayList<>() : ((AppSectionAdapter) rvApp.getAdapter()).getData();
    }

    /** "key:name,name" per content row, in list order; headers must precede their rows. */
    private static List<String> sections(Activity screen) {
        List<String> rows = new ArrayList<>();
        List<SectionItem> items = shown(screen);
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isHeader()) {
                // A content row at index 0 would throw here, so a list must open with a header.
                assertTrue(items.get(i - 1).isHeader());
                // Each content row holds the apps of one section and is keyed by the section's
                // value, such as a letter.
                StringBuilder row = new StringBuilder(items.get(i).getSection().getValue()).append(':');
                for (RecommendAppItem app : items.get(i).getApps()) {
                    // Recommended apps show their server name, and device apps show their label.
                    row.append(app.recommendData != null ? app.recommendData.app_name : app.name).append(',');
                }
                // Drops the trailing comma.
                rows.add(row.substring(0, row.length() - 1));
            }
        }
        return rows;
    }

    private static void tap(Activity screen, String label) {
        TestApps.click(content(screen), label);
    }

    private static AppInstallingActivity install() throws Exception {
        // Builds the installing screen from the intent the picker started, then waits for it to
        // finish itself once installing is done.
        AppInstallingActivity installing = Robolectric.buildActivity(AppInstallingActivity.class,
                TestApps.nextStarted(AppInstallingActivity.class.getName())).setup().get();
        TestApps.waitFor(installing::isFinishing);
        return installing;
    }

    @Test
    public void addsAPickedAppGroupedByLetterWithRecommendsOnTopAndSearch() throws Exception {
        recommend("com.example.notes", "Notes", server.putFile("notes.apk", new byte[]{1}, false));
        AddAppActivity add = openAddApp("添加应用");
        // The recommend list loads from the server asynchronously, so the test waits for five
        // rows: one recommend section and four letter sections.
        TestApps.waitFor(() -> sections(add).size() == 5);
        // SideBarView.LETTERS[0] is the key of the recommend section, which comes first.
        assertEquals(List.of(SideBarView.LETTERS[0] + ":Notes", "A:Alarm", "C:Chat", "W:微信", "#:1Password"), sections(add));

        EditText search = add.findViewById(R.id.edtSearch);
        // Search ignores case: CHA matches Chat and nothing else.
        search.setText("CHA");
        assertEquals(List.of("C:Chat"), sections(add));
        // Clearing the search brings back all five rows.
        add.findViewById(R.id.ivDeleteSearch).performClick();
        assertEquals(5, sections(add).size());

        tap(add, "Chat");
        AppInstallingActivity installing = install();
        assertEquals("Chat", ((TextView) installing.findViewById(R.id.tvAppName)).getText().toString());
        assertTrue(add.isFinishing());
        // The plain add area installs the app for user 0 only.
        assertTrue(VirtualCore.get().isAppInstalledAsUser(0, "com.example.chat"));
        assertFalse(VirtualCore.get().isAppInstalledAsUser(1, "com.example.chat"));

        // Pausing and resuming the main screen makes it show the newly installed app.
        main.pause().resume();
        TestApps.settle();
        assertEquals(1, findTexts(content(main.get()), "Chat").size());
    }

    @Test
    public void batchAddsEachSelectedAppToANewDevice() throws Exception {
        AddAppActivity add = openAddApp("添加新的虚拟设备");
        add.findViewById(R.id.tvAddBatch).performClick();
        BatchAddAppActivity batch = Robolectric.buildActivity(BatchAddAppActivity.class,
                TestApps.nextStarted(BatchAddAppActivity.class.getName())).setup().get();
        // Only four rows appear because no recommend is served in this test.
        TestApps.waitFor(() -> sections(batch).size() == 4);
        tap(batch, "Alarm");
        tap(batch, "微信");
        tap(batch, "Chat");
        // A second tap on Chat deselects it, so only Alarm and the Chinese-named app get added.
        tap(batch, "Chat");
        batch.findViewById(R.id.btnBatchAdd).performClick();
        install();

        List<String> added = new ArrayList<>();
        for (InstalledAppInfo info : VirtualCore.get().getInstalledApps()) {
            // Every batch app is installed under user 1, the new device.
            assertEquals(1, info.getInstalledUsers()[0]);
            added.add(info.packageName);
        }
        // Chat is missing because it was deselected.
        assertEquals(List.of("com.example.alarm", "com.example.wechat"), added);
        main.pause().resume();
        TestApps.settle();
        // The heading of the new device appears once on the main screen.
        assertEquals(1, findTexts(content(main.get()), "2. 虚拟设备").size());
        assertEquals(1, findTexts(content(main.get()), "微信").size());
    }

    @Test
    public void recommendedAppIsDownloadedAndAddedAndAFailedDownloadAddsNothing() throws Exception {
        // putFile serves these bytes at the returned URL; lost.apk is never put, so its download
        // fails.
        recommend("com.example.notes", "Notes", server.putFile("notes.apk", "apk".getBytes(StandardCharsets.UTF_8), false));
        recommend("com.example.lost", "Lost", server.baseUrl() + "/files/lost.apk");
        AddAppActivity add = openAddApp("添加应用");
        TestApps.waitFor(() -> sections(add).size() == 5);

        tap(add, "Lost");
        // The failed download shows a toast and starts no installing screen.
        TestApps.waitFor(() -> "下载失败".equals(TestApps.lastToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(VirtualCore.get().isAppInstalled("com.example.lost"));

        tap(add, "Notes");
        install();
        InstalledAppInfo notes = VirtualCore.get().getInstalledApps().get(0);
        assertEquals("com.example.notes", notes.packageName);
        assertEquals(0, notes.getInstalledUsers()[0]);
        // The installed APK holds exactly the bytes the server sent, so the download was saved
        // unchanged.
        assertEquals("apk", new String(java.nio.file.Files.readAllBytes(new File(notes.apkPath).toPath()), StandardCharsets.UTF_8));
        main.pause().resume();
        TestApps.settle();
        // On the main screen this app is found by its package name.
        assertEquals(1, findTexts(content(main.get()), "com.example.notes").size());
    }

    @Test
    public void closingTheScreenBeforeTheServerAnswersIsHarmless() throws Exception {
        // The socket is bound but never replies, so a request to it connects and then hangs until
        // the socket is closed.
        try (ServerSocket silent = new ServerSocket(0)) {
            AppPrefs.saveString(AppPrefs.Keys.API_BASE_URL, "http://127.0.0.1:" + silent.getLocalPort());
            main = TestApps.startMain();
            ActivityController<AddAppActivity> add = Robolectric.buildActivity(AddAppActivity.class).setup();
            // Four rows come from device apps alone while the recommend request still waits on the
            // socket.
            TestApps.waitFor(() -> sections(add.get()).size() == 4);
            // accept returns once the screen's request has connected, so the screen is destroyed
            // with the request still in flight.
            Socket request = silent.accept();
            add.pause().stop().destroy();
            // Closing the socket makes the pending request fail after the screen is gone.
            request.close();
            // the failure reaches the closed page's callback within about a second
            for (int i = 0; i < 40; i++) {
                Thread.sleep(25);
                // The test passes if none of these 40 looper rounds, about a second in all,
                // throws.
                TestApps.settle();
            }
        }
    }
}

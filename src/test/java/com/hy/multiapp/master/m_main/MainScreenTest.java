/*
 * Tests the main screen built from VirtualCore's per-user installs: the function tiles, one row
 * per virtual device, app tiles that open or pin a copy, and renaming a row. Each test puts fake
 * launchable packages on the Robolectric device with TestApps.installOnDevice. It then copies them
 * into numbered users with installPackageAsUser and starts MainActivity through the splash with
 * TestApps.startMain. settle runs the main looper so the lists are laid out before views are
 * looked up by their text. Taps go to the nearest clickable ancestor of a label, and launches are
 * read as the next started activity.
 */
package com.hy.multiapp.master.m_main;

import static com.hy.multiapp.master.m_main.TestApps.content;
import static com.hy.multiapp.master.m_main.TestApps.findTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.hy.multiapp.master.R;

import com.hy.multiapp.master.m_hide.HideModeGuideActivity;
import com.hy.multiapp.master.m_setting.SettingActivity;
import com.hy.multiapp.master.m_shortcut.AppShortcutManager;
import com.hy.multiapp.master.m_shortcut.VappShortcutEntryActivity;
import com.hy.multiapp.master.m_switchicon.SwitchIconActivity;
import com.hy.multiapp.master.user.UserActivity;
import com.lody.virtual.client.core.VirtualCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MainScreenTest {

    @Test
    public void listsFunctionTilesAndOneRowPerUserId() throws Exception {
        // User 1 gets Chat; user 2 gets Maps and Chat; user 0 gets nothing.
        TestApps.installOnDevice("com.example.chat", "Chat");
        TestApps.installOnDevice("com.example.maps", "Maps");
        VirtualCore.get().installPackageAsUser(1, "com.example.chat", null);
        VirtualCore.get().installPackageAsUser(2, "com.example.maps", null);
        VirtualCore.get().installPackageAsUser(2, "com.example.chat", null);

        MainActivity main = TestApps.startMain().get();
        TestApps.settle();
        View root = content(main);
        assertEquals(1, findTexts(root, "隐藏模式").size());
        assertEquals(1, findTexts(root, "使用说明").size());
        // User ids 0, 1 and 2 appear as rows numbered 1. to 3., so the row count follows the
        // highest user id in use, not the number of installs.
        assertEquals(1, findTexts(root, "1. 虚拟设备").size());
        assertEquals(1, findTexts(root, "2. 虚拟设备").size());
        assertEquals(1, findTexts(root, "3. 虚拟设备").size());
        // Chat is installed in two users, so it shows two tiles.
        assertEquals(2, findTexts(root, "Chat").size());
        assertEquals(1, findTexts(root, "Maps").size());
        // each device row has its add area, the empty one (user 0) included
        assertEquals(3, findTexts(root, "添加应用").size());
    }

    @Test
    public void functionTilesOpenTheirScreens() throws Exception {
        MainActivity main = TestApps.startMain().get();
        TestApps.settle();
        // Pairs each tile label with the activity class its click must start; the loop takes the
        // next started activity after each click, so the order of pairs doesn't matter.
        String[][] routes = {
                {"隐藏模式", HideModeGuideActivity.class.getName()},
                {"设置", SettingActivity.class.getName()},
                {"切换图标", SwitchIconActivity.class.getName()},
                {"会员", UserActivity.class.getName()},
        };
        for (String[] route : routes) {
            tile(main, route[0]).performClick();
            assertEquals(route[1], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * The label's TextView itself may have no click listener, so the click goes to its nearest
     * ancestor that has one.
     */
    private static View tile(MainActivity main, String label) {
        return TestApps.clickable(content(main), label);
    }

    @Test
    public void tapOpensTheCopyAndRedrawsItsTile() throws Exception {
        TestApps.installOnDevice("com.example.chat", "Chat");
        TestApps.installOnDevice("com.example.maps", "Maps");
        // Chat goes to user 0 and Maps to user 1, so each has a single tile to tap.
        VirtualCore.get().installPackageAsUser(0, "com.example.chat", null);
        VirtualCore.get().installPackageAsUser(1, "com.example.maps", null);
        MainActivity main = TestApps.startMain().get();
        TestApps.settle();

        TestApps.click(content(main), "Maps");
        // The copy is opened through the launcher activity that installOnDevice registered, here
        // com.example.maps.MainActivity.
        Intent opened = TestApps.nextStarted("com.example.maps.MainActivity");
        assertEquals("com.example.maps", opened.getComponent().getPackageName());
        // Alpha 1 is how a tile looks when it can be opened; the Chat check below waits for an
        // alpha below 1.
        assertEquals(1f, tile(main, "Maps").getAlpha(), 0f);

        // Chat is gone from the device while the screen shows it: the tap opens nothing and the
        // toggle callback redraws the tile as one that can't be opened.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.chat");
        TestApps.click(content(main), "Chat");
        TestApps.waitFor(() -> tile(main, "Chat").getAlpha() < 1f);
        // Nothing was started at application level by the tap on the deleted app.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void longPressPinsAShortcutThatOpensTheCopy() throws Exception {
        TestApps.installOnDevice("com.example.maps", "Maps");
        VirtualCore.get().installPackageAsUser(1, "com.example.maps", null);
        MainActivity main = TestApps.startMain().get();
        TestApps.settle();

        // A long press pins a shortcut for the copy in user 1 only, as the two hasShortcut checks
        // show.
        tile(main, "Maps").performLongClick();
        TestApps.settle();
        assertEquals("已添加到桌面", TestApps.lastToast());
        assertTrue(new AppShortcutManager(main).hasShortcut(1, "com.example.maps"));
        assertTrue(!new AppShortcutManager(main).hasShortcut(0, "com.example.maps"));

        Application app = RuntimeEnvironment.getApplication();
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        // The pinned id joins user id and package with an underscore: user 1 and com.example.maps
        // give 1_com.example.maps.
        assertEquals("1_com.example.maps", pinned.get(0).getId());
        Intent shortcut = pinned.get(0).getIntent();
        assertEquals(VappShortcutEntryActivity.class.getName(), shortcut.getComponent().getClassName());
        // Only create is run: the entry activity finishes at once and starts the copy's launcher
        // activity.
        VappShortcutEntryActivity entry = Robolectric.buildActivity(VappShortcutEntryActivity.class, shortcut).create().get();
        assertTrue(entry.isFinishing());
        TestApps.nextStarted("com.example.maps.MainActivity");
    }

    @Test
    public void moreButtonRenamesADeviceAndTheNameOutlivesTheScreen() throws Exception {
        TestApps.installOnDevice("com.example.maps", "Maps");
        VirtualCore.get().installPackageAsUser(1, "com.example.maps", null);
        ActivityController<MainActivity> main = TestApps.startMain();
        TestApps.settle();
        // Each rename is checked by the row label it leaves: "1. 虚拟设备" renamed to 工作 becomes "1.
        // 工作".
        rename(main.get(), "1. 虚拟设备", "工作");
        rename(main.get(), "2. 虚拟设备", "游戏");
        rename(main.get(), "1. 工作", "  "); // an empty entry changes nothing
        assertEquals(1, findTexts(content(main.get()), "1. 工作").size());
        assertEquals(1, findTexts(content(main.get()), "2. 游戏").size());

        // The activity is fully destroyed and a new one started, so names found afterwards were
        // kept outside the activity.
        main.pause().stop().destroy();
        MainActivity again = TestApps.startMain().get();
        TestApps.settle();
        assertEquals(1, findTexts(content(again), "1. 工作").size());
        assertEquals(1, findTexts(content(again), "2. 游戏").size());
    }

    /** Taps the row's more button, picks the menu's rename entry and confirms name in its dialog. */
    private static void rename(MainActivity main, String row, String name) {
        // The more button is a sibling of the row title, so it is looked up from the title's
        // parent.
        View title = findTexts(content(main), row).get(0);
        ((View) title.getParent()).findViewById(R.id.iv_more).performClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertEquals("重命名", menu.getItem(0).getTitle().toString());
        // Runs the menu's first item as if it were chosen, which opens the rename dialog.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The edit field is the first child of the AlertDialog's custom view area.
        EditText input = (EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        // The field starts with the name without its three-character number prefix: "1. 虚拟设备"
        // gives 虚拟设备.
        assertEquals(row.substring(3), input.getText().toString());
        input.setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApps.settle();
    }
}

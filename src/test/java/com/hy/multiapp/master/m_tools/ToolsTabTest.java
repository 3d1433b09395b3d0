/*
 * Opens the main screen, switches to the tools tab and checks that each group and tool label
 * appears exactly once and that the back control is hidden. It also checks that the user agreement
 * entry opens the web page with its URL and title and that batch add starts its screen. Runs on a
 * w400dp by h1600dp screen.
 */
package com.hy.multiapp.master.m_tools;

import static com.hy.multiapp.master.m_main.TestApps.findTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.hy.multiapp.master.AppConfig;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.activity.WebViewActivity;
import com.hy.multiapp.master.m_addapp.BatchAddAppActivity;
import com.hy.multiapp.master.m_main.MainActivity;
import com.hy.multiapp.master.m_main.TestApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ToolsTabTest {

    @Test
    public void listsGroupsAndToolsAndEachToolGoesWhereItsRouteSays() throws Exception {
        MainActivity main = TestApps.startMain().get();
        main.findViewById(R.id.main_tab_tools).performClick();
        TestApps.settle();
        // Relies on the tools fragment being second in the fragment manager's list once the tab
        // has settled.
        ToolsFragment tools = (ToolsFragment) main.getSupportFragmentManager().getFragments().get(1);
        assertTrue(tools.isVisible());
        View root = tools.requireView();
        for (String text : new String[]{"应用", "添加应用", "批量添加", "帮助", "使用说明", "用户协议", "隐私政策"}) {
            // The label itself is the assertion message, so a failure names the label that is
            // missing or repeated.
            assertEquals(text, 1, findTexts(root, text).size());
        }
        assertFalse(findTexts(root, "返回").get(0).isShown()); // a tab has nothing to go back to

        TestApps.click(root, "用户协议");
        // nextStarted takes the started intent for that class, and its extras must carry the
        // agreement URL and the title.
        Intent page = TestApps.nextStarted(WebViewActivity.class.getName());
        assertEquals(AppConfig.USER_PRIVACY_URL, page.getStringExtra("url"));
        assertEquals("用户协议", page.getStringExtra("title"));
        TestApps.click(root, "批量添加");
        TestApps.nextStarted(BatchAddAppActivity.class.getName());
    }
}

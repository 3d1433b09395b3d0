/*
 * Tests the page that pairs a Baidu search box with tabbed Baidu content. Search trims the typed
 * words, opens WebViewActivity with the URL-encoded query, and logs a BdSearch event through
 * MobclickAgent. A flag in AppPrefs controls the password tip. Two tabs switch a ViewPager2
 * between a fragment holding a CpuAdView and a native list that stays empty while no content is
 * loaded. BaiduCpuUtil.buildCpuUrl adds the device ids it can read to the content URL, and the
 * last test forces an older SDK_INT to see the IMEI added.
 */
package com.hy.multiapp.master.m_contentalliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.baidu.mobads.sdk.api.CpuAdView;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.activity.WebViewActivity;
import com.hy.multiapp.master.m_contentalliance.baidu.BaiduCpuAdFragment;
import com.hy.multiapp.master.m_contentalliance.baidu.BaiduCpuUtil;
import com.hy.multiapp.master.m_contentalliance.baidu.BaiduImplCpuActivity;
import com.hy.multiapp.master.m_contentalliance.baidu.BaiduNativeCpuAdFragment;
import com.hy.multiapp.libencryptor.EncryptUtil;
import com.umeng.analytics.MobclickAgent;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The Baidu search and content page, reached from the main screen's Baidu tile.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduImplCpuActivityTest {

    /**
     * Each call builds a new page through create to resume, so a second call shows what a fresh
     * page reads from the stored prefs.
     */
    private static BaiduImplCpuActivity open() {
        return Robolectric.buildActivity(BaiduImplCpuActivity.class).setup().get();
    }

    @Test
    public void searchOpensTheSearchPageWithTheTypedWord() {
        BaiduImplCpuActivity page = open();
        EditText input = page.findViewById(R.id.edtSearch);
        page.findViewById(R.id.tvSearch).performClick();
        assertNull(shadowOf(page).getNextStartedActivity()); // nothing typed, nothing searched

        // The outer spaces are trimmed but the inner one stays: it is encoded as %20 in the url,
        // and the words are percent-encoded as UTF-8.
        input.setText(" 天气 预报 ");
        page.findViewById(R.id.tvSearch).performClick();
        Intent search = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("https://m.baidu.com/from=YOUR_BAIDU_FROM_ID/s?word=%E5%A4%A9%E6%B0%94%20%E9%A2%84%E6%8A%A5",
                search.getStringExtra("url"));
        assertEquals("天气 预报", search.getStringExtra("title"));
        List<MobclickAgent.Event> events = MobclickAgent.getEvents();
        // The last recorded event is the search just made.
        MobclickAgent.Event logged = events.get(events.size() - 1);
        assertEquals("BdSearch", logged.id);
        assertEquals("天气 预报", logged.attributes.get("wd"));

        // The clear icon empties the search box.
        page.findViewById(R.id.ivClear).performClick();
        assertEquals("", input.getText().toString());
    }

    @Test
    public void passwordTipShowsUntilClosedThenStaysClosed() {
        AppPrefs.setShowPswTips(true); // as the hide-mode password setup leaves it
        BaiduImplCpuActivity page = open();
        View tip = page.findViewById(R.id.cardPwdHintArea);
        assertEquals(View.VISIBLE, tip.getVisibility());

        page.findViewById(R.id.iv_psw_close).performClick();
        assertEquals(View.GONE, tip.getVisibility());
        // A new page reads the stored flag, so closing the tip must have cleared that flag in
        // AppPrefs.
        assertEquals(View.GONE, open().findViewById(R.id.cardPwdHintArea).getVisibility());
    }

    @Test
    public void tabsSwitchBetweenTheContentPagesThatStayEmptyWithoutContent() {
        BaiduImplCpuActivity page = open();
        // Idling lets the pager attach its fragments before they are looked up.
        ShadowLooper.idleMainLooper();
        ViewPager2 pager = page.findViewById(R.id.vpContent);
        CommonNavigator tabs = (CommonNavigator) ((MagicIndicator) page.findViewById(R.id.tabsContent)).getNavigator();
        // The tab titles are text views, so their text color shows which tab is selected.
        TextView first = (TextView) tabs.getPagerTitleView(0);
        TextView second = (TextView) tabs.getPagerTitleView(1);
        assertEquals("推荐", first.getText().toString());
        int selected = page.getResources().getColor(R.color.colorPrimary);
        assertEquals(selected, first.getCurrentTextColor());

        // ViewPager2's FragmentStateAdapter tags each fragment "f" plus its item id, so f0 belongs
        // to the first tab.
        Fragment cpu = page.getSupportFragmentManager().findFragmentByTag("f0");
        assertTrue(cpu instanceof BaiduCpuAdFragment);
        RelativeLayout container = cpu.requireView().findViewById(R.id.rvCpuViewContainer);
        // The first tab hosts the CpuAdView as the first child of its container.
        assertTrue(container.getChildAt(0) instanceof CpuAdView);

        // Clicking the second title moves the pager, and the selected color moves with it.
        second.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected, second.getCurrentTextColor());
        assertFalse(selected == first.getCurrentTextColor());
        Fragment news = page.getSupportFragmentManager().findFragmentByTag("f1");
        assertTrue(news instanceof BaiduNativeCpuAdFragment);
        RecyclerView list = news.requireView().findViewById(R.id.rvAd);
        // No native content is loaded in the test, so the list adapter holds no items.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void cpuUrlCarriesTheDeviceIdsItHas() {
        Context app = RuntimeEnvironment.getApplication();
        String template = "https://cpu.baidu.com/1022/APP_ID/i?pu=1&promotion_media_channel=CHANNEL_ID";
        assertEquals(template, BaiduCpuUtil.buildCpuUrl(app)); // Android 10+: no IMEI; no OAID here

        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is read when buildCpuUrl runs, so setting it to P sends the call through the
        // IMEI branch; the finally block restores it for the tests that follow.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            // The telephony shadow supplies the device id that the IMEI branch reads.
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("867530900000001");
            String url = BaiduCpuUtil.buildCpuUrl(app);
            // The IMEI goes in im and its MD5 from EncryptUtil goes in imMd5. The aid value that
            // follows is not checked, so only the prefix is compared, and the url doubles as the
            // failure message.
            assertTrue(url, url.startsWith(template + "&im=867530900000001&imMd5="
                    + EncryptUtil.md5("867530900000001") + "&aid="));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}

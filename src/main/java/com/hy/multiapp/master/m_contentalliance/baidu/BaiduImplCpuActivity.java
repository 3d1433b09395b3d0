/*
 * Combines three independent parts behind one layout: a search box, a dismissible password tip and
 * a two-tab content pager. A search trims the typed word, logs it and opens WebViewActivity on
 * AppConfig.SEARCH_URL followed by the URL-encoded word. The tip card is shown only while the
 * AppPrefs flag is true, and closing it clears that flag. The tabs pair a ViewPager2 with a
 * MagicIndicator that share one titles array. Tab clicks move the pager, and a page callback
 * forwards every pager event back to the indicator so both stay in step.
 */
package com.hy.multiapp.master.m_contentalliance.baidu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.ButterKnife;

import com.hy.multiapp.master.AppConfig;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.activity.WebViewActivity;
import com.hy.multiapp.master.common.analytics.AnalyticsEvents;
import com.hy.multiapp.master.common.widget.MediumBoldTextView;
import com.hy.multiapp.master.common.widget.ToolBarView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 百度搜索与内容联盟页: a search box (results in the web page), the password tip until it is
 * closed, and the content tabs.
 */
public class BaiduImplCpuActivity extends AppCompatActivity {
    ToolBarView toolBarView;
    ConstraintLayout clInputArea;
    MediumBoldTextView tvSearch;
    ImageView ivIcon;
    ImageView ivClear;
    EditText edtSearch;
    CardView cardPwdHintArea;
    MediumBoldTextView tv_psw_tips;
    ImageView iv_psw_close;
    ConstraintLayout clContentAllianceArea;
    MagicIndicator tabsContent;
    ViewPager2 vpContent;
    ConstraintLayout clSearchArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baidu_activity_cpu);
        // Binding must follow setContentView because it looks the fields up in the layout just
        // set; every listener below dereferences those fields.
        ButterKnife.bind(this);

        tvSearch.setOnClickListener(v -> search());
        ivClear.setOnClickListener(v -> edtSearch.setText(""));
        // The tip visibility is read once per creation, so it follows whatever the stored flag
        // says at that moment.
        cardPwdHintArea.setVisibility(AppPrefs.isShowPswTips() ? View.VISIBLE : View.GONE);
        iv_psw_close.setOnClickListener(v -> {
            // The preference is cleared before hiding, so the card also stays hidden on every
            // later onCreate, not just for this screen.
            AppPrefs.setShowPswTips(false);
            cardPwdHintArea.setVisibility(View.GONE);
        });
        initTabs();
    }

    private void search() {
        // Trimming makes input of only spaces count as empty, so nothing is logged or opened for
        // it.
        String word = edtSearch.getText().toString().trim();
        if (TextUtils.isEmpty(word)) {
            return;
        }
        AnalyticsEvents.logBdSearch(word);
        Intent intent = new Intent(this, WebViewActivity.class);
        // Uri.encode escapes spaces and non-ASCII characters before appending, so "a b" is
        // appended as "a%20b" and cannot break the query.
        intent.putExtra("url", AppConfig.SEARCH_URL + Uri.encode(word));
        // The title extra carries the raw, unencoded word so the web page can show it as typed.
        intent.putExtra("title", word);
        startActivity(intent);
    }

    private void initTabs() {
        // Both adapters read the length of this one array, so the page count and the tab count are
        // always equal (two here).
        final String[] titles = {getString(R.string.baidu_tab_cpu), getString(R.string.baidu_tab_news)};
        vpContent.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Position 0 is the SDK content view page, and every other position, which is only
                // 1 with two titles, is the native list.
                return position == 0 ? new BaiduCpuAdFragment() : new BaiduNativeCpuAdFragment();
            }

            @Override
            public int getItemCount() {
                return titles.length;
            }
        });

        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView title = new SimplePagerTitleView(context);
                title.setText(titles[index]);
                title.setNormalColor(getResources().getColor(R.color.text_secondary));
                title.setSelectedColor(getResources().getColor(R.color.colorPrimary));
                // Each title captures its own index: tapping the second tab selects page 1, and
                // the pager callback below then moves the indicator's highlight.
                title.setOnClickListener(v -> vpContent.setCurrentItem(index));
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no indicator line, so the selected tab is marked only by
                // its selected color.
                return null;
            }
        });
        tabsContent.setNavigator(navigator);
        // ViewPager2 does not drive the MagicIndicator by itself, so each pager event is passed
        // on; without this, swiping would leave the highlight on the old tab.
        vpContent.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabsContent.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                tabsContent.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                tabsContent.onPageScrollStateChanged(state);
            }
        });
    }
}

/*
 * Shows the strings of R.array.hide_usage_pages as swipeable pages, each string placed in the root
 * view of item_introduction_page. A page callback recolors three dots to mark the selected page.
 * The complete button opens ImportantFuncUsageActivity only while AppPrefs reports it unread, and
 * then always finishes this screen. SetHideModePwdActivity opens this screen once a password has
 * been saved.
 */
package com.hy.multiapp.master.m_hide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.widget.ToolBarView;

import java.util.Arrays;

import butterknife.ButterKnife;

/**
 * 隐藏模式使用说明: three pages with a dot each; complete leads on to the important functions
 * until they were read.
 */
public class HideModeUsageActivity extends AppCompatActivity {
    ToolBarView toolBarView;
    ViewPager2 viewPager;
    LinearLayout llDotArea;
    View viewDot1;
    View viewDot2;
    View viewDot3;
    Button btnComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hide_activity_usage);
        ButterKnife.bind(this);
        // Dot i stands for page i; with three views only the first three pages have a dot.
        final View[] dots = {viewDot1, viewDot2, viewDot3};
        viewPager.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_introduction_page,
                Arrays.asList(getResources().getStringArray(R.array.hide_usage_pages))) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, String item) {
                ((TextView) holder.itemView).setText(item);
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Every dot is repainted so the previous selection is cleared: selecting the
                // second page (position 1) paints dot 2 selected and dots 1 and 3 normal.
                for (int i = 0; i < dots.length; i++) {
                    dots[i].setBackgroundResource(i == position ? R.color.dot_selected : R.color.dot_normal);
                }
            }
        });
        btnComplete.setOnClickListener(v -> {
            // Only the ok button of ImportantFuncUsageActivity sets this flag, so this screen
            // keeps leading there until the user has confirmed it once.
            if (!AppPrefs.isReadImportantFuncUsage()) {
                startActivity(new Intent(this, ImportantFuncUsageActivity.class));
            }
            finish();
        });
    }
}

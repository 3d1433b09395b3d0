/*
 * Shows the introduction texts in a ViewPager2 through an inline adapter, one string per page. A
 * page-change callback recolours the dots so that only the current page's dot is selected. The
 * enter button goes through StartupSplashActivity.enterMain, which marks the introduction as read.
 */
package com.hy.multiapp.master.m_splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.hy.multiapp.master.R;

import butterknife.ButterKnife;

/**
 * 首页介绍: four pages with a dot each; enter marks the introduction as read.
 */
public class IntroductionActivity extends AppCompatActivity {
    ViewPager2 viewPager;
    LinearLayout llDotArea;
    View viewDot1;
    View viewDot2;
    View viewDot3;
    View viewDot4;
    Button btnEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        ButterKnife.bind(this);
        final String[] pages = getResources().getStringArray(R.array.introduction_pages);
        // There are four dots, but the page count comes from the string array: pages past the
        // fourth light no dot, and unused dots stay normal.
        final View[] dots = {viewDot1, viewDot2, viewDot3, viewDot4};
        viewPager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The page layout's root must be a TextView, since onBindViewHolder casts itemView
                // to one.
                View page = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_introduction_page, parent, false);
                // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(page) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(pages[position]);
            }

            @Override
            public int getItemCount() {
                return pages.length;
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dots.length; i++) {
                    // Exactly the dot at the selected position is set and all others are reset;
                    // for example, position 2 lights viewDot3.
                    dots[i].setBackgroundResource(i == position ? R.color.dot_selected : R.color.dot_normal);
                }
            }
        });
        // enterMain records the read flag, opens MainActivity and finishes this activity.
        btnEnter.setOnClickListener(v -> StartupSplashActivity.enterMain(this));
    }
}

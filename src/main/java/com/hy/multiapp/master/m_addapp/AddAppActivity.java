/*
 * Shows a single-tab pager holding a CloneAppFragment for the user id from the intent. The batch
 * label opens BatchAddAppActivity with the same user id and closes this screen. setupPage is
 * shared with the batch screen. It gives the page its user id as a fragment argument, puts that
 * one page into the ViewPager2, and gives the MagicIndicator a navigator with a single title.
 */
package com.hy.multiapp.master.m_addapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.constants.AppConstants;
import com.hy.multiapp.master.m_addapp.fragment.CloneAppFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import butterknife.ButterKnife;

/**
 * 添加应用: the device's apps to add to the virtual device of the user id in the intent.
 */
public class AddAppActivity extends AppCompatActivity {
    ImageButton btnBack;
    TextView tvTitle;
    TextView tvAddBatch;
    MagicIndicator magicIndicator;
    ViewPager2 viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_app);
        ButterKnife.bind(this);
        // Falls back to user 0 when the caller gives no id.
        int userId = getIntent().getIntExtra(AppConstants.ExtraNames.VIRTUAL_USER_ID_KEY, 0);
        tvTitle.setText(R.string.main_add_app_title);
        btnBack.setOnClickListener(v -> finish());
        tvAddBatch.setOnClickListener(v -> {
            startActivity(new Intent(this, BatchAddAppActivity.class)
                    .putExtra(AppConstants.ExtraNames.VIRTUAL_USER_ID_KEY, userId));
            // Finishing here means going back from the batch screen skips this one.
            finish();
        });
        setupPage(this, magicIndicator, viewPager, new CloneAppFragment(), userId);
    }

    /** One page of apps for userId under its tab. */
    static void setupPage(FragmentActivity activity, MagicIndicator indicator, ViewPager2 pager,
                          Fragment page, int userId) {
        // The user id travels as a fragment argument, which BaseAddAppFragment.getUserId reads
        // back and which survives the fragment being recreated.
        Bundle args = new Bundle();
        args.putInt(AppConstants.ExtraNames.VIRTUAL_USER_ID_KEY, userId);
        page.setArguments(args);
        // The single position always returns the fragment passed in, which already carries its
        // arguments, so each caller must supply a new fragment.
        pager.setAdapter(new FragmentStateAdapter(activity) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return page;
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        // The navigator has one fixed title, drawn in the secondary colour when normal and the
        // primary colour when selected.
        CommonNavigator navigator = new CommonNavigator(activity);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView title = new SimplePagerTitleView(context);
                title.setText(R.string.main_add_app_tab);
                title.setNormalColor(ContextCompat.getColor(context, R.color.text_secondary));
                title.setSelectedColor(ContextCompat.getColor(context, R.color.colorPrimary));
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no indicator under the title.
                return null;
            }
        });
        indicator.setNavigator(navigator);
    }
}

/*
 * Sets up the page through AddAppActivity.setupPage, as the single-add screen does, but with a
 * BatchAddAppFragment. In that fragment, taps toggle a selection and the button adds every
 * selected app. The user id comes from the intent and defaults to 0.
 */
package com.hy.multiapp.master.m_addapp;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.constants.AppConstants;
import com.hy.multiapp.master.m_addapp.fragment.BatchAddAppFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;

import butterknife.ButterKnife;

/**
 * 批量添加: pick several of the device's apps and add them to the virtual device at once.
 */
public class BatchAddAppActivity extends AppCompatActivity {
    ImageButton btnBack;
    TextView tvTitle;
    MagicIndicator magicIndicator;
    ViewPager2 viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_add_app);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.main_batch_add_title);
        btnBack.setOnClickListener(v -> finish());
        // The user id that AddAppActivity's batch label put in the intent is passed on to the page
        // as its argument.
        AddAppActivity.setupPage(this, magicIndicator, viewPager, new BatchAddAppFragment(),
                getIntent().getIntExtra(AppConstants.ExtraNames.VIRTUAL_USER_ID_KEY, 0));
    }
}

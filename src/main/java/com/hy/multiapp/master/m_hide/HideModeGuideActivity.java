/*
 * Shows one guide screen whose button opens SetHideModePwdActivity. It finishes itself at the same
 * time, so leaving the password screen does not return to this guide.
 */
package com.hy.multiapp.master.m_hide;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.widget.ToolBarView;

import butterknife.ButterKnife;

/**
 * 隐藏模式引导: explains the calculator disguise and leads to the password setting.
 */
public class HideModeGuideActivity extends AppCompatActivity {
    ToolBarView toolBarView;
    CardView btnSetPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hide_activity_guide);
        // Binding after setContentView fills btnSetPwd before its listener is attached.
        ButterKnife.bind(this);
        btnSetPwd.setOnClickListener(v -> {
            startActivity(new Intent(this, SetHideModePwdActivity.class));
            finish();
        });
    }
}

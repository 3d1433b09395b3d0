package com.hy.multiapp.master.m_setting;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.utils.StatusBarUtils;
import com.hy.multiapp.master.common.widget.ToolBarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.ButterKnife;
import pl.droidsonroids.gif.GifImageView;

/**
 * A single setting's detail page: toolbar, a demo area and the subclass's controls in
 * {@link #flCustomArea}.
 */
public abstract class BaseSingleDetailSettingActivity extends AppCompatActivity {
    View viewStatusBarHolder;
    ToolBarView toolBarView;
    SmartRefreshLayout refreshLayout;
    GifImageView gifView;
    FrameLayout flCustomArea;
    ConstraintLayout clGifArea;
    ConstraintLayout clRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_single_detail);
        ButterKnife.bind(this);
        // as tall as the status bar; with none, gone, so that the 0dp height doesn't stretch it
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        viewStatusBarHolder.getLayoutParams().height = statusBarHeight;
        viewStatusBarHolder.setVisibility(statusBarHeight > 0 ? View.VISIBLE : View.GONE);
    }
}

/*
 * Lists the strings of R.array.hide_func_items, one per row of hide_item_text. The ok button
 * stores the read flag and closes the screen. HideModeUsageActivity checks that flag to decide
 * whether to open this screen, and MainFragment opens it directly from a function tile.
 */
package com.hy.multiapp.master.m_hide;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.widget.ToolBarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Arrays;

import butterknife.ButterKnife;

/**
 * 重要功能使用说明: the list of important functions; ok marks it as read.
 */
public class ImportantFuncUsageActivity extends AppCompatActivity {
    ToolBarView toolBarView;
    Button btnOk;
    SmartRefreshLayout refreshLayout;
    RecyclerView rvFunction;
    VideoView videoView;
    ConstraintLayout clVideoClickArea;
    ImageView ivPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hide_activity_important_usage);
        ButterKnife.bind(this);
        rvFunction.setLayoutManager(new LinearLayoutManager(this));
        // Each string in the array becomes one row, in array order.
        rvFunction.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.hide_item_text,
                Arrays.asList(getResources().getStringArray(R.array.hide_func_items))) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, String item) {
                holder.setText(R.id.hide_tvText, item);
            }
        });
        btnOk.setOnClickListener(v -> {
            // The flag is stored only on ok; leaving with back keeps it false, so the usage screen
            // leads here again the next time.
            AppPrefs.setReadImportantFuncUsage(true);
            finish();
        });
    }
}

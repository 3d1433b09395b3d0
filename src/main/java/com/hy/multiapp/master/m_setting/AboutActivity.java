/*
 * Fills the about screen with the app's icon, name and version, then lists an agreement row and a
 * privacy row. Tapping either row opens WebViewActivity with the matching URL. The titles in the
 * adapter and the urls array are parallel, matched by position.
 */
package com.hy.multiapp.master.m_setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppConfig;
import com.hy.multiapp.master.common.activity.WebViewActivity;
import com.hy.multiapp.master.common.widget.ToolBarView;
import com.itheima.roundedimageview.RoundedImageView;

import java.util.Arrays;

import butterknife.ButterKnife;

/**
 * 关于我们: the app's icon, name and version, and the agreement and privacy pages.
 */
public class AboutActivity extends AppCompatActivity {
    /**
     * These views are filled by ButterKnife.bind in onCreate and are null before it runs.
     */
    ToolBarView toolBarView;
    RoundedImageView ivAppIcon;
    TextView tvAppName;
    TextView tvAppVersion;
    RecyclerView rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_about);
        ButterKnife.bind(this);
        // The icon comes from this app's own ApplicationInfo through the PackageManager rather
        // than from a fixed drawable.
        ivAppIcon.setImageDrawable(getApplicationInfo().loadIcon(getPackageManager()));
        tvAppName.setText(R.string.app_name);
        // The imported AppConfig is the common one, which supplies the version; the URLs below
        // come from the other AppConfig, hence the fully qualified name there.
        tvAppVersion.setText(getString(R.string.setting_about_version, AppConfig.getAppVersion()));

        // Index 0 pairs with the agreement title and index 1 with the privacy title; reordering
        // one list without the other opens the wrong page.
        final String[] urls = {com.hy.multiapp.master.AppConfig.USER_PRIVACY_URL,
                com.hy.multiapp.master.AppConfig.PRIVACY_POLICY_URL};
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(
                R.layout.setting_item_row, Arrays.asList(getString(R.string.setting_agreement), getString(R.string.setting_privacy))) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, String item) {
                holder.setText(R.id.setting_tvTitle, item);
            }
        };
        // The title extra is the text of the tapped row, and the url extra is taken from urls at
        // the same position.
        adapter.setOnItemClickListener((a, view, position) -> startActivity(new Intent(this, WebViewActivity.class)
                .putExtra("url", urls[position])
                .putExtra("title", adapter.getItem(position))));
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
    }
}

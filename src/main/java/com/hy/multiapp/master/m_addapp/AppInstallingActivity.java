/*
 * start packs a user id and a list of AppInfoLite into the intent. onCreate shows the first app's
 * name and icon and then hands the install loop to UiKit.defer. When the loop yields its failure
 * count, the status shows done or failed and the screen finishes.
 */
package com.hy.multiapp.master.m_addapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.constants.AppConstants;
import com.itheima.roundedimageview.RoundedImageView;
import com.lody.virtual.client.core.VirtualCore;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import io.busniess.va.home.models.AppInfoLite;
import io.busniess.va.ui.UiKit;

/**
 * 正在添加: adds the given apps to the virtual device of a user id, then goes back.
 */
public class AppInstallingActivity extends AppCompatActivity {
    private static final String EXTRA_APPS = "apps";

    FrameLayout flAdContainer;
    RoundedImageView ivAppIcon;
    TextView tvAppName;
    TextView tvInstallStatus;
    ImageView ivLoading;

    /**
     * The list travels as a Serializable extra and must hold at least one app, because onCreate
     * reads apps.get(0) without checking.
     */
    public static void start(Context context, int userId, ArrayList<AppInfoLite> apps) {
        context.startActivity(new Intent(context, AppInstallingActivity.class)
                .putExtra(AppConstants.ExtraNames.VIRTUAL_USER_ID_KEY, userId)
                .putExtra(EXTRA_APPS, apps));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_installing);
        ButterKnife.bind(this);
        int userId = getIntent().getIntExtra(AppConstants.ExtraNames.VIRTUAL_USER_ID_KEY, 0);
        @SuppressWarnings("unchecked")
        List<AppInfoLite> apps = (List<AppInfoLite>) getIntent().getSerializableExtra(EXTRA_APPS);
        AppInfoLite first = apps.get(0);
        // A single app shows its label. Several apps use a format string filled with the first
        // label and the count, for example the first label and 3.
        tvAppName.setText(apps.size() == 1 ? first.label
                : getString(R.string.main_installing_many, first.label, apps.size()));
        try {
            // The icon comes from the device's package manager; a package it doesn't know falls
            // back to the generic app icon.
            ivAppIcon.setImageDrawable(getPackageManager().getApplicationIcon(first.packageName));
        } catch (PackageManager.NameNotFoundException e) {
            ivAppIcon.setImageResource(R.drawable.main_ic_app);
        }
        tvInstallStatus.setText(R.string.main_installing);
        UiKit.defer().when(() -> {
            int failed = 0;
            // Packages are installed one after another. A false result is counted and the loop
            // goes on, so one bad app doesn't stop the rest: three apps with one failure give
            // failed = 1.
            for (AppInfoLite app : apps) {
                if (!VirtualCore.get().installPackageAsUser(userId, app.packageName, app.path)) {
                    failed++;
                }
            }
            return failed;
        }).done(failed -> {
            // Any failure, even one out of several, shows the failed text plus a toast. The screen
            // finishes either way.
            tvInstallStatus.setText(failed == 0 ? R.string.main_install_done : R.string.main_install_failed);
            if (failed > 0) {
                ToastUtils.showShort(R.string.main_install_failed);
            }
            finish();
        });
    }
}

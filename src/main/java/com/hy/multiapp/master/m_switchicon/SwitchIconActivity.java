package com.hy.multiapp.master.m_switchicon;

import android.os.Bundle;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.m_setting.BaseSingleDetailSettingActivity;
import com.hy.multiapp.master.m_setting.pwd.SwitchIconDetailFragment;

/**
 * 切换图标 page: hosts the alias APK list. Its answers to {@link SwitchIconListener} are the
 * list's own, for the alias chosen last.
 */
public class SwitchIconActivity extends BaseSingleDetailSettingActivity {
    private SwitchIconDetailFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new SwitchIconDetailFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.flCustomArea, fragment).commit();
    }

    void tipsNoVip() {
        fragment.tipsNoVip();
    }

    void downloadAndInstallAliasApk() {
        fragment.downloadAndInstallAliasApk(fragment.getSelected());
    }
}

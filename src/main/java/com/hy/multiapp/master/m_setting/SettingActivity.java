/*
 * Settings screen: refresh rebuilds every row from AppPrefs on each resume, and SettingAdapter
 * reports switch changes and clicks back through SettingItemListener. The ID_ constants stored in
 * each row tell the callbacks which row fired. Changes go either to prefs or to other screens, and
 * the next refresh shows whatever state was stored.
 */
package com.hy.multiapp.master.m_setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.utils.AliasManager;
import com.hy.multiapp.master.common.widget.ToolBarView;
import com.hy.multiapp.master.m_hide.HideModeGuideActivity;
import com.hy.multiapp.master.m_login.LoginManager;
import com.hy.multiapp.master.m_setting.lock.AutoLockTimeOptions;
import com.hy.multiapp.master.m_setting.recyclerview.SettingAdapter;
import com.hy.multiapp.master.m_setting.recyclerview.SettingItem;
import com.hy.multiapp.master.m_setting.recyclerview.SettingItemListener;
import com.hy.multiapp.master.m_setting.recyclerview.SettingMultiItem;
import com.hy.multiapp.master.m_switchicon.SwitchIconActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * 设置. The rows are rebuilt from the prefs on every resume.
 */
public class SettingActivity extends AppCompatActivity implements SettingItemListener {
    /**
     * Each id is stored in its row's SettingItem and compared in onSwitchChanged and
     * onItemClicked, so the values must stay distinct.
     */
    static final int ID_HIDE_MODE = 1;
    static final int ID_AUTO_LOCK = 2;
    static final int ID_SWITCH_ICON = 3;
    static final int ID_SHAKE = 4;
    static final int ID_ABOUT = 5;

    ConstraintLayout clRoot;
    ToolBarView toolBarView;
    SmartRefreshLayout refreshLayout;
    RecyclerView rvSetting;
    Button btnSignOut;

    private SettingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        ButterKnife.bind(this);
        rvSetting.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; the first rows come from refresh in onResume, which runs after onCreate.
        adapter = new SettingAdapter(new ArrayList<>(), this);
        rvSetting.setAdapter(adapter);
        // Logs out and finishes this screen through the callback passed to LoginManager.
        btnSignOut.setOnClickListener(v -> LoginManager.logout(this, this::finish));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here makes changes made in other screens, such as the hide mode guide, show
        // when the user comes back.
        refresh();
    }

    private void refresh() {
        List<SettingMultiItem> items = new ArrayList<>();
        // Order of rows: hide mode switch, auto lock, switch icon, a separator, shake switch, a
        // separator, about.
        items.add(row(SettingMultiItem.TYPE_SWITCH, ID_HIDE_MODE, R.string.setting_hide_mode, null, AppPrefs.isHideMode()));
        items.add(row(SettingMultiItem.TYPE_SECTION, ID_AUTO_LOCK, R.string.setting_auto_lock,
                AutoLockTimeOptions.titleForValue(AppPrefs.getAutoLockTime()), false));
        items.add(row(SettingMultiItem.TYPE_SECTION, ID_SWITCH_ICON, R.string.setting_switch_icon, null, false));
        // A TYPE_ITEM row carries no SettingItem; the row and switch providers in SettingAdapter
        // handle only TYPE_SECTION and TYPE_SWITCH, so they never read it.
        items.add(new SettingMultiItem(SettingMultiItem.TYPE_ITEM, null));
        items.add(row(SettingMultiItem.TYPE_SWITCH, ID_SHAKE, R.string.setting_shake, null, AppPrefs.isShakeEnabled()));
        items.add(new SettingMultiItem(SettingMultiItem.TYPE_ITEM, null));
        items.add(row(SettingMultiItem.TYPE_SECTION, ID_ABOUT, R.string.setting_about, null, false));
        adapter.setList(items);
    }

    /**
     * Only the type, id, title, summary and switch state vary between rows; the other constructor
     * arguments are fixed.
     */
    private SettingMultiItem row(int type, int id, int titleRes, String summary, boolean switchOn) {
        return new SettingMultiItem(type, new SettingItem(id, false, 0, getString(titleRes), summary, null,
                true, true, 0, switchOn));
    }

    @Override
    public void onSwitchChanged(int itemId, boolean state, Switch aSwitch) {
        if (itemId == ID_HIDE_MODE) {
            // The switch provider has already stored true on the row, but the pref is not changed
            // here, so the next refresh shows the stored state again.
            if (state && AppPrefs.isFirstSetHideModePwd()) {
                // hide mode starts once a password is set; the row shows the pref again on resume
                startActivity(new Intent(this, HideModeGuideActivity.class));
            } else {
                // In every other case, turning the switch on or off sets the launcher alias state
                // directly.
                AliasManager.applyAliasState(state);
            }
        } else if (itemId == ID_SHAKE) {
            AppPrefs.setShakeEnabled(state);
        }
    }

    @Override
    public void onItemClicked(int itemId) {
        if (itemId == ID_AUTO_LOCK) {
            // The values and titles from AutoLockTimeOptions are parallel by index; the chosen
            // index selects the value to store.
            final List<Long> values = AutoLockTimeOptions.getValues();
            new AlertDialog.Builder(this)
                    .setTitle(R.string.setting_auto_lock)
                    .setSingleChoiceItems(AutoLockTimeOptions.getTitles().toArray(new String[0]),
                            values.indexOf(AppPrefs.getAutoLockTime()), (dialog, which) -> {
                                AppPrefs.setAutoLockTime(values.get(which));
                                dialog.dismiss();
                                // Showing a dialog does not call onResume again, so the summary is
                                // rebuilt here by hand.
                                refresh();
                            })
                    .show();
        } else if (itemId == ID_SWITCH_ICON) {
            startActivity(new Intent(this, SwitchIconActivity.class));
        } else if (itemId == ID_ABOUT) {
            startActivity(new Intent(this, AboutActivity.class));
        }
    }
}

/*
 * Lists the main tab as rows in one RecyclerView: function tiles, one row per virtual user id
 * holding its apps, and an add row. initView creates the adapter and the fixed list of seven
 * tiles. refresh rebuilds all rows from the virtual engine's installed apps and runs on every
 * resume and on onDataChanged. As the RootActionListener given to MainRootAdapter, it handles tile
 * clicks, app launches, shortcut pins and device renames. Device names live in AppPrefs under
 * DEVICE_NAME_KEY followed by the user id, the same key that refresh reads.
 */
package com.hy.multiapp.master.m_main.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.hy.multiapp.master.AppConfig;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.constants.AppConstants;
import com.hy.multiapp.master.common.fragment.BaseFragment;
import com.hy.multiapp.master.m_ad.AdHelper;
import com.hy.multiapp.master.m_addapp.AddAppActivity;
import com.hy.multiapp.master.m_contentalliance.baidu.BaiduImplCpuActivity;
import com.hy.multiapp.master.m_hide.HideModeGuideActivity;
import com.hy.multiapp.master.m_hide.ImportantFuncUsageActivity;
import com.hy.multiapp.master.m_main.item.AppItem;
import com.hy.multiapp.master.m_main.item.FunctionItem;
import com.hy.multiapp.master.m_main.recyclerview.root.RootActionListener;
import com.hy.multiapp.master.m_main.recyclerview.root.adapter.MainRootAdapter;
import com.hy.multiapp.master.m_main.recyclerview.root.multitype.AddAppItem;
import com.hy.multiapp.master.m_main.recyclerview.root.multitype.AppListItem;
import com.hy.multiapp.master.m_main.recyclerview.root.multitype.DeviceItem;
import com.hy.multiapp.master.m_main.recyclerview.root.multitype.RootItem;
import com.hy.multiapp.master.m_setting.SettingActivity;
import com.hy.multiapp.master.m_share.ShareHelper;
import com.hy.multiapp.master.m_shortcut.AppShortcutManager;
import com.hy.multiapp.master.m_switchicon.SwitchIconActivity;
import com.hy.multiapp.master.user.UserActivity;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstalledAppInfo;

import java.util.ArrayList;
import java.util.List;

import io.busniess.va.home.models.PackageAppData;
import io.busniess.va.ui.UiKit;

/**
 * The main tab: the function tiles, then one row per virtual device (user id) with the apps added
 * to it, then the row that adds an app to a new device.
 */
public class MainFragment extends BaseFragment implements RootActionListener {
    /** AppPrefs key of a device's name, followed by its user id. */
    private static final String DEVICE_NAME_KEY = "MAIN_DEVICE_NAME_";
    /**
     * Created in initView; refresh calls setList on it, so initView must have run before the first
     * onResume.
     */
    MainRootAdapter adapter;
    /**
     * Filled once in initView; the same list object is handed to the first row on every refresh.
     */
    private final List<FunctionItem> functions = new ArrayList<>();

    @Override
    protected int onSetContentViewResId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initView() {
        RecyclerView rvRoot = requireView().findViewById(R.id.main_rv_root);
        rvRoot.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MainRootAdapter(this);
        rvRoot.setAdapter(adapter);
        // The order of these calls is the order in which the tiles appear.
        addFunction(FunctionItem.HIDE_MODE, R.drawable.main_ic_hide_mode, R.string.main_function_hide_mode);
        addFunction(FunctionItem.USAGE, R.drawable.main_ic_usage, R.string.main_function_usage);
        addFunction(FunctionItem.SETTING, R.drawable.main_ic_setting, R.string.main_function_setting);
        addFunction(FunctionItem.VIP, R.drawable.main_ic_vip, R.string.main_function_vip);
        addFunction(FunctionItem.SWITCH_ICON, R.drawable.main_ic_switch_icon, R.string.main_function_switch_icon);
        addFunction(FunctionItem.SHARE, R.drawable.main_ic_share, R.string.main_function_share);
        addFunction(FunctionItem.RECOMMEND_BAIDU, R.drawable.main_ic_baidu, R.string.main_function_baidu);
    }

    private void addFunction(String key, int iconRes, int labelRes) {
        // The icon and the label are resolved once, when the tile is created.
        functions.add(new FunctionItem(key, ContextCompat.getDrawable(requireContext(), iconRes), getString(labelRes)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on each resume makes apps added in AddAppActivity, or changed elsewhere,
        // appear when the user returns.
        refresh();
    }

    /** Rebuilds the rows from the virtual space: user ids 0 to the highest one that holds an app. */
    private void refresh() {
        List<List<AppItem>> devices = new ArrayList<>();
        // User 0 gets a row even when no app is installed at all.
        devices.add(new ArrayList<>());
        for (InstalledAppInfo info : VirtualCore.get().getInstalledApps()) {
            for (int userId : info.getInstalledUsers()) {
                // The list is padded until userId is a valid index: an app only in user 3 while
                // the list holds one entry adds users 1, 2 and 3, and the empty users 1 and 2 also
                // get rows.
                while (devices.size() <= userId) {
                    devices.add(new ArrayList<>());
                }
                // An app installed for two users produces two items, one in each user's row.
                AppItem item = new AppItem(new PackageAppData(requireContext(), info, userId));
                // The enabled flag is looked up per user id and package, so copies of one app can
                // differ.
                item.enabled = AdHelper.isAppEnabled(userId, info.packageName);
                devices.get(userId).add(item);
            }
        }
        List<RootItem> rows = new ArrayList<>();
        rows.add(new AppListItem(functions));
        for (int userId = 0; userId < devices.size(); userId++) {
            // A saved name wins; a user id with nothing saved shows the default device name.
            String name = AppPrefs.getString(DEVICE_NAME_KEY + userId);
            rows.add(new DeviceItem(userId, name != null ? name : getString(R.string.main_device_name), devices.get(userId)));
        }
        // The add row is placed last, after every device row.
        rows.add(new AddAppItem());
        adapter.setList(rows);
    }

    @Override
    public void onFunctionClick(FunctionItem item) {
        // The key is matched with equals against each constant; a key matching none of them does
        // nothing.
        if (FunctionItem.HIDE_MODE.equals(item.key)) {
            startActivity(new Intent(requireContext(), HideModeGuideActivity.class));
        } else if (FunctionItem.USAGE.equals(item.key)) {
            startActivity(new Intent(requireContext(), ImportantFuncUsageActivity.class));
        } else if (FunctionItem.SETTING.equals(item.key)) {
            startActivity(new Intent(requireContext(), SettingActivity.class));
        } else if (FunctionItem.VIP.equals(item.key)) {
            startActivity(new Intent(requireContext(), UserActivity.class));
        } else if (FunctionItem.SWITCH_ICON.equals(item.key)) {
            startActivity(new Intent(requireContext(), SwitchIconActivity.class));
        } else if (FunctionItem.SHARE.equals(item.key)) {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            // The shared link is AppConfig.SHARE_URL followed directly by AppConfig.CHANNEL_NAME,
            // shown with the app name, the share text and the launcher icon.
            new ShareHelper(requireActivity()).shareToWeChat(getString(R.string.app_name),
                    getString(R.string.main_share_text), AppConfig.SHARE_URL + AppConfig.CHANNEL_NAME, icon, true);
        } else if (FunctionItem.RECOMMEND_BAIDU.equals(item.key)) {
            startActivity(new Intent(requireContext(), BaiduImplCpuActivity.class));
        }
    }

    /** Opens the copy through the engine off the main thread, then redraws its tile. */
    @Override
    public void onAppClick(int userId, AppItem item, int position) {
        // launchApp runs inside UiKit.defer, away from the main thread; when it is done,
        // AppToggleCallback receives this fragment and the tapped item.
        UiKit.defer().when(() -> {
            VirtualCore.get().launchApp(userId, item.packageName);
        }).done(new AppToggleCallback(this, item, null));
    }

    /** Pins a desktop shortcut that opens this copy. */
    @Override
    public boolean onAppLongClick(int userId, AppItem item, View view, int position) {
        AppShortcutManager shortcutManager = new AppShortcutManager(requireActivity());
        shortcutManager.createShortcut(userId, item.packageName, String.valueOf(item.label), item.icon);
        // Whether the shortcut is found right after creation decides the message: a success toast,
        // or the permission tips otherwise.
        if (shortcutManager.hasShortcut(userId, item.packageName)) {
            ToastUtils.showShort(R.string.main_shortcut_added);
        } else {
            shortcutManager.showPermissionTips();
        }
        // Returning true reports the long press as handled.
        return true;
    }

    /**
     * Taps on a device row have no action.
     */
    @Override
    public void onDeviceClick(int userId) {
    }

    /** A menu at the more button with one entry: rename the device, kept per user id. */
    @Override
    public void onMoreClick(DeviceItem item, View view) {
        PopupMenu menu = new PopupMenu(requireContext(), view);
        menu.getMenu().add(R.string.main_device_rename);
        menu.setOnMenuItemClickListener(menuItem -> {
            // The field starts with the current name, so the user edits rather than retypes it.
            EditText input = new EditText(requireContext());
            input.setText(item.getDeviceName());
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.main_device_rename)
                    .setView(input)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        String name = input.getText().toString().trim();
                        // A blank or space-only name is ignored and the old name stays.
                        if (!name.isEmpty()) {
                            // The name is saved under the same key refresh reads, so it survives
                            // later rebuilds; only this row is then redrawn, at the position the
                            // adapter reports for the item.
                            AppPrefs.saveString(DEVICE_NAME_KEY + item.getUserId(), name);
                            item.setDeviceName(name);
                            adapter.notifyItemChanged(adapter.getItemPosition(item));
                        }
                    })
                    .show();
            return true;
        });
        menu.show();
    }

    @Override
    public void onDataChanged() {
        // Rebuilds every row exactly as a resume does.
        refresh();
    }

    @Override
    public void onAddAppClick(int userId) {
        // The device's user id travels as an extra so AddAppActivity knows which virtual user to
        // add the app to.
        startActivity(new Intent(requireContext(), AddAppActivity.class)
                .putExtra(AppConstants.ExtraNames.VIRTUAL_USER_ID_KEY, userId));
    }
}

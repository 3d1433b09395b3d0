/*
 * Pins home-screen shortcuts that open VappShortcutEntryActivity for a given user id and package,
 * checks whether such a shortcut is pinned, and prompts toward a system permission screen. The
 * activity is held weakly and read through getActivity. Ids come from shortcutId, so the create
 * and check paths agree on the key. Launch settings persist through AppPrefs as a ShortcutParam.
 */
package com.hy.multiapp.master.m_shortcut;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.utils.PermissionSettingIntent;
import com.hy.multiapp.master.common.manager.DialogManager;
import com.hy.multiapp.master.m_shortcut.permission.ShortcutPermission;
import com.lody.virtual.helper.utils.BitmapUtils;
import com.lody.virtual.helper.utils.VLog;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class AppShortcutManager {

    /**
     * Request code passed to startActivityForResult when the permission settings screen is opened.
     */
    private static final int REQUEST_CODE_SETTINGS = 0x309;
    /**
     * Weak reference so this manager does not keep the activity alive.
     */
    private WeakReference<Activity> activityRef = null;

    public AppShortcutManager(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }

    /**
     * id就是快捷方式的ID
     *
     * @param userId
     * @param packageName
     */
    private String shortcutId(int userId, String packageName) {
        // Joins the user id and package with an underscore: user 0 and package a.b give 0_a.b, and
        // the same package under another user gets a different id.
        return String.valueOf(userId) + "_" + packageName;
    }


    public int getShortcutStatus() {
        return ShortcutPermission.check(getActivity());
    }

    public void createShortcut(int userId, String packageName, String label, Drawable icon) {
        Context context = getActivity();
        // When the launcher cannot pin shortcuts, the method does nothing and reports nothing.
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            Intent shortcutIntent = new Intent();
            shortcutIntent.setAction(Intent.ACTION_VIEW);
            shortcutIntent.setComponent(new ComponentName(context.getPackageName(),
                    VappShortcutEntryActivity.class.getName()));
            // The extras carry the user id and package to the entry activity; REORDER_TO_FRONT
            // brings an existing instance of it forward rather than starting another.
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            shortcutIntent.putExtra("V_USER_ID", userId);
            shortcutIntent.putExtra("V_PACKAGE_NAME", packageName);
            IconCompat shortcutIcon = null;
            // Without an icon, the app's launcher icon is used; otherwise the drawable is turned
            // into a bitmap and passed to warrperIcon with 192 by 192.
            if (icon == null) {
                shortcutIcon = IconCompat.createWithResource(context, R.mipmap.ic_launcher);
            } else {
                shortcutIcon = IconCompat.createWithBitmap(BitmapUtils.warrperIcon(
                        BitmapUtils.drawableToBitmap(icon), 192, 192));
            }
            ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context,
                    shortcutId(userId, packageName))
                    .setShortLabel(label)
                    .setIcon(shortcutIcon)
                    .setIntent(shortcutIntent)
                    .build();
            // The ShortcutInfoCompat hash is used as the PendingIntent request code, so different
            // shortcuts tend to get separate PendingIntents rather than one that
            // FLAG_UPDATE_CURRENT would overwrite.
            int hashCode = info.hashCode();

            Intent intent = new Intent(context, DesktopAppWidgetReceiver.class);
            PendingIntent pi = PendingIntent.getBroadcast(context, hashCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The system sends this broadcast to DesktopAppWidgetReceiver once the shortcut is
            // pinned; any error from the request is printed and swallowed.
            try {
                ShortcutManagerCompat.requestPinShortcut(context, info, pi.getIntentSender());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public ShortcutParam getConfig() {
        return AppPrefs.getShortcutLaunchParam();
    }



    public boolean hasShortcut(int userId, String packageName) {
        String id = shortcutId(userId, packageName);

        // ShortcutManager exists only from API 25 (N_MR1); on older systems this returns false, as
        // it also does when the service is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {

            ShortcutManager mShortcutManager = getActivity().getSystemService(ShortcutManager.class);
            VLog.e("MyAppWidgetManager.isShortcutExit","mShortcutManager:"+ mShortcutManager);
            VLog.e("MyAppWidgetManager.isShortcutExit","id:"+id);
            if (mShortcutManager == null) {
                return false;
            }
            // Only pinned shortcuts are searched, matched against the id built by shortcutId.
            List<ShortcutInfo> shortcuts = mShortcutManager.getPinnedShortcuts();
            for (ShortcutInfo info : shortcuts) {
                VLog.e("MyAppWidgetManager.isShortcutExit","info:"+info.getId());

                if (id.equals(info.getId())) {
                    return true;
                }
            }


        }


        return false;
    }
    public void setConfig(ShortcutParam config) {
        AppPrefs.setShortcutLaunchParam(config);
    }

    /**
     * 提示前往系统设置开启创建桌面快捷方式权限
     */
    public void showPermissionTips() {
        String app_name = getActivity().getResources().getString(R.string.app_name);
        String msg = "已尝试添加该分身到桌面，可快捷启动。"
                + "\n" + "若桌面无该分身，请前往系统设置，"
                + "为" + app_name + "打开【创建桌面快捷方式】权限"
                + "。如有疑问，了解更多详情...\n";
        DialogManager.showConfirm(getActivity(), "温馨提示", msg,
                "取消", null,
                "去设置", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new PermissionSettingIntent(getActivity()).build();
                        try {
                            getActivity().startActivityForResult(intent, REQUEST_CODE_SETTINGS);
                        } catch (Exception e) {
                            getActivity().startActivityForResult(PermissionSettingIntent.defaultIntent(getActivity()), REQUEST_CODE_SETTINGS);
                        }
                    }
                }
        );


    }

    public Activity getActivity() {
        // Returns null when no reference was set, the activity was collected, or it is finishing
        // or destroyed.
        if (activityRef == null) {
            return null;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            return null;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return activity;
    }

}

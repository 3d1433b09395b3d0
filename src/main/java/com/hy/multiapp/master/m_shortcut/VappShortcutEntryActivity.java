/*
 * Launches the virtual app copy that a pinned shortcut names by user id and package, shows a toast
 * if that fails, and then closes itself.
 */
package com.hy.multiapp.master.m_shortcut;

import android.app.Activity;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.constants.AppConstants;
import com.lody.virtual.client.core.VirtualCore;

/**
 * Opened by a pinned desktop shortcut: opens the copy it names (user id and package), then closes.
 */
public class VappShortcutEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing user id extra falls back to 0.
        int userId = getIntent().getIntExtra(AppConstants.VirtualKeys.VIRTUAL_USER_ID, 0);
        String packageName = getIntent().getStringExtra(AppConstants.VirtualKeys.VIRTUAL_PACKAGE_NAME);
        // A missing package skips the launch, and a false return from launchApp counts as failure
        // too; both show the same toast.
        if (packageName == null || !VirtualCore.get().launchApp(userId, packageName)) {
            ToastUtils.showShort(R.string.main_launch_failed);
        }
        // Finishes in every case, so this activity does not stay on the back stack.
        finish();
    }
}

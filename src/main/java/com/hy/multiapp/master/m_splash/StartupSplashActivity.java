/*
 * Runs a chain of steps, each waiting for a dialog button: privacy agreement, then the storage
 * permission step, then goNext. Three prefs decide which steps run: privacy agreed, storage
 * permission requested and introduction read. Both buttons of the permission dialog set the
 * requested flag, so that dialog appears only once whatever the answer. goNext opens the
 * introduction or the main screen and finishes the splash.
 */
package com.hy.multiapp.master.m_splash;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.launch.LaunchController;
import com.hy.multiapp.master.m_main.MainActivity;
import com.hy.multiapp.master.m_permission.PermissionDialog;

/**
 * 启动页 (launcher). Asks for the privacy agreement on the first start and for the storage
 * permission once, then opens the introduction until it was read, else the main screen.
 */
public class StartupSplashActivity extends AppCompatActivity {
    /**
     * Matched in onRequestPermissionsResult to continue the chain.
     */
    private static final int REQUEST_STORAGE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup_splash);
        if (AppPrefs.isPrivacyAgreed()) {
            askPermission();
        } else {
            showPrivacyDialog();
        }
    }

    private void showPrivacyDialog() {
        PrivacyDialog dialog = new PrivacyDialog(this);
        dialog.setTitle(getString(R.string.privacy_title));
        // Not cancelable, so only a button can close it and the chain never stops without a
        // choice.
        dialog.setCancelable(false);
        dialog.setYesButton(getString(R.string.privacy_agree), () -> {
            // Saving the flag first makes later starts skip this dialog; LaunchController is then
            // told that the agreement was accepted.
            AppPrefs.setPrivacyAgreed(true);
            new LaunchController(this).onAgreementAccepted();
            dialog.dismiss();
            askPermission();
        });
        dialog.setNoButton(getString(R.string.privacy_disagree), () -> {
            dialog.dismiss();
            // Disagreeing closes the splash without saving the flag, so the dialog shows again on
            // the next start.
            finish();
        });
        dialog.show();
    }

    private void askPermission() {
        if (AppPrefs.isStoragePermRequested()) {
            goNext();
            return;
        }
        PermissionDialog dialog = new PermissionDialog(this);
        dialog.setTitleText(getString(R.string.permission_title));
        dialog.setMessageText(getString(R.string.permission_storage_message));
        dialog.setCancelable(false);
        dialog.setYesButton(getString(R.string.permission_grant), () -> {
            // The flag is set before the system request, so a denial still keeps this dialog from
            // showing again.
            AppPrefs.setStoragePermRequested(true);
            dialog.dismiss();
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        });
        dialog.setNoButton(getString(R.string.permission_later), () -> {
            AppPrefs.setStoragePermRequested(true);
            dialog.dismiss();
            goNext();
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE) {
            // Continues whatever the result; grantResults are not checked.
            goNext();
        }
    }

    private void goNext() {
        // On a first start with the introduction unread, this opens IntroductionActivity; once
        // enterMain has set the flag, it opens MainActivity.
        Class<?> next = AppPrefs.isReadIntroduction() ? MainActivity.class : IntroductionActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }

    /**
     * The introduction and the welcome video end here: the introduction counts as read.
     */
    static void enterMain(AppCompatActivity activity) {
        // Set before MainActivity starts, so later runs of goNext skip the introduction; the
        // caller is finished so that Back does not return to it.
        AppPrefs.setReadIntroduction(true);
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}

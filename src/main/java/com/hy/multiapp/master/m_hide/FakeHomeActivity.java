package com.hy.multiapp.master.m_hide;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 伪装桌面 cover screen, shown under the calculator when it is alone in its task.
 */
public class FakeHomeActivity extends AppCompatActivity {

    public static void startFuncActivity(Activity activity) {
        activity.startActivity(new Intent(activity, FakeHomeActivity.class));
    }
}

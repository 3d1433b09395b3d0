package com.hy.multiapp.master.m_hide;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.hy.multiapp.master.m_main.MainActivity;

/**
 * 伪装桌面 cover screen. {@link #startFuncActivity} opens the app's function screen once the
 * calculator, left alone in its task, was unlocked.
 */
public class FakeHomeActivity extends AppCompatActivity {

    public static void startFuncActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
}

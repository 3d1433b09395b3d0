package io.busniess.va;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.hy.multiapp.master.m_main.MainActivity;

/**
 * A guest app's HOME intent lands here (SettingConfig.onHandleLauncherIntent): back to the
 * app's main screen.
 */
public class BackHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        finish();
    }
}

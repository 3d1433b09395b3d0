package com.hy.multiapp.master.m_va;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.hy.multiapp.master.m_main.MainActivity;

/**
 * Entry from the addon package into the main app: opens the main screen.
 */
public class ExtToMainEntryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}

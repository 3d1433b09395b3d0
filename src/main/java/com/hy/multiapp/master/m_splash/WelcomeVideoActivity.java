/*
 * Shows the welcome screen and, when the start button is tapped, hands off to
 * StartupSplashActivity.enterMain, the same entry the introduction uses to reach the main screen.
 */
package com.hy.multiapp.master.m_splash;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.hy.multiapp.master.R;

import butterknife.ButterKnife;

/**
 * 欢迎页: the start button goes on as the introduction's enter does.
 */
public class WelcomeVideoActivity extends AppCompatActivity {
    ImageView ivBg;
    ImageView ivBorder;
    CardView cardVideo;
    VideoView videoView;
    Button btnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_video);
        ButterKnife.bind(this);
        // ButterKnife.bind runs after setContentView because it looks its views up in the inflated
        // layout, and this listener relies on btnStart from that step.
        btnStart.setOnClickListener(v -> StartupSplashActivity.enterMain(this));
    }
}

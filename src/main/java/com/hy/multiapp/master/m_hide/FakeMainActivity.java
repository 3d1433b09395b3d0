package com.hy.multiapp.master.m_hide;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 伪装主页 cover screen.
 */
public class FakeMainActivity extends AppCompatActivity {
}

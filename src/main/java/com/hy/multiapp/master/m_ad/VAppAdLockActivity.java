package com.hy.multiapp.master.m_ad;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 广告锁屏页 over a guest app; App only names it, to leave it out of the hide-mode relock.
 */
public class VAppAdLockActivity extends AppCompatActivity {
}

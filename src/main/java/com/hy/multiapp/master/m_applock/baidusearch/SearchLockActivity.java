package com.hy.multiapp.master.m_applock.baidusearch;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 搜索锁屏页; App only names it, to leave it out of the hide-mode relock.
 */
public class SearchLockActivity extends AppCompatActivity {
}

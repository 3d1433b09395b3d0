package com.hy.multiapp.master.m_hide;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 重要功能使用说明.
 */
public class ImportantFuncUsageActivity extends AppCompatActivity {
}

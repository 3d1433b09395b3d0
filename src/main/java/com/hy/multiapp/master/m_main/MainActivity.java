package com.hy.multiapp.master.m_main;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 首页.
 */
public class MainActivity extends AppCompatActivity {
}

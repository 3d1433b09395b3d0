package com.hy.multiapp.master.m_hide;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 伪装计算器 cover screen.
 */
public class FakeCalculatorActivity extends AppCompatActivity {
}

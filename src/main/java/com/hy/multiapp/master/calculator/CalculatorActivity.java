package com.hy.multiapp.master.calculator;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 计算器: the main entry in hide mode.
 */
public class CalculatorActivity extends AppCompatActivity {
}

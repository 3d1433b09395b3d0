/*
 * Runs a calculator whose keys come from one string. onCreate turns each character into a grid
 * button, and onKey keeps the typed digits, the running result and the pending operator. calculate
 * folds the digits into the result. The digits go to LaunchController.checkCode only when "=" is
 * pressed with no operator pending, so a password typed in the middle of a sum is simply
 * calculated.
 */
package com.hy.multiapp.master.calculator;

import android.os.Bundle;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.launch.LaunchController;

/**
 * 计算器: the main entry in hide mode. It calculates like a plain calculator; digits followed by
 * "=" that match the hide-mode password open the app instead.
 */
public class CalculatorActivity extends AppCompatActivity {
    /**
     * One button is added per character, in this order. The same characters are the values onKey
     * compares against.
     */
    private static final String KEYS = "789÷456×123-C0=+";

    private TextView tvResult;
    private LaunchController launchController;
    /**
     * Holds the digits typed since the last operator. Only digits are appended, so parseDouble in
     * calculate gets a plain number.
     */
    private final StringBuilder input = new StringBuilder();
    private double result;
    /**
     * Pending operator. 0 means none, as after start, C or =.
     */
    private char operator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hide_activity_calculator);
        launchController = new LaunchController(this);
        tvResult = findViewById(R.id.hide_tvResult);
        GridLayout keys = findViewById(R.id.hide_glKeys);
        for (char key : KEYS.toCharArray()) {
            Button button = new Button(this);
            button.setText(String.valueOf(key));
            button.setOnClickListener(v -> onKey(key));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            // Width 0 with column weight 1 lets the columns share the row width evenly.
            params.width = 0;
            keys.addView(button, params);
        }
    }

    private void onKey(char key) {
        if (Character.isDigit(key)) {
            input.append(key);
        } else if (key == 'C') {
            input.setLength(0);
            result = 0;
            operator = 0;
        } else if (key == '=' && operator == 0 && input.length() > 0 && launchController.checkCode(input.toString())) {
            input.setLength(0);
            launchController.handleLaunch();
            return;
        } else {
            // Reached on any operator, or on an = that does not open the app. Example: for 12 + 3
            // =, pressing + calls calculate with no operator, which returns 12. Pressing = then
            // gives 15 and resets operator to 0.
            result = calculate();
            operator = key == '=' ? 0 : key;
            input.setLength(0);
            // Whole values drop the .0, so 15.0 shows as 15. 7 ÷ 2 shows 3.5, and a division by
            // zero shows Infinity.
            tvResult.setText(result == (long) result ? String.valueOf((long) result) : String.valueOf(result));
            return;
        }
        tvResult.setText(input.length() == 0 ? "0" : input);
    }

    private double calculate() {
        if (input.length() == 0) {
            // Two operators in a row keep the result, and the later one replaces the pending one.
            return result;
        }
        double value = Double.parseDouble(input.toString());
        switch (operator) {
            case '+':
                return result + value;
            case '-':
                return result - value;
            case '×':
                return result * value;
            case '÷':
                return result / value;
            default:
                return value;
        }
    }

    @Override
    public void onBackPressed() {
        launchController.goHome();
    }
}

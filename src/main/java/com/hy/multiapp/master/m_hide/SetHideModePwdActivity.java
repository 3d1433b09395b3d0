/*
 * Collects a six-digit hide-mode password from an on-screen keypad in two rounds. Digits
 * accumulate in input, and refresh redraws the title and the six dots from input and firstInput. A
 * full first entry is kept in firstInput and the title changes to confirm. A matching second entry
 * stores the password, sets the AppPrefs flags, calls AliasManager, opens HideModeUsageActivity
 * and finishes. A mismatch drops the first entry and shows a toast, so the user starts over from
 * the first round.
 */
package com.hy.multiapp.master.m_hide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppPrefs;
import com.hy.multiapp.master.common.utils.AliasManager;
import com.hy.multiapp.master.common.widget.ToolBarView;

import butterknife.ButterKnife;

/**
 * 设置隐藏模式密码: six digits, entered twice. When both entries match the password is stored and
 * hide mode is switched on; otherwise the setting starts over.
 */
public class SetHideModePwdActivity extends AppCompatActivity {
    private static final int PWD_LENGTH = 6;

    ToolBarView toolBarView;
    TextView tvTitle;
    View viewDot1;
    View viewDot2;
    View viewDot3;
    View viewDot4;
    View viewDot5;
    View viewDot6;
    Button btn1;
    Button btn2;
    Button btn3;
    Button btn4;
    Button btn5;
    Button btn6;
    Button btn7;
    Button btn8;
    Button btn9;
    Button btn0;
    ImageButton btnDelete;

    private View[] dots;
    /**
     * The digits of the entry in progress; it is emptied each time it reaches PWD_LENGTH, so it
     * never holds more than five digits between taps.
     */
    private final StringBuilder input = new StringBuilder();
    /**
     * Null while the first entry is awaited, and the first full entry while the confirmation is
     * typed.
     */
    private String firstInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hide_activity_set_pwd);
        ButterKnife.bind(this);
        dots = new View[]{viewDot1, viewDot2, viewDot3, viewDot4, viewDot5, viewDot6};
        // The array index equals the digit, so btn0 sits at index 0 and index 7 yields '0' + 7 =
        // '7' for btn7.
        Button[] digits = {btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9};
        for (int i = 0; i < digits.length; i++) {
            final char digit = (char) ('0' + i);
            digits[i].setOnClickListener(v -> onDigit(digit));
        }
        btnDelete.setOnClickListener(v -> {
            // Deleting with no digits typed does nothing, and it never reaches back into
            // firstInput.
            if (input.length() > 0) {
                input.deleteCharAt(input.length() - 1);
                refresh();
            }
        });
        refresh();
    }

    private void onDigit(char digit) {
        input.append(digit);
        if (input.length() < PWD_LENGTH) {
            refresh();
            return;
        }
        String pwd = input.toString();
        // Input is emptied before the comparison, so every branch starts the next entry with no
        // digits.
        input.setLength(0);
        // Reaching here with no first entry means this was round one: the entry is only
        // remembered, and the refresh below switches the title to confirm.
        if (firstInput == null) {
            firstInput = pwd;
        } else if (firstInput.equals(pwd)) {
            // These stores run only when both entries are equal, for example 123456 typed twice.
            AppPrefs.setSecurityPassword(pwd);
            AppPrefs.setFirstSetHideModePwd(false);
            AppPrefs.setShowPswTips(true);
            AliasManager.applyAliasState(true);
            startActivity(new Intent(this, HideModeUsageActivity.class));
            // Returning right after finish skips the refresh below, since the screen is closing.
            finish();
            return;
        } else {
            // A mismatch also discards the first entry: 123456 followed by 123457 returns to the
            // input title with all dots cleared.
            firstInput = null;
            ToastUtils.showShort(R.string.hide_pwd_mismatch);
        }
        refresh();
    }

    private void refresh() {
        // The title depends only on whether a first entry is being held.
        tvTitle.setText(firstInput == null ? R.string.hide_pwd_input : R.string.hide_pwd_confirm);
        for (int i = 0; i < dots.length; i++) {
            // Dot i is lit while i is below the digit count, so three typed digits light dots 0, 1
            // and 2.
            dots[i].setBackgroundResource(i < input.length() ? R.color.dot_selected : R.color.dot_normal);
        }
    }
}

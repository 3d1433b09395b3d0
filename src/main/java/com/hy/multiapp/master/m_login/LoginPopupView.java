/*
 * Builds a centered popup from R.layout.login_popup whose buttons only report to the Listener,
 * passing the popup itself and the trimmed input. The listener drives the flow: it calls
 * switchType to move between the phone and code steps and clearCode to empty the code field. The
 * step is remembered in a field, so switchType called before the views exist only records it and
 * onCreate applies it. isLogin is stored here for callers to set and read; the popup's own code
 * never branches on it.
 */
package com.hy.multiapp.master.m_login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.hy.multiapp.master.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 登录弹窗: mobile and SMS code (login or bind), the one-key retry and WeChat. The listener does
 * the work; the popup only collects input and shows the step.
 */
public class LoginPopupView extends CenterPopupView {

    /**
     * PHONE_INPUT hides the code field and the submit button; CODE_INPUT shows both and focuses
     * the code field.
     */
    public enum Step {
        PHONE_INPUT,
        CODE_INPUT
    }

    public interface Listener {
        void onSendCode(LoginPopupView popup, String mobile);

        void onRetry(LoginPopupView popup);

        void onSubmitCode(LoginPopupView popup, String mobile, String code);

        void onWxBind(LoginPopupView popup);
    }

    /**
     * Fixed at construction; when true the WeChat button is hidden for the popup's whole life.
     */
    private final boolean hasWxBound;
    private final Listener listener;
    /**
     * Set and read only from outside; nothing in this class acts on it.
     */
    private boolean isLogin;
    /**
     * Starts at PHONE_INPUT and keeps the last requested step, so a switch made before onCreate is
     * not lost.
     */
    private Step step = Step.PHONE_INPUT;
    private EditText etMobile;
    private EditText etCode;

    public LoginPopupView(Activity activity, boolean hasWxBound, Listener listener) {
        super(activity);
        this.hasWxBound = hasWxBound;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.login_popup;
    }

    @Override
    protected void onCreate() {
        etMobile = findViewById(R.id.login_et_mobile);
        etCode = findViewById(R.id.login_et_code);
        // The mobile number is passed trimmed and unchecked; any format check is left to the
        // listener.
        findViewById(R.id.login_btn_send).setOnClickListener(v -> listener.onSendCode(this, getMobile()));
        // Both values are trimmed here, so the listener receives no surrounding spaces.
        findViewById(R.id.login_btn_submit).setOnClickListener(v ->
                listener.onSubmitCode(this, getMobile(), etCode.getText().toString().trim()));
        findViewById(R.id.login_btn_one_key).setOnClickListener(v -> listener.onRetry(this));
        View wx = findViewById(R.id.login_btn_wx);
        // 已绑定微信时不再提供微信入口
        wx.setVisibility(hasWxBound ? View.GONE : View.VISIBLE);
        wx.setOnClickListener(v -> listener.onWxBind(this));
        // Applies the remembered step now that etCode exists, covering calls made before the popup
        // was built.
        switchType(step);
    }

    private String getMobile() {
        return etMobile.getText().toString().trim();
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void switchType(Step step) {
        this.step = step;
        // etCode is null until onCreate has run; only the step is recorded then, and onCreate
        // applies it.
        if (etCode == null) {
            return;
        }
        int codeVisibility = step == Step.CODE_INPUT ? View.VISIBLE : View.GONE;
        etCode.setVisibility(codeVisibility);
        findViewById(R.id.login_btn_submit).setVisibility(codeVisibility);
        if (step == Step.CODE_INPUT) {
            // Focus moves to the code field so the user can type the code right after a code is
            // requested.
            etCode.requestFocus();
        }
    }

    public void clearCode() {
        // Before onCreate there is no field, so the call is ignored.
        if (etCode != null) {
            etCode.setText("");
        }
    }
}

/*
 * Shows a centered, full-width consent dialog with optional yes and no buttons that call back into
 * the caller. Its message links to a user agreement and a privacy policy, and each link opens in
 * WebViewActivity. Texts and listeners can be set before or after showing. They are kept in fields
 * and copied onto the views in onCreate, because the views exist only after setContentView.
 */
package com.hy.multiapp.master.m_splash;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.activity.WebViewActivity;

public class PrivacyDialog extends Dialog {

    private String yesText;
    private String noText;
    private String titleText;

    private TextView titleView;
    private TextView yesButton;
    private TextView noButton;
    private TextView messageView;
    /**
     * Kept so the link spans can start WebViewActivity.
     */
    private Context context;

    private YesClickListener yesListener;
    private NoClickListener noListener;

    public interface YesClickListener {
        void onYesClick();
    }

    public interface NoClickListener {
        void onNoClick();
    }

    public PrivacyDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public PrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * A null text keeps any earlier no text. The listener is always replaced, even by null.
     */
    public void setNoButton(String text, NoClickListener listener) {
        if (text != null) {
            noText = text;
        }
        noListener = listener;
    }

    /**
     * Before onCreate, titleView is null, so the title is only stored here and refreshTexts
     * applies it later.
     */
    public void setTitle(String title) {
        titleText = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Unlike setYesButton, a null here clears the stored text. Once the views exist, it also hides
     * the yes button at once. Before that, refreshTexts hides it when the dialog is created.
     */
    public void setYesText(String yesText) {
        this.yesText = yesText;
        if (yesButton != null) {
            if (yesText != null) {
                yesButton.setText(yesText);
            } else {
                yesButton.setVisibility(View.GONE);
            }
        }
    }

    public void setYesButton(String text, YesClickListener listener) {
        if (text != null) {
            yesText = text;
        }
        yesListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);

        // initViews must run first, because refreshTexts and setListeners dereference the view
        // fields it fills.
        initViews();
        refreshTexts();
        setListeners();
    }

    /**
     * A button whose text is still null at this point is hidden.
     */
    private void refreshTexts() {
        if (titleText != null) {
            titleView.setText(titleText);
        }
        if (yesText != null) {
            yesButton.setText(yesText);
        } else {
            yesButton.setVisibility(View.GONE);
        }
        if (noText != null) {
            noButton.setText(noText);
        } else {
            noButton.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The field is read at click time, so a listener set after the dialog is shown
                // still takes effect. With none set, a click does nothing.
                if (yesListener != null) {
                    yesListener.onYesClick();
                }
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (noListener != null) {
                    noListener.onNoClick();
                }
            }
        });
    }

    private void initViews() {
        yesButton = findViewById(R.id.yes);
        noButton = findViewById(R.id.no);
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);

        SpannableStringBuilder span = new SpannableStringBuilder();
        String appName = getContext().getResources().getString(R.string.app_name);

        // The span offsets below are character indices into this exact text, so any change to its
        // wording must move them too.
        String content = "欢迎使用" + appName + "，" +
                "为了更好保障你的合法个人权益，我们将通过《用户协议》和《隐私政策》帮助你了解我们收集、使用、存储个人信息情况、以及你所享有的相关权利。\n\n" +
                "我们将严格遵守各项条款，以便为你提供更好的服务。点击同意按钮即表示你自觉遵守以上协议，我们将严格保护你的个人信息，确保信息安全。";
        span.append(content);

        ClickableSpan agreement = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", "https://privacy.example/user_agreement.html");
                intent.putExtra("title", "用户协议");
                context.startActivity(intent);
            }
        };

        // Before the agreement title come 欢迎使用 (4 characters), the app name, the comma (1), a
        // 14-character clause with its comma (15) and 我们将通过 (5), which gives 25 + name length.
        // With a 4-character name, the span runs from 29 to 35 and covers 《用户协议》 including its
        // brackets.
        span.setSpan(agreement, 25 + appName.length(), 25 + appName.length() + 6, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", "https://privacy.example/privacy_policy.html");
                intent.putExtra("title", "隐私政策");
                context.startActivity(intent);
            }
        };
        // The privacy title follows the 6-character agreement title and the single 和, which gives
        // 32 + name length. It is also 6 characters long.
        span.setSpan(privacy, 32 + appName.length(), 32 + appName.length() + 6, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置部分底部线
        ClickableSpan partnerPrivacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

            }
        };
        span.setSpan(partnerPrivacy, 100 + appName.length(), 100 + appName.length() + 4, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置部分底部线

        messageView.setText(span);
        // LinkMovementMethod lets taps on the spans reach their onClick handlers.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(span);
    }

    @Override
    public void show() {
        // The window attributes are changed after super.show() and pushed back with setAttributes.
        // This makes the dialog as wide as the screen, as tall as its content, and centered.
        super.show();
        /**
         * 设置宽度全屏
         */
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        layoutParams.gravity = Gravity.CENTER;

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Zeroing the decor view's padding stops any inset from the window background narrowing
        // the full-width content.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        getWindow().setAttributes(layoutParams);
    }

}

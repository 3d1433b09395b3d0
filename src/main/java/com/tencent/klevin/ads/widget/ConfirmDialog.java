/*
 * Builds a dialog entirely in code through ConfirmDialogBuilder. The builder's setters collect
 * settings, and build turns them into a white vertical layout of an optional title, custom content
 * or message, and a row of buttons. Each button is made by the button helper, which wraps a
 * callback that may be null. The constructor is private, so the builder is the only way to create
 * a dialog. show(Activity) skips showing when the activity is finishing.
 */
package com.tencent.klevin.ads.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Modal dialog with a title, a message or custom content, and a positive and a negative button.
 * Each button runs its callback and then dismisses the dialog, so the dismiss listener always
 * fires.
 */
public class ConfirmDialog extends Dialog {

    public interface PositiveCallback {
        void onClick();
    }

    public interface NegativeCallback {
        void onClick();
    }

    /**
     * The window's own title bar is removed because build adds its own title view.
     */
    private ConfirmDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Skipping show while the activity is finishing avoids attaching a window to an activity that
     * is going away.
     */
    public void show(Activity activity) {
        if (!activity.isFinishing()) {
            show();
        }
    }

    public boolean isDialogShowing() {
        return isShowing();
    }

    public static class ConfirmDialogBuilder {
        private final Activity activity;
        private String title;
        private String message;
        private View content;
        /**
         * Defaults to false, so the back key and outside taps do not close the dialog unless the
         * builder enables it.
         */
        private boolean cancelable = false;
        private String positiveText;
        private PositiveCallback positive;
        private String negativeText;
        private NegativeCallback negative;

        public ConfirmDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ConfirmDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ConfirmDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ConfirmDialogBuilder setContentView(View content) {
            this.content = content;
            return this;
        }

        public ConfirmDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ConfirmDialogBuilder setPositiveButton(String text, PositiveCallback callback) {
            positiveText = text;
            positive = callback;
            return this;
        }

        public ConfirmDialogBuilder setNegativeButton(String text, NegativeCallback callback) {
            negativeText = text;
            negative = callback;
            return this;
        }

        public ConfirmDialog build() {
            final ConfirmDialog dialog = new ConfirmDialog(activity);
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            // 16dp converted to pixels; at density 2.0 this is 32 px on each side.
            int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
            root.setPadding(pad, pad, pad, pad);
            if (title != null) {
                TextView titleView = new TextView(activity);
                titleView.setText(title);
                titleView.setTextSize(18);
                titleView.setTextColor(Color.BLACK);
                titleView.setGravity(Gravity.CENTER);
                root.addView(titleView);
            }
            // Custom content takes precedence: when both content and a message are set, the
            // message is not shown.
            if (content != null) {
                root.addView(content);
            } else if (message != null) {
                TextView messageView = new TextView(activity);
                messageView.setText(message);
                messageView.setTextColor(Color.DKGRAY);
                messageView.setGravity(Gravity.CENTER);
                root.addView(messageView);
            }
            LinearLayout buttons = new LinearLayout(activity);
            // A button is added only when its text is set. A callback without text is never
            // reachable, and text without a callback just dismisses.
            if (negativeText != null) {
                buttons.addView(button(dialog, negativeText, new Runnable() {
                    @Override
                    public void run() {
                        if (negative != null) {
                            negative.onClick();
                        }
                    }
                }));
            }
            if (positiveText != null) {
                buttons.addView(button(dialog, positiveText, new Runnable() {
                    @Override
                    public void run() {
                        if (positive != null) {
                            positive.onClick();
                        }
                    }
                }));
            }
            root.addView(buttons);
            dialog.setContentView(root);
            // The flag is read when build runs, so calling setCancelable on the builder after
            // build has no effect on this dialog.
            dialog.setCancelable(cancelable);
            return dialog;
        }

        private Button button(final ConfirmDialog dialog, String text, final Runnable action) {
            Button button = new Button(activity);
            button.setText(text);
            // Zero width with weight 1 makes the buttons share the row equally, so with both
            // buttons present each takes half.
            button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action runs before dismiss, so the callback sees the dialog still
                    // showing, and the dismiss follows even when no callback was given.
                    action.run();
                    dialog.dismiss();
                }
            });
            return button;
        }
    }
}

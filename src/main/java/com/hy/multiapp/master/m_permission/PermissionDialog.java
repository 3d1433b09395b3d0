/*
 * A centered, full-width dialog with a title, a message and two text buttons whose texts and click
 * listeners are supplied through setters. Values set before the first show are stored, and
 * onCreate then inflates the layout, finds the views, applies the stored texts and attaches the
 * click handlers, in that order. Title and message setters also update the live views afterwards,
 * while button setters only store text. A null text hides its view with INVISIBLE, which keeps its
 * space. Clicks only forward to the listeners; the dialog does not dismiss itself.
 */
package com.hy.multiapp.master.m_permission;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.m_splash.PrivacyDialog;

public class PermissionDialog extends Dialog {

    private Context context;
    private TextView yesButton;
    private TextView noButton;

    private TextView titleView;
    private TextView messageView;
    private String message;
    private String title;
    private String yesText;
    private String noText;
    private PrivacyDialog.YesClickListener yesListener;
    private PrivacyDialog.NoClickListener noListener;

    public PermissionDialog(Context context) {
        // Uses the MyDialog style; the two-argument constructor lets the caller pick the theme
        // instead.
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public PermissionDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Runs only from onCreate, after findViews, because the view fields are null until the layout
     * is inflated.
     */
    private void bindTexts() {
        if (this.title != null) {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(this.title);
        } else {
            this.titleView.setVisibility(View.INVISIBLE);
        }

        if (this.message != null) {
            this.messageView.setVisibility(View.VISIBLE);
            this.messageView.setText(this.message);
        } else {
            this.messageView.setVisibility(View.INVISIBLE);
        }

        if (this.yesText != null) {
            this.yesButton.setVisibility(View.VISIBLE);
            this.yesButton.setText(this.yesText);
        } else {
            this.yesButton.setVisibility(View.INVISIBLE);
        }

        if (this.noText != null) {
            this.noButton.setVisibility(View.VISIBLE);
            this.noButton.setText(this.noText);
        } else {
            this.noButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Listeners are read at click time, so a listener set through setYesButton or setNoButton
     * after creation still takes effect, though its text does not reach the button.
     */
    private void setListeners() {
        this.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionDialog.this.yesListener != null) {
                    PermissionDialog.this.yesListener.onYesClick();
                }

            }
        });
        this.noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionDialog.this.noListener != null) {
                    PermissionDialog.this.noListener.onNoClick();
                }

            }
        });
    }

    private void findViews() {
        this.yesButton = findViewById(R.id.yes);
        this.noButton = findViewById(R.id.no);
        this.titleView = findViewById(R.id.title);
        this.messageView = findViewById(R.id.message);
    }


    public void setMessageText(String text) {
        this.message = text;
        // Before onCreate the view is null, so the text is only stored and bindTexts applies it
        // later. Afterwards the text and its visibility change as bindTexts would set them.
        if (this.messageView != null) {
            this.messageView.setVisibility(this.message != null ? View.VISIBLE : View.INVISIBLE);
            this.messageView.setText(this.message);
        }
    }


    /**
     * A null text keeps the previous button text, but the listener is always replaced, and a null
     * listener makes the button do nothing when clicked.
     */
    public void setNoButton(String text, PrivacyDialog.NoClickListener listener) {
        if (text != null) {
            this.noText = text;
        }

        this.noListener = listener;
    }

    /**
     * Accepts null, which hides the title, and updates the view immediately once it exists.
     */
    public void setTitleText(String text) {
        this.title = text;
        if (this.titleView != null) {
            this.titleView.setVisibility(this.title != null ? View.VISIBLE : View.INVISIBLE);
            this.titleView.setText(this.title);
        }
    }

    public void setYesButton(String text, PrivacyDialog.YesClickListener listener) {
        if (text != null) {
            this.yesText = text;
        }

        this.yesListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide the yes, no, title and message ids, since bindTexts and
        // setListeners use those views without null checks.
        this.setContentView(R.layout.dialog_obb_permission_request);
        this.findViews();
        this.bindTexts();
        this.setListeners();
    }

    @Override
    public void show() {
        super.show();
        // Attributes are changed after super.show, which creates the dialog on its first show, so
        // that they are applied to the window that is actually shown.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Removing the decor padding lets MATCH_PARENT reach the full screen width instead of
        // leaving the theme's inset.
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(lp);
    }

    public interface OnNoClickListener {
        void onNoClick();
    }

    public interface OnYesClickListener {
        void onYesClick();
    }
}

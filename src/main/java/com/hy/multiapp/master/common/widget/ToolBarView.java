/*
 * Builds its content in code. A back label is pinned to the start edge and finishes the hosting
 * activity when tapped. A centred title is read from the layout's android:text attribute. After
 * construction, only setBackVisible changes what is shown.
 */
package com.hy.multiapp.master.common.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hy.multiapp.master.R;

/**
 * 标题栏: a back button that closes the hosting activity and the title given as android:text.
 */
public class ToolBarView extends FrameLayout {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private final TextView back;

    public ToolBarView(Context context) {
        this(context, null);
    }

    public ToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        back = new TextView(context);
        back.setText(R.string.toolbar_back);
        back.setGravity(Gravity.CENTER);
        // These padding values are raw pixels, so the tap area of the back label changes size with
        // screen density.
        back.setPadding(32, 0, 32, 0);
        back.setOnClickListener(v -> {
            // The context may not be an activity, for example a wrapper context; then the tap does
            // nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));

        TextView title = new TextView(context);
        title.setTextSize(17);
        title.setTextColor(getResources().getColor(R.color.text_primary));
        // A view created in code passes null attrs, and its title stays empty.
        if (attrs != null) {
            // A resource reference such as @string/x is read as its id. A literal string yields 0
            // and is then read as plain text instead.
            int resId = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
            title.setText(resId != 0 ? context.getString(resId) : attrs.getAttributeValue(ANDROID_NS, "text"));
        }
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Shows or hides the back button (hidden where there is nothing to go back to). */
    public void setBackVisible(boolean visible) {
        back.setVisibility(visible ? VISIBLE : GONE);
    }
}

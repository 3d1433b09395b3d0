/*
 * Turns on fake bold in the text paint at construction, so all text this view draws gets a
 * synthetic bold stroke, whether it is set in code or in XML.
 */
package com.hy.multiapp.master.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView drawn half-bold.
 */
public class MediumBoldTextView extends AppCompatTextView {

    public MediumBoldTextView(Context context) {
        this(context, null);
    }

    public MediumBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setFakeBoldText(true);
    }
}

/*
 * Draws LETTERS as rows of equal height down the view and maps the vertical position of a touch to
 * one of those rows. touchedIndex remembers the last row it reported, so the listener hears about
 * a letter only when the finger moves into a different row.
 */
package com.hy.multiapp.master.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index beside an app list: touching a letter tells the listener which section to
 * jump to.
 */
public class SideBarView extends View {
    /** Section keys in display order: recommended apps, A to Z, then "#" for everything else. */
    public static final String[] LETTERS = {"\u22c6", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangedListener listener;
    private int touchedIndex = -1;

    public SideBarView(Context context) {
        this(context, null);
    }

    public SideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal slice of the height: with 28 letters in a 560-pixel view, each
        // row is 20 pixels.
        float rowHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits three quarters of the way down each row, so the glyphs stay inside
            // their own row. For the third row this gives y = 20 * 2.75 = 55.
            canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * (i + 0.75f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Lifting or cancelling ends the gesture and clears the remembered row, so touching the
        // same letter again reports it again.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchedIndex = -1;
            return true;
        }
        // Uses the same row mapping as onDraw: y = 55 in a 560-pixel view gives 55 / 560 * 28 =
        // 2.75, which truncates to index 2, "B".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // A drag above the view (negative y) or below it is clamped to the first or the last
        // letter.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        if (index != touchedIndex) {
            touchedIndex = index;
            if (listener != null) {
                listener.onLetterChanged(LETTERS[index]);
            }
        }
        // Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture
        // coming to this view.
        return true;
    }
}

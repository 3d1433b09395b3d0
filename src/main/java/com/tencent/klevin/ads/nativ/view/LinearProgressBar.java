/*
 * Draws a horizontal progress bar with an optional label, clipped to a rounded rectangle. The bar
 * has a full-width background rectangle, a left-aligned progress rectangle sized by the progress
 * fraction of the width, and centred text on top. setProgress and setProgressAndText clamp the
 * progress to 0–100 and schedule a redraw. setColors and setRoundRadius only store values, which
 * take effect at the next draw.
 */
package com.tencent.klevin.ads.nativ.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LinearProgressBar extends View {
    private final int maxProgress = 100;//max=100
    private int progress;
    private Paint backgroundPaint;
    private Paint progressPaint;
    private RectF rect;

    private int backgroundColor;
    private int progressColor;
    /**
     * Eight values, an x/y radius pair for each corner as Path.addRoundRect expects them; all zero
     * means a plain rectangular clip.
     */
    private final float[] cornerRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    private final Path clipPath = new Path();
    private String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinearProgressBar(Context context) {
        this(context, null);
    }

    public LinearProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        backgroundColor = Color.parseColor("#FFFFFFFF");
        progressColor = Color.parseColor("#FF000000");
        initPaints();
    }

    private void initPaints() {
        // Software rendering lets canvas.clipPath with an arbitrary path work on platform versions
        // whose hardware renderer lacks it.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        progressPaint = new Paint();
        backgroundPaint = new Paint();
        rect = new RectF();
    }

    /**
     * 绘制矩形
     */
    private void drawRect(Canvas canvas, float left, float top, float right, float bottom, Paint paint) {
        rect.set(left, top, right, bottom);
        canvas.drawRect(rect, paint);
    }

    public void setColors(int backgroundColor, int progressColor) {
        this.backgroundColor = backgroundColor;
        this.progressColor = progressColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        // The clip is rebuilt from the current size and radii on every draw, and reset at the end
        // so shapes from earlier draws do not pile up.
        clipPath.addRoundRect(rect, cornerRadii, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);

        if (progress >= 0) {

            final int width = getMeasuredWidth();
            final int height = getMeasuredHeight();
            // Example: progress 40 on a 250 px wide bar gives right = 0.4 * 250 = 100 px.
            float right = (progress / 100f) * width;

            backgroundPaint.setColor(backgroundColor);
            drawRect(canvas, 0, 0, width, height, backgroundPaint);

            progressPaint.setColor(progressColor);
            drawRect(canvas, 0, 0, right, height, progressPaint);
        }
        if (text != null) {
            // Centred on both axes.
            float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, getWidth() / 2f, y, textPaint);
        }
        clipPath.reset();
    }

    public void setProgress(int progress) {
        // At or below zero stores 0, and at or above 100 stores 100, so 130 draws a full bar.
        if (progress <= 0) {
            progress = 0;
            this.progress = progress;
        } else if (progress >= maxProgress) {
            this.progress = maxProgress;
        } else {
            this.progress = progress;
        }
        postInvalidate();
    }

    /**
     * Sets the progress and the label drawn over the bar, its size in sp and its colour.
     */
    public void setProgressAndText(int progress, String text, int textSizeSp, int color) {
        this.text = text;
        textPaint.setTextAlign(Paint.Align.CENTER);
        // sp are converted to pixels with the scaled density, so the label follows the user's font
        // size setting.
        textPaint.setTextSize(textSizeSp * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(color);
        setProgress(progress);
    }

    /**
     * 设置进度条圆角
     */
    public void setRoundRadius(float roundRadius) {
        if (cornerRadii == null || cornerRadii.length <= 0) {
            return;
        }
        for (int i = 0; i < cornerRadii.length; i++) {
            // Every corner gets the same radius; nothing is invalidated here, so the new shape
            // shows on the next draw.
            cornerRadii[i] = roundRadius;
        }
    }

}

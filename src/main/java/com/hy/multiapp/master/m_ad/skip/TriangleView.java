/*
 * Draws a filled, anti-aliased triangle spanning the view's bounds, with its apex at the top
 * center and its base along the bottom edge. The color comes from the ad_triangleColor attribute.
 * Every constructor runs init, which builds the paint and path once. onDraw rebuilds the path from
 * the current size on each draw.
 */
package com.hy.multiapp.master.m_ad.skip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.hy.multiapp.master.R;

public class TriangleView extends View {

    private Paint paint;
    private Path path;

    public TriangleView(Context context) {
        super(context);
        init(context, null);
    }

    public TriangleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TriangleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTriangle(canvas);
    }

    private void drawTriangle(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();

        // Reset drops the old outline after a size change. For example, a 40×20 view gives the
        // points (20,0), (0,20) and (40,20).
        path.reset();
        path.moveTo(w / 2, 0); // 顶点（中上）
        path.lineTo(0, h);        // 左下
        path.lineTo(w, h);         // 右下
        path.close();

        canvas.drawPath(path, paint);
    }

    private void init(Context context, AttributeSet attrs) {
        // 从 XML 获取自定义颜色
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TriangleView);
        // Falls back to black when the attribute is unset, or when the view is created in code
        // with no attributes.
        int color = a.getColor(R.styleable.TriangleView_ad_triangleColor, Color.BLACK);
        // Recycling returns the TypedArray to the framework once the color has been read out.
        a.recycle();

        path = new Path();
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }
}

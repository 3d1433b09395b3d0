/*
 * Clips RecyclerView drawing to a rounded rectangle the size of the list. The constructor converts
 * the four corner radii from dp to pixels and registers a one-shot global layout listener. Once
 * the view has been measured, that listener builds the rounded path. onDraw then clips the canvas
 * to that path before the items draw on top.
 */
package com.hy.multiapp.master.common.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * 给 RecyclerView 的所有 Item 加上一个圆角
 */
public class RecyclerViewCornerRadiusItemDecoration extends RecyclerView.ItemDecoration {
    public final static String TAG = "RecyclerViewCornerRadius";

    /**
     * Corner radii in pixels, converted from the dp values given to the constructor; 0 gives a
     * square corner.
     */
    private int topLeftRadius = 0, topRightRadius = 0;
    private int bottomLeftRadius = 0, bottomRightRadius = 0;

    /**
     * Both stay null until the first global layout has run, and keep the size measured at that
     * moment.
     */
    private Path path;
    private RectF rectF;

    public RecyclerViewCornerRadiusItemDecoration(RecyclerView recyclerView) {
        this(recyclerView, 0,0,0,0);
    }

    /**
     * Uses one dp radius for all four corners.
     */
    public RecyclerViewCornerRadiusItemDecoration(RecyclerView recyclerView, int radius) {
        this(recyclerView, radius, radius, radius, radius);
    }

    /**
     * 构造函数
     *
     * @param recyclerView      RecyclerView
     * @param topLeftRadius     左上角圆角大小
     * @param topRightRadius    右上角圆角大小
     * @param bottomLeftRadius  左下角圆角大小
     * @param bottomRightRadius 右下角圆角大小
     */
    public RecyclerViewCornerRadiusItemDecoration(RecyclerView recyclerView, int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        this.topLeftRadius = ConvertUtils.dp2px(topLeftRadius);
        this.topRightRadius = ConvertUtils.dp2px(topRightRadius);
        this.bottomLeftRadius = ConvertUtils.dp2px(bottomLeftRadius);
        this.bottomRightRadius = ConvertUtils.dp2px(bottomRightRadius);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rectF = new RectF(0, 0, recyclerView.getMeasuredWidth(), recyclerView.getMeasuredHeight());
                path = new Path();
                path.reset();
                // Each corner takes an x and y radius pair in the order top-left, top-right,
                // bottom-right, bottom-left, which is why bottom-right comes before bottom-left
                // here.
                path.addRoundRect(rectF, new float[]{
                        RecyclerViewCornerRadiusItemDecoration.this.topLeftRadius, RecyclerViewCornerRadiusItemDecoration.this.topLeftRadius,
                        RecyclerViewCornerRadiusItemDecoration.this.topRightRadius, RecyclerViewCornerRadiusItemDecoration.this.topRightRadius,
                        RecyclerViewCornerRadiusItemDecoration.this.bottomRightRadius, RecyclerViewCornerRadiusItemDecoration.this.bottomRightRadius,
                        RecyclerViewCornerRadiusItemDecoration.this.bottomLeftRadius, RecyclerViewCornerRadiusItemDecoration.this.bottomLeftRadius,
                }, Path.Direction.CCW);
                // Removing the listener makes the path a one-time build; later size changes of the
                // list do not rebuild it.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        c.clipRect(rectF);
        // From Android P the single-argument clipPath intersects the path with the clipRect above;
        // older versions use REPLACE, which discards that rect and clips to the path alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            c.clipPath(path);
        }else {
            c.clipPath(path, Region.Op.REPLACE);
        }
    }
}

/*
 * Makes a copy of a bitmap with rounded corners. A shader over the source paints a rounded
 * rectangle of the same size onto a new transparent ARGB_8888 bitmap, so pixels outside the corner
 * arcs stay transparent. The source bitmap is left untouched.
 */
package com.tencent.klevin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Image-loader transform that rounds the corners of a bitmap by the given radius in px.
 */
public class RoundedCornerTransform {
    private final float radius;

    public RoundedCornerTransform(float radius) {
        this.radius = radius;
    }

    public Bitmap transform(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP on both axes makes the shader sample the source at matching coordinates, with no
        // tiling.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The same radius is used for x and y, giving circular corners; a radius of 0 gives a
        // plain copy.
        new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return output;
    }
}

/*
 * Image view that, once both aspect fields are positive, forces an exact width and height so the
 * drawable area keeps the aspect ratio within the incoming measure sizes.
 */
package com.tencent.klevin.ads.nativ.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NativeImageView extends ImageView {

    private int aspectWidth;
    private int aspectHeight;

    public NativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With either aspect value at 0, the normal ImageView measuring applies.
        if (aspectWidth > 0 && aspectHeight > 0) {
            final int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
            final int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);

            // Cross-multiplying compares the two ratios without division. With a 1000x500 spec at
            // 16:9, 9000 >= 8000, so the height is kept and the width becomes 500*16/9 = 888. With
            // an 800x1000 spec, 7200 < 16000, so the width is kept and the height becomes 800*9/16
            // = 450.
            if (specWidthSize * aspectHeight >= aspectWidth * specHeightSize && specHeightSize != 0) {
                if (specWidthSize * aspectHeight <= aspectWidth * specHeightSize && specWidthSize != 0) {
                    // widthMeasureSpec temporarily holds a plain pixel size until makeMeasureSpec
                    // below wraps it.
                    widthMeasureSpec = specWidthSize;
                } else {
                    widthMeasureSpec = specHeightSize * aspectWidth / aspectHeight;
                }
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(specHeightSize, MeasureSpec.EXACTLY);
            } else {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(specWidthSize * aspectHeight / aspectWidth, MeasureSpec.EXACTLY);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(specWidthSize, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

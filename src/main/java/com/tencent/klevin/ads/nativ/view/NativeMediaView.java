/*
 * FrameLayout that hosts the moving video. It sizes itself to a set aspect ratio and forwards
 * touch, attach, detach, window focus and window visibility events to one ViewStatusListener. It
 * also remembers the last attach or detach, so a listener set later is told that state at once.
 * Only click listeners of the NativeClickListener type are accepted.
 */
package com.tencent.klevin.ads.nativ.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 原生广告媒体视图。
 */
public class NativeMediaView extends FrameLayout {

    private int aspectWidth;
    private int aspectHeight;
    // 1：未附加到窗口，2：已附加，3：已分离
    private int viewStatus = 1;
    private ViewStatusListener statusListener;

    public NativeMediaView(Context context) {
        super(context);
    }

    public NativeMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A width or height of zero or below turns off the aspect-ratio measuring.
     */
    public void setAspectRatio(int width, int height) {
        aspectWidth = width;
        aspectHeight = height;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener sees every touch before the children; the event is still dispatched
        // normally.
        if (statusListener != null) {
            statusListener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        viewStatus = 2;
        if (statusListener != null) {
            statusListener.onAttached();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        viewStatus = 3;
        if (statusListener != null) {
            statusListener.onDetached();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectWidth > 0 && aspectHeight > 0) {
            final int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
            final int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);

            // Same ratio test as the image view, but one pixel is added to the truncated quotient
            // even when the division is exact. For example, 1000x500 at 16:9 gives width 889, and
            // 800 wide gives height 800*9/16+1 = 451.
            if (specWidthSize * aspectHeight >= aspectWidth * specHeightSize && specHeightSize != 0) {
                if (specWidthSize * aspectHeight <= aspectWidth * specHeightSize && specWidthSize != 0) {
                    // 宽高比一致，保持宽度
                    widthMeasureSpec = specWidthSize;
                } else {
                    // 按高度算宽度
                    widthMeasureSpec = specHeightSize * aspectWidth / aspectHeight + 1;
                }
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(specHeightSize, MeasureSpec.EXACTLY);
            } else {
                // 按宽度算高度
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(specWidthSize * aspectHeight / aspectWidth + 1, MeasureSpec.EXACTLY);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(specWidthSize, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (statusListener != null) {
            statusListener.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (statusListener != null) {
            statusListener.onVisibilityChanged(visibility);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Any other listener, including null, is silently ignored, so plain View listeners cannot
        // take over clicks.
        if (l instanceof NativeClickListener) {
            super.setOnClickListener(l);
        }
    }

    /**
     * Replays the stored status: 2 calls onAttached and 3 calls onDetached at once, while 1 (never
     * attached) calls nothing.
     */
    public void setViewStatusListener(ViewStatusListener l) {
        this.statusListener = l;
        if (statusListener != null) {
            if (viewStatus == 2) {
                statusListener.onAttached();
            } else if (viewStatus == 3) {
                statusListener.onDetached();
            }
        }
    }

    /**
     * Marker type. Only listeners implementing it pass setOnClickListener.
     */
    public interface NativeClickListener extends OnClickListener {

    }
}

/*
 * Callbacks NativeMediaView forwards for attach, detach, touch, window focus and visibility.
 */
package com.tencent.klevin.ads.nativ.view;

import android.view.MotionEvent;

public interface ViewStatusListener {
    void onAttached();

    void onVisibilityChanged(int visibility);

    void onTouch(MotionEvent event);

    void onWindowFocusChanged(boolean hasWindowFocus);

    void onDetached();
}

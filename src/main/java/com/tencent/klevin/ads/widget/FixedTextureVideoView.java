package com.tencent.klevin.ads.widget;

import android.content.Context;
import android.widget.VideoView;

/**
 * Video view of the splash ad whose surface can be pinned to a size.
 */
public class FixedTextureVideoView extends VideoView {

    public FixedTextureVideoView(Context context) {
        super(context);
    }

    public void setFixedSize(int width, int height) {
        getHolder().setFixedSize(width, height);
    }

    public void pausePlayback() {
        pause();
    }

    public void releasePlayer() {
        stopPlayback();
    }
}

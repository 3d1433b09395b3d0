// Stand-in for the Klevin SDK core's overlay card on the reward video. The core draws an app card
// over the video; here only its shown state is kept, and nothing is drawn.
package com.tencent.klevin.ads.widget;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.tencent.klevin.ads.bean.AdInfo;

public class AdOverlay {
    private boolean showing;

    public AdOverlay(RelativeLayout root, AdInfo adInfo, Activity activity) {
    }

    public boolean isShowing() {
        return showing;
    }

    public void show(long template) {
        showing = true;
    }

    public void dismiss() {
        showing = false;
    }

    public void update() {
    }
}

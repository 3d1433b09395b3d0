// Stand-in for the Klevin SDK core's in-app browser builder.
package com.tencent.klevin.base.webview.browser;

import android.app.Activity;

import com.tencent.klevin.ads.bean.AdInfo;

public class InnerBrowserBuilder {
    private final Activity activity;

    public InnerBrowserBuilder(Activity activity, AdInfo adInfo) {
        this.activity = activity;
    }

    public InnerBrowser build() {
        return new InnerBrowser(activity);
    }
}

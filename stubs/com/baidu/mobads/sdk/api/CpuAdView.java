// Stands in for the Baidu content SDK's content page view (not served): the SDK can't be had, so
// the view is blank and loads nothing.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

public class CpuAdView extends View {
    /** The page the SDK would show (the content URL with the device ids). */
    public CpuAdView(Context context, String url) {
        super(context);
    }
}

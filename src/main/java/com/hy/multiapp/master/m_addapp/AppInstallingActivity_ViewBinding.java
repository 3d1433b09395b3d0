/*
 * Looks up five views of AppInstallingActivity by id and assigns them to its fields: a frame
 * layout, a rounded image view, two text views and an image view. unbind sets the same five fields
 * back to null. Binding happens once in the constructor, and unbind may run once.
 */
package com.hy.multiapp.master.m_addapp;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.hy.multiapp.master.R;
import com.itheima.roundedimageview.RoundedImageView;

public class AppInstallingActivity_ViewBinding implements Unbinder {
    private AppInstallingActivity target;

    @UiThread
    public AppInstallingActivity_ViewBinding(AppInstallingActivity target) {
        // The decor view covers the whole window, so every bound id must be present in the layout
        // set before this call.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppInstallingActivity_ViewBinding(AppInstallingActivity target, View source) {
        this.target = target;

        target.flAdContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.flAdContainer, "field 'flAdContainer'", FrameLayout.class);
        // The icon must be a RoundedImageView; a plain ImageView under that id makes this lookup
        // fail.
        target.ivAppIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ivAppIcon, "field 'ivAppIcon'", RoundedImageView.class);
        target.tvAppName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvAppName, "field 'tvAppName'", TextView.class);
        target.tvInstallStatus = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvInstallStatus, "field 'tvInstallStatus'", TextView.class);
        target.ivLoading = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ivLoading, "field 'ivLoading'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppInstallingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind hit the exception above.
        this.target = null;

        target.flAdContainer = null;
        target.ivAppIcon = null;
        target.tvAppName = null;
        target.tvInstallStatus = null;
        target.ivLoading = null;
    }
}

/*
 * Binds BaseSingleDetailSettingActivity's status bar holder, toolbar, refresh layout, GIF view and
 * container fields to views from its layout by id, and nulls them all in unbind. The one-argument
 * constructor uses the window's decor view as the search root, so it must run after the content
 * view is set. Every lookup is required, so a layout missing any of these ids fails at bind time
 * rather than later.
 */
package com.hy.multiapp.master.m_setting;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.widget.ToolBarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import pl.droidsonroids.gif.GifImageView;

public class BaseSingleDetailSettingActivity_ViewBinding implements Unbinder {
  private BaseSingleDetailSettingActivity target;

  @UiThread
  public BaseSingleDetailSettingActivity_ViewBinding(BaseSingleDetailSettingActivity target) {
    // Delegates to the two-argument constructor with the window's whole view tree as the search
    // root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseSingleDetailSettingActivity_ViewBinding(BaseSingleDetailSettingActivity target,
      View source) {
    this.target = target;

    // Looked up as a plain View with no type check, since only its presence matters here.
    target.viewStatusBarHolder = Utils.findRequiredView(source, R.id.viewStatusBarHolder, "field 'viewStatusBarHolder'");
    target.toolBarView = Utils.findRequiredViewAsType(source, R.id.toolBarView, "field 'toolBarView'", ToolBarView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", GifImageView.class);
    target.flCustomArea = Utils.findRequiredViewAsType(source, R.id.flCustomArea, "field 'flCustomArea'", FrameLayout.class);
    target.clGifArea = Utils.findRequiredViewAsType(source, R.id.clGifArea, "field 'clGifArea'", ConstraintLayout.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.clRoot, "field 'clRoot'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSingleDetailSettingActivity target = this.target;
    // A second unbind throws, because target has already been cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the activity's references to the views once it is unbound.
    target.viewStatusBarHolder = null;
    target.toolBarView = null;
    target.refreshLayout = null;
    target.gifView = null;
    target.flCustomArea = null;
    target.clGifArea = null;
    target.clRoot = null;
  }
}

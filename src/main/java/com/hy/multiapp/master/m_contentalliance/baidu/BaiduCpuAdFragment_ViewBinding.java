/*
 * Binds the one container view of the ad fragment's layout into rvCpuViewContainer. Binding throws
 * if the id is missing or the view is not a RelativeLayout. unbind clears the field once, and a
 * repeated unbind throws.
 */
package com.hy.multiapp.master.m_contentalliance.baidu;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hy.multiapp.master.R;

public class BaiduCpuAdFragment_ViewBinding implements Unbinder {
  private BaiduCpuAdFragment target;

  @UiThread
  public BaiduCpuAdFragment_ViewBinding(BaiduCpuAdFragment target, View source) {
    this.target = target;

    target.rvCpuViewContainer = Utils.findRequiredViewAsType(source, R.id.rvCpuViewContainer, "field 'rvCpuViewContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaiduCpuAdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCpuViewContainer = null;
  }
}

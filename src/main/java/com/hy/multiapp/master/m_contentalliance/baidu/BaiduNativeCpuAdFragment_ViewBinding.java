/*
 * Binds the refresh layout and the ad list of the native ad fragment into its fields. Each lookup
 * fails at bind time if the id is missing or the view is of another class.
 */
package com.hy.multiapp.master.m_contentalliance.baidu;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hy.multiapp.master.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BaiduNativeCpuAdFragment_ViewBinding implements Unbinder {
  private BaiduNativeCpuAdFragment target;

  @UiThread
  public BaiduNativeCpuAdFragment_ViewBinding(BaiduNativeCpuAdFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvAd = Utils.findRequiredViewAsType(source, R.id.rvAd, "field 'rvAd'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaiduNativeCpuAdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a second unbind throws at the check above instead of clearing the
    // fields again.
    this.target = null;

    target.refreshLayout = null;
    target.rvAd = null;
  }
}

/*
 * Connects an ImportantFuncUsageActivity to its toolbar, OK button, refresh container, function
 * list, video player, video tap area and play icon. Each is found by layout id under a root view,
 * cast to its widget type and written to the activity's fields, and unbind nulls them again. The
 * one-argument constructor must run after the activity has set its content view. Bindings are
 * single-use: once unbound, the object cannot unbind again.
 */
package com.hy.multiapp.master.m_hide;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.widget.ToolBarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ImportantFuncUsageActivity_ViewBinding implements Unbinder {
  private ImportantFuncUsageActivity target;

  @UiThread
  public ImportantFuncUsageActivity_ViewBinding(ImportantFuncUsageActivity target) {
    // Delegates with the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImportantFuncUsageActivity_ViewBinding(ImportantFuncUsageActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time with the quoted field name if the id is absent or the view
    // has another type.
    target.toolBarView = Utils.findRequiredViewAsType(source, R.id.toolBarView, "field 'toolBarView'", ToolBarView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvFunction = Utils.findRequiredViewAsType(source, R.id.rvFunction, "field 'rvFunction'", RecyclerView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.clVideoClickArea = Utils.findRequiredViewAsType(source, R.id.clVideoClickArea, "field 'clVideoClickArea'", ConstraintLayout.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImportantFuncUsageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBarView = null;
    target.btnOk = null;
    target.refreshLayout = null;
    target.rvFunction = null;
    target.videoView = null;
    target.clVideoClickArea = null;
    target.ivPlay = null;
  }
}

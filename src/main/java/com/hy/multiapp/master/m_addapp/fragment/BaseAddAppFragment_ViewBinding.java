/*
 * Connects the add-app fragment to eight views of its layout and later lets go of them. The
 * constructor finds each view by id under source and stores it straight into the matching field of
 * target, so those fields cannot be private. unbind sets all eight fields back to null so the
 * fragment no longer holds the views. The object is single use: one construction and at most one
 * successful unbind.
 */
package com.hy.multiapp.master.m_addapp.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.widget.SideBarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BaseAddAppFragment_ViewBinding implements Unbinder {
  private BaseAddAppFragment target;

  @UiThread
  public BaseAddAppFragment_ViewBinding(BaseAddAppFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent under source or the
    // view is not of the given class, so a layout change fails here at bind time.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvApp = Utils.findRequiredViewAsType(source, R.id.rvApp, "field 'rvApp'", RecyclerView.class);
    target.sideBarView = Utils.findRequiredViewAsType(source, R.id.sideBarView, "field 'sideBarView'", SideBarView.class);
    target.cardSearchArea = Utils.findRequiredViewAsType(source, R.id.cardSearchArea, "field 'cardSearchArea'", CardView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    target.ivDeleteSearch = Utils.findRequiredViewAsType(source, R.id.ivDeleteSearch, "field 'ivDeleteSearch'", ImageView.class);
    target.btnBatchAdd = Utils.findRequiredViewAsType(source, R.id.btnBatchAdd, "field 'btnBatchAdd'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseAddAppFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind fails the check above and throws.
    this.target = null;

    target.refreshLayout = null;
    target.rvApp = null;
    target.sideBarView = null;
    target.cardSearchArea = null;
    target.edtSearch = null;
    target.ivSearch = null;
    target.ivDeleteSearch = null;
    target.btnBatchAdd = null;
  }
}

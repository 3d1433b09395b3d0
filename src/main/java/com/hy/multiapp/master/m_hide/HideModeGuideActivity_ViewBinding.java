/*
 * Connects a HideModeGuideActivity to its toolbar and password-setup card. The constructors look
 * up each view by layout id and assign it to the activity's fields, and unbind later clears them.
 * Construction must come after the activity's content view exists, and unbind may run only once.
 */
package com.hy.multiapp.master.m_hide;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.widget.ToolBarView;

public class HideModeGuideActivity_ViewBinding implements Unbinder {
  private HideModeGuideActivity target;

  @UiThread
  public HideModeGuideActivity_ViewBinding(HideModeGuideActivity target) {
    // Searches the window's decor view, so the whole activity layout is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HideModeGuideActivity_ViewBinding(HideModeGuideActivity target, View source) {
    this.target = target;

    target.toolBarView = Utils.findRequiredViewAsType(source, R.id.toolBarView, "field 'toolBarView'", ToolBarView.class);
    target.btnSetPwd = Utils.findRequiredViewAsType(source, R.id.btnSetPwd, "field 'btnSetPwd'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HideModeGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBarView = null;
    target.btnSetPwd = null;
  }
}

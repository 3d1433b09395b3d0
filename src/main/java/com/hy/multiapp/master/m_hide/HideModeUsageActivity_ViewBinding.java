/*
 * Connects a HideModeUsageActivity to its toolbar, pager, dot indicator row, three dot views and
 * completion button. It looks each one up by layout id and stores it in the activity's fields, and
 * unbind reverses this. The dots are looked up as plain views with no cast, while the rest are
 * cast to their widget types.
 */
package com.hy.multiapp.master.m_hide;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.widget.ToolBarView;

public class HideModeUsageActivity_ViewBinding implements Unbinder {
  private HideModeUsageActivity target;

  @UiThread
  public HideModeUsageActivity_ViewBinding(HideModeUsageActivity target) {
    // Uses the decor view as the search root, so views anywhere in the activity's window are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HideModeUsageActivity_ViewBinding(HideModeUsageActivity target, View source) {
    this.target = target;

    target.toolBarView = Utils.findRequiredViewAsType(source, R.id.toolBarView, "field 'toolBarView'", ToolBarView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
    target.llDotArea = Utils.findRequiredViewAsType(source, R.id.llDotArea, "field 'llDotArea'", LinearLayout.class);
    // Plain View lookups with no cast; a missing id still fails here rather than later.
    target.viewDot1 = Utils.findRequiredView(source, R.id.viewDot1, "field 'viewDot1'");
    target.viewDot2 = Utils.findRequiredView(source, R.id.viewDot2, "field 'viewDot2'");
    target.viewDot3 = Utils.findRequiredView(source, R.id.viewDot3, "field 'viewDot3'");
    target.btnComplete = Utils.findRequiredViewAsType(source, R.id.btnComplete, "field 'btnComplete'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HideModeUsageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call hit the exception above.
    this.target = null;

    target.toolBarView = null;
    target.viewPager = null;
    target.llDotArea = null;
    target.viewDot1 = null;
    target.viewDot2 = null;
    target.viewDot3 = null;
    target.btnComplete = null;
  }
}

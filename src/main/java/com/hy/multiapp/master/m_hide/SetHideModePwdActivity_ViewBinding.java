/*
 * Connects a SetHideModePwdActivity to its toolbar, title text, six dot views, ten digit buttons
 * and a delete button. It looks each up by layout id and writes it to the activity's fields, and
 * unbind clears all of them. The six dots are fetched as plain views, while the buttons and title
 * are cast to their widget types. Binding must follow the activity's content view setup, and an
 * instance supports only one unbind.
 */
package com.hy.multiapp.master.m_hide;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.widget.ToolBarView;

public class SetHideModePwdActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind and is null afterwards, which is how a repeat unbind is
   * detected.
   */
  private SetHideModePwdActivity target;

  @UiThread
  public SetHideModePwdActivity_ViewBinding(SetHideModePwdActivity target) {
    // Uses the decor view so every view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetHideModePwdActivity_ViewBinding(SetHideModePwdActivity target, View source) {
    this.target = target;

    target.toolBarView = Utils.findRequiredViewAsType(source, R.id.toolBarView, "field 'toolBarView'", ToolBarView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // Dots are fetched without a cast, so any view type in the layout is accepted; a missing id
    // still throws with the quoted field name.
    target.viewDot1 = Utils.findRequiredView(source, R.id.viewDot1, "field 'viewDot1'");
    target.viewDot2 = Utils.findRequiredView(source, R.id.viewDot2, "field 'viewDot2'");
    target.viewDot3 = Utils.findRequiredView(source, R.id.viewDot3, "field 'viewDot3'");
    target.viewDot4 = Utils.findRequiredView(source, R.id.viewDot4, "field 'viewDot4'");
    target.viewDot5 = Utils.findRequiredView(source, R.id.viewDot5, "field 'viewDot5'");
    target.viewDot6 = Utils.findRequiredView(source, R.id.viewDot6, "field 'viewDot6'");
    target.btn1 = Utils.findRequiredViewAsType(source, R.id.btn1, "field 'btn1'", Button.class);
    target.btn2 = Utils.findRequiredViewAsType(source, R.id.btn2, "field 'btn2'", Button.class);
    target.btn3 = Utils.findRequiredViewAsType(source, R.id.btn3, "field 'btn3'", Button.class);
    target.btn4 = Utils.findRequiredViewAsType(source, R.id.btn4, "field 'btn4'", Button.class);
    target.btn5 = Utils.findRequiredViewAsType(source, R.id.btn5, "field 'btn5'", Button.class);
    target.btn6 = Utils.findRequiredViewAsType(source, R.id.btn6, "field 'btn6'", Button.class);
    target.btn7 = Utils.findRequiredViewAsType(source, R.id.btn7, "field 'btn7'", Button.class);
    target.btn8 = Utils.findRequiredViewAsType(source, R.id.btn8, "field 'btn8'", Button.class);
    target.btn9 = Utils.findRequiredViewAsType(source, R.id.btn9, "field 'btn9'", Button.class);
    // The order of these lookups does not matter, because each assignment is independent.
    target.btn0 = Utils.findRequiredViewAsType(source, R.id.btn0, "field 'btn0'", Button.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'btnDelete'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Takes a local copy so the field can be nulled before the activity's views are released.
    SetHideModePwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBarView = null;
    target.tvTitle = null;
    target.viewDot1 = null;
    target.viewDot2 = null;
    target.viewDot3 = null;
    target.viewDot4 = null;
    target.viewDot5 = null;
    target.viewDot6 = null;
    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;
    target.btn4 = null;
    target.btn5 = null;
    target.btn6 = null;
    target.btn7 = null;
    target.btn8 = null;
    target.btn9 = null;
    target.btn0 = null;
    target.btnDelete = null;
  }
}

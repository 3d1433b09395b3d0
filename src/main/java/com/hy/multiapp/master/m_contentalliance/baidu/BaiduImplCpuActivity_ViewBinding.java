/*
 * Binds thirteen views of the activity's layout into its fields and releases them on unbind. The
 * one-argument constructor searches the window's whole view tree, while the two-argument form
 * takes any root view. Every lookup must succeed, so adding, renaming or retyping one of these ids
 * in the layout without updating this code makes binding throw.
 */
package com.hy.multiapp.master.m_contentalliance.baidu;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.widget.MediumBoldTextView;
import com.hy.multiapp.master.common.widget.ToolBarView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BaiduImplCpuActivity_ViewBinding implements Unbinder {
  private BaiduImplCpuActivity target;

  @UiThread
  public BaiduImplCpuActivity_ViewBinding(BaiduImplCpuActivity target) {
    // The decor view is the window's top-level view, so every id in the activity's content can be
    // found from it; the content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaiduImplCpuActivity_ViewBinding(BaiduImplCpuActivity target, View source) {
    this.target = target;

    // Each call looks the id up under source and casts the view to the given class. The quoted
    // text names the field in the exception raised when the id is absent or of another type.
    target.toolBarView = Utils.findRequiredViewAsType(source, R.id.toolBarView, "field 'toolBarView'", ToolBarView.class);
    target.clInputArea = Utils.findRequiredViewAsType(source, R.id.clInputArea, "field 'clInputArea'", ConstraintLayout.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tvSearch, "field 'tvSearch'", MediumBoldTextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.ivClear, "field 'ivClear'", ImageView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    target.cardPwdHintArea = Utils.findRequiredViewAsType(source, R.id.cardPwdHintArea, "field 'cardPwdHintArea'", CardView.class);
    target.tv_psw_tips = Utils.findRequiredViewAsType(source, R.id.tv_psw_tips, "field 'tv_psw_tips'", MediumBoldTextView.class);
    target.iv_psw_close = Utils.findRequiredViewAsType(source, R.id.iv_psw_close, "field 'iv_psw_close'", ImageView.class);
    target.clContentAllianceArea = Utils.findRequiredViewAsType(source, R.id.clContentAllianceArea, "field 'clContentAllianceArea'", ConstraintLayout.class);
    target.tabsContent = Utils.findRequiredViewAsType(source, R.id.tabsContent, "field 'tabsContent'", MagicIndicator.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'vpContent'", ViewPager2.class);
    target.clSearchArea = Utils.findRequiredViewAsType(source, R.id.clSearchArea, "field 'clSearchArea'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaiduImplCpuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check, so the fields below are
    // nulled exactly once.
    this.target = null;

    target.toolBarView = null;
    target.clInputArea = null;
    target.tvSearch = null;
    target.ivIcon = null;
    target.ivClear = null;
    target.edtSearch = null;
    target.cardPwdHintArea = null;
    target.tv_psw_tips = null;
    target.iv_psw_close = null;
    target.clContentAllianceArea = null;
    target.tabsContent = null;
    target.vpContent = null;
    target.clSearchArea = null;
  }
}

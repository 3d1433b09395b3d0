/*
 * Finds the welcome screen's background and border images, the card holding the video, the
 * VideoView and the start button in a view tree, and stores them in the activity's fields. The
 * constructor does the binding, and unbind later clears the fields.
 */
package com.hy.multiapp.master.m_splash;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hy.multiapp.master.R;

public class WelcomeVideoActivity_ViewBinding implements Unbinder {
  private WelcomeVideoActivity target;

  @UiThread
  public WelcomeVideoActivity_ViewBinding(WelcomeVideoActivity target) {
    // With no source view given, the activity window's decor view is searched, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeVideoActivity_ViewBinding(WelcomeVideoActivity target, View source) {
    this.target = target;

    // Each lookup is required. A missing id or a mismatched view class throws here instead of
    // leaving the field null.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    target.ivBorder = Utils.findRequiredViewAsType(source, R.id.ivBorder, "field 'ivBorder'", ImageView.class);
    target.cardVideo = Utils.findRequiredViewAsType(source, R.id.cardVideo, "field 'cardVideo'", CardView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btnStart, "field 'btnStart'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeVideoActivity target = this.target;
    // Only one unbind is allowed. After the first call target is null, and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.ivBorder = null;
    target.cardVideo = null;
    target.videoView = null;
    target.btnStart = null;
  }
}

/*
 * Binds four title-bar views from a source view into PVoiceViewActivity fields, and clears them
 * again. The constructor resolves each id with Utils.findRequiredViewAsType, which fails when a
 * view is missing or has the wrong type. unbind nulls the same fields and the stored target.
 */
package com.belvodex.im.logic.profile.voice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsatec.android.widget.CustomStatus;
import com.belvodex.im.R;

public class PVoiceViewActivity_ViewBinding implements Unbinder {
  public PVoiceViewActivity target;

  @UiThread
  public PVoiceViewActivity_ViewBinding(PVoiceViewActivity target, View source) {
    this.target = target;

    target.mTvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'mTvTitleCenter'", TextView.class);
    target.toolBarBack = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'toolBarBack'", ImageView.class);
    target.customStatus = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'customStatus'", CustomStatus.class);
    target.mIvTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'mIvTitleRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    PVoiceViewActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitleCenter = null;
    target.toolBarBack = null;
    target.customStatus = null;
    target.mIvTitleRight = null;
  }
}

/*
 * Binds LifeCircleDetailActivity's three annotated view fields through Butterknife's Unbinder. The
 * constructor finds each view by id in the source view (the window's decor view by default) and
 * assigns it to the activity. unbind clears those fields and the stored target, so a second unbind
 * throws IllegalStateException.
 */
package com.belvodex.im.logic.circlefriend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsatec.android.widget.CustomStatus;
import com.belvodex.im.R;

public class LifeCircleDetailActivity_ViewBinding implements Unbinder {
  private LifeCircleDetailActivity target;

  @UiThread
  public LifeCircleDetailActivity_ViewBinding(LifeCircleDetailActivity target) {
    // The decor view is used as the source, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LifeCircleDetailActivity_ViewBinding(LifeCircleDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type; the
    // quoted field name appears in that error message.
    target.mTvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'mTvTitleCenter'", TextView.class);
    target.toolBarBack = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'toolBarBack'", ImageView.class);
    target.customStatus = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'customStatus'", CustomStatus.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeCircleDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, and this is what makes a repeated unbind throw.
    this.target = null;

    target.mTvTitleCenter = null;
    target.toolBarBack = null;
    target.customStatus = null;
  }
}

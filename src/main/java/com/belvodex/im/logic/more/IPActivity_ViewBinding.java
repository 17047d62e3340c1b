/*
 * Binds IPActivity's title text, back icon and status toolbar to its fields by resource id, and
 * clears them again on unbind. Each lookup fails with an error naming the field when the view is
 * missing or of the wrong type.
 */
package com.belvodex.im.logic.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsatec.android.widget.CustomStatus;
import com.belvodex.im.R;

public class IPActivity_ViewBinding implements Unbinder {
  private IPActivity target;

  @UiThread
  public IPActivity_ViewBinding(IPActivity target) {
    // Searches from the window's decor view, so the whole activity layout is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IPActivity_ViewBinding(IPActivity target, View source) {
    this.target = target;

    target.mTvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'mTvTitleCenter'", TextView.class);
    target.toolBarBack = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'toolBarBack'", ImageView.class);
    target.customStatus = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'customStatus'", CustomStatus.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IPActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitleCenter = null;
    target.toolBarBack = null;
    target.customStatus = null;
  }
}

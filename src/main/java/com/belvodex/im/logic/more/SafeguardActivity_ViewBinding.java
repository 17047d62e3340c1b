/*
 * Binds the four views of the safeguard screen to its fields and clears them on unbind. The
 * one-argument constructor uses the activity's window decor view as the search root. Every lookup
 * throws when its view is missing. A second unbind fails because the target has already been
 * cleared.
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

public class SafeguardActivity_ViewBinding implements Unbinder {
  private SafeguardActivity target;

  @UiThread
  public SafeguardActivity_ViewBinding(SafeguardActivity target) {
    // The decor view holds the layout only after setContentView, so this constructor must come
    // after it or the lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafeguardActivity_ViewBinding(SafeguardActivity target, View source) {
    this.target = target;

    target.mTvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'mTvTitleCenter'", TextView.class);
    target.toolBarBack = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'toolBarBack'", ImageView.class);
    target.customStatus = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'customStatus'", CustomStatus.class);
    target.bb_mTvSafe = Utils.findRequiredViewAsType(source, R.id.bb_mTvSafe, "field 'bb_mTvSafe'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeguardActivity target = this.target;
    // A second unbind throws here, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitleCenter = null;
    target.toolBarBack = null;
    target.customStatus = null;
    target.bb_mTvSafe = null;
  }
}

/*
 * Connects UserSignFragment's annotated fields, including the counter view, to views found in an
 * inflated layout and releases them on unbind. Each lookup fails if the id is missing or the view
 * has another type.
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

public class UserSignFragment_ViewBinding implements Unbinder {
  private UserSignFragment target;

  @UiThread
  public UserSignFragment_ViewBinding(UserSignFragment target, View source) {
    // Kept so unbind can clear the same fragment's fields.
    this.target = target;

    target.customStatus = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'customStatus'", CustomStatus.class);
    target.toolBarBack = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'toolBarBack'", ImageView.class);
    target.tv_title_center = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tv_title_center'", TextView.class);
    target.mTvSize = Utils.findRequiredViewAsType(source, R.id.mTvSize, "field 'mTvSize'", TextView.class);
    target.tv_title_left = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tv_title_left'", TextView.class);
    target.tv_title_right = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tv_title_right'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSignFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw rather than run again.
    this.target = null;

    // Clears the same six fields the constructor set, so the fragment no longer refers to the
    // views.
    target.customStatus = null;
    target.toolBarBack = null;
    target.tv_title_center = null;
    target.mTvSize = null;
    target.tv_title_left = null;
    target.tv_title_right = null;
  }
}

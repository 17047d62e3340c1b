/*
 * Connects UserMaleFragment's annotated fields, including the two option rows and their check
 * images, to views found in an inflated layout, and releases them on unbind. Each lookup fails if
 * the id is absent or the view has another type, so the layout must contain all nine ids.
 */
package com.belvodex.im.logic.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsatec.android.widget.CustomStatus;
import com.belvodex.im.R;

public class UserMaleFragment_ViewBinding implements Unbinder {
  private UserMaleFragment target;

  @UiThread
  public UserMaleFragment_ViewBinding(UserMaleFragment target, View source) {
    // Stored so unbind can later clear the same fragment's fields.
    this.target = target;

    target.customStatus = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'customStatus'", CustomStatus.class);
    target.toolBarBack = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'toolBarBack'", ImageView.class);
    target.tv_title_center = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tv_title_center'", TextView.class);
    target.tv_title_left = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tv_title_left'", TextView.class);
    target.tv_title_right = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tv_title_right'", TextView.class);
    target.mLinMale = Utils.findRequiredViewAsType(source, R.id.mLinMale, "field 'mLinMale'", LinearLayout.class);
    target.mImgMale = Utils.findRequiredViewAsType(source, R.id.mImgMale, "field 'mImgMale'", ImageView.class);
    target.mLinFeMale = Utils.findRequiredViewAsType(source, R.id.mLinFeMale, "field 'mLinFeMale'", LinearLayout.class);
    target.mImgFeMale = Utils.findRequiredViewAsType(source, R.id.mImgFeMale, "field 'mImgFeMale'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMaleFragment target = this.target;
    // Reading target into a local and then nulling the field makes any later unbind throw, so
    // release happens once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here; a new bound field needs a line in both
    // places.
    target.customStatus = null;
    target.toolBarBack = null;
    target.tv_title_center = null;
    target.tv_title_left = null;
    target.tv_title_right = null;
    target.mLinMale = null;
    target.mImgMale = null;
    target.mLinFeMale = null;
    target.mImgFeMale = null;
  }
}

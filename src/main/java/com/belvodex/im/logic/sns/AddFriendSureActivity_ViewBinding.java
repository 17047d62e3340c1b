/*
 * Butter Knife binding for AddFriendSureActivity. The constructor finds the five annotated views
 * in the source view and stores them into the activity's fields, and unbind clears them again.
 */
package com.belvodex.im.logic.sns;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvodex.im.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class AddFriendSureActivity_ViewBinding implements Unbinder {
  public AddFriendSureActivity target;

  @UiThread
  public AddFriendSureActivity_ViewBinding(AddFriendSureActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type, and the quoted field name appears in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.add_friend_sure_page_title_bar, "field 'titleBar'", CommonTitleBar.class);
    target.mTvseeMore = Utils.findRequiredViewAsType(source, R.id.bb_mTvseeMore, "field 'mTvseeMore'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.bb_mEditText, "field 'mEditText'", EditText.class);
    target.mEditTextBz = Utils.findRequiredViewAsType(source, R.id.bb_mEditTextBz, "field 'mEditTextBz'", EditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.bb_submit, "field 'submit'", Button.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    AddFriendSureActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of silently nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mTvseeMore = null;
    target.mEditText = null;
    target.mEditTextBz = null;
    target.submit = null;
  }
}

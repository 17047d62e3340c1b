/*
 * Connects the dialog's layout to its fields in the ButterKnife style. The constructor looks up
 * each required view in the source view, assigns it to the matching dialog field, and wires the
 * submit button to the dialog's onClick through a debouncing listener. unbind reverses this by
 * clearing the target, every field, and the button's listener. A lookup that finds no view throws,
 * which names the field in the message.
 */
package com.belvodex.im.logic.more;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsatec.android.widget.CustomStatus;
import com.belvodex.im.R;

public class AddBankCardDetailDialog_ViewBinding implements Unbinder {
  private AddBankCardDetailDialog target;

  /**
   * Kept so that unbind can detach the click listener from the same button it was attached to.
   */
  private View view7f0906d4;

  @UiThread
  public AddBankCardDetailDialog_ViewBinding(final AddBankCardDetailDialog target, View source) {
    this.target = target;

    target.toolBarBack = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'toolBarBack'", ImageView.class);
    target.customStatus = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'customStatus'", CustomStatus.class);
    target.mEditHolderName = Utils.findRequiredViewAsType(source, R.id.edit_holder_name, "field 'mEditHolderName'", EditText.class);
    target.mEditHolderNum = Utils.findRequiredViewAsType(source, R.id.edit_holder_num, "field 'mEditHolderNum'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.submit_bankcard, "field 'mSubmitBankCard' and method 'onClick'");
    target.mSubmitBankCard = Utils.castView(view, R.id.submit_bankcard, "field 'mSubmitBankCard'", Button.class);
    view7f0906d4 = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a rapid double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBankCardDetailDialog target = this.target;
    // Clearing target first means a second unbind call fails here instead of touching
    // already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBarBack = null;
    target.customStatus = null;
    target.mEditHolderName = null;
    target.mEditHolderNum = null;
    target.mSubmitBankCard = null;

    view7f0906d4.setOnClickListener(null);
    view7f0906d4 = null;
  }
}

/*
 * Connects WithdrawActivity's view fields to views looked up by id in a source view tree, and
 * sends clicks on three of those views to the activity's single onClick(View) method. The
 * constructor does every lookup and registers every listener, and unbind later clears the same
 * fields and listeners. The three clickable views are also kept in fields of this class, because
 * unbind needs them to remove the listeners. The binding is one-shot: after unbind, target is null
 * and a second unbind throws.
 */
package com.belvodex.im.logic.more;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsatec.android.widget.CustomStatus;
import com.belvodex.im.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is the marker the guard at the start of unbind checks.
   */
  private WithdrawActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View viewAllWithdraw;

  private View viewChoiceBank;

  private View viewWithdrawBtn;

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    // Searches the activity's whole window, so the content view must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'mTvTitleCenter'", TextView.class);
    target.toolBarBack = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'toolBarBack'", ImageView.class);
    target.customStatus = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'customStatus'", CustomStatus.class);
    target.bb_mBankNameNum = Utils.findRequiredViewAsType(source, R.id.bb_bank_name_num, "field 'bb_mBankNameNum'", TextView.class);
    target.bb_mImgBank = Utils.findRequiredViewAsType(source, R.id.bb_mImgBank, "field 'bb_mImgBank'", ImageView.class);
    target.bb_mAmountNum = Utils.findRequiredViewAsType(source, R.id.bb_amount_num, "field 'bb_mAmountNum'", TextView.class);
    // The same view serves as both a field and a click source; castView checks that it really is a
    // TextView before it is assigned.
    view = Utils.findRequiredView(source, R.id.bb_all_withdraw, "field 'bb_mAllWithdraw' and method 'onClick'");
    target.bb_mAllWithdraw = Utils.castView(view, R.id.bb_all_withdraw, "field 'bb_mAllWithdraw'", TextView.class);
    viewAllWithdraw = view;
    // The debouncing listener filters out rapid repeat clicks before it passes the view to the
    // activity's shared onClick, which must tell sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bb_mEditNum = Utils.findRequiredViewAsType(source, R.id.bb_withdraw_edit_num, "field 'bb_mEditNum'", EditText.class);
    target.bb_mWithdrawRate = Utils.findRequiredViewAsType(source, R.id.bb_withdraw_rate, "field 'bb_mWithdrawRate'", TextView.class);
    target.bb_mWithdrawMin = Utils.findRequiredViewAsType(source, R.id.bb_withdraw_min, "field 'bb_mWithdrawMin'", TextView.class);
    // This view and the withdraw button get only a listener and no field, yet the lookup is still
    // required and fails when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.bb_choice_bank, "method 'onClick'");
    viewChoiceBank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bb_withdraw_btn_btn, "method 'onClick'");
    viewWithdrawBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so any later unbind call hits the guard above
    // instead of clearing twice.
    this.target = null;

    target.mTvTitleCenter = null;
    target.toolBarBack = null;
    target.customStatus = null;
    target.bb_mBankNameNum = null;
    target.bb_mImgBank = null;
    target.bb_mAmountNum = null;
    target.bb_mAllWithdraw = null;
    target.bb_mEditNum = null;
    target.bb_mWithdrawRate = null;
    target.bb_mWithdrawMin = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    viewAllWithdraw.setOnClickListener(null);
    viewAllWithdraw = null;
    viewChoiceBank.setOnClickListener(null);
    viewChoiceBank = null;
    viewWithdrawBtn.setOnClickListener(null);
    viewWithdrawBtn = null;
  }
}

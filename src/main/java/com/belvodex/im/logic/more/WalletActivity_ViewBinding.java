/*
 * Connects WalletActivity's annotated fields and click handler to views found under a source view,
 * and undoes that in unbind. The constructor looks up each required view, casts it to the field's
 * type, and keeps the clickable ones in fields. Those views get debouncing listeners that all call
 * target.onClick. unbind nulls the activity's fields and detaches each listener, and the stored
 * target acts as a once-only flag.
 */
package com.belvodex.im.logic.more;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvodex.im.R;

public class WalletActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; a second unbind throws because it is already null.
   */
  private WalletActivity target;

  /**
   * Kept only so unbind can remove this view's listener later.
   */
  private View viewWithdrawBtn;

  private View viewRechargeBuyBtn;

  private View viewBankCard;

  private View viewRechargeRecord;

  private View viewPayPassword;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with a message naming the field when the id is missing or the view
    // is of another type.
    target.mAccountCurrency = Utils.findRequiredViewAsType(source, R.id.bb_account_currency, "field 'mAccountCurrency'", TextView.class);
    target.mAccountNum = Utils.findRequiredViewAsType(source, R.id.bb_account_num, "field 'mAccountNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bb_recharge_buy_btn, "field 'mRechargeBtn' and method 'onClick'");
    target.mRechargeBtn = Utils.castView(view, R.id.bb_recharge_buy_btn, "field 'mRechargeBtn'", ViewGroup.class);
    viewRechargeBuyBtn = view;
    // Debouncing drops a click that comes right after another one, so a quick double tap starts a
    // single action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bb_withdraw_btn, "field 'mWithdrawBtn' and method 'onClick'");
    target.mWithdrawBtn = Utils.castView(view, R.id.bb_withdraw_btn, "field 'mWithdrawBtn'", ViewGroup.class);
    viewWithdrawBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bb_bank_card, "field 'mBankCard' and method 'onClick'");
    target.mBankCard = Utils.castView(view, R.id.bb_bank_card, "field 'mBankCard'", ViewGroup.class);
    viewBankCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bb_pay_password, "field 'mPayPassword' and method 'onClick'");
    target.mPayPassword = Utils.castView(view, R.id.bb_pay_password, "field 'mPayPassword'", ViewGroup.class);
    viewPayPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // bb_recharge_record has no field and is bound only for its click.
    view = Utils.findRequiredView(source, R.id.bb_recharge_record, "method 'onClick'");
    viewRechargeRecord = view;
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
    WalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the check above trips on any later call.
    this.target = null;

    target.mAccountCurrency = null;
    target.mAccountNum = null;
    target.mRechargeBtn = null;
    target.mWithdrawBtn = null;
    target.mBankCard = null;
    target.mPayPassword = null;

    // Removing the listeners drops the views' references to the activity, which each listener
    // holds through target.
    viewRechargeBuyBtn.setOnClickListener(null);
    viewRechargeBuyBtn = null;
    viewWithdrawBtn.setOnClickListener(null);
    viewWithdrawBtn = null;
    viewBankCard.setOnClickListener(null);
    viewBankCard = null;
    viewPayPassword.setOnClickListener(null);
    viewPayPassword = null;
    viewRechargeRecord.setOnClickListener(null);
    viewRechargeRecord = null;
  }
}

/*
 * Binds AccountPasswordActivity's mTvChangeAccountPass field and its forget-password click
 * listener by id, and unbind reverses both. The view holding the listener is kept in view7f090211
 * so that unbind can remove that listener.
 */
package com.belvodex.im.logic.more;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvodex.im.R;

public class AccountPasswordActivity_ViewBinding implements Unbinder {
  private AccountPasswordActivity target;

  private View view7f090211;

  @UiThread
  public AccountPasswordActivity_ViewBinding(AccountPasswordActivity target) {
    // With no explicit source, views are looked up from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountPasswordActivity_ViewBinding(final AccountPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw when the id is not found rather than
    // returning null.
    target.mTvChangeAccountPass = Utils.findRequiredViewAsType(source, R.id.mTvChangeAccountPass, "field 'mTvChangeAccountPass'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_password_page_forget_password, "method 'onClick'");
    view7f090211 = view;
    // The debouncing listener drops clicks that arrive before its posted re-enable runs, so a
    // rapid double tap calls onClick once.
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
    AccountPasswordActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvChangeAccountPass = null;

    view7f090211.setOnClickListener(null);
    view7f090211 = null;
  }
}

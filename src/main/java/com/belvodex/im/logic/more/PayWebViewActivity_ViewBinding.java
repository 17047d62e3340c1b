/*
 * Binds a PayWebViewActivity's views. The constructor looks up the empty-state layout and the
 * title bar under the source view, stores them in the activity's fields and sends debounced clicks
 * on the empty layout to target.onClick. unbind clears those fields and the click listener, and
 * works only once.
 */
package com.belvodex.im.logic.more;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvodex.im.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class PayWebViewActivity_ViewBinding implements Unbinder {
  private PayWebViewActivity target;

  private View view7f0900d5;

  @UiThread
  public PayWebViewActivity_ViewBinding(PayWebViewActivity target) {
    // The lookup root is the window's decor view, so the activity's layout must already be
    // attached or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayWebViewActivity_ViewBinding(final PayWebViewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bb_empty_layout, "field 'nonetLayout' and method 'onClick'");
    target.nonetLayout = Utils.castView(view, R.id.bb_empty_layout, "field 'nonetLayout'", RelativeLayout.class);
    // Kept so unbind can detach the listener from this same view.
    view7f0900d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.payWebTitleBar = Utils.findRequiredViewAsType(source, R.id.pay_web_page_title_bar, "field 'payWebTitleBar'", CommonTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayWebViewActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nonetLayout = null;
    target.payWebTitleBar = null;

    view7f0900d5.setOnClickListener(null);
    view7f0900d5 = null;
  }
}

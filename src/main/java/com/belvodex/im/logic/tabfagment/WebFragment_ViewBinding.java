/*
 * Binds two title-bar views found under the source view to the fragment's onClick, each through a
 * debouncing click listener, and unbind undoes this by clearing the target, detaching both
 * listeners and dropping both view references. The constructor must run before unbind, and a
 * second unbind throws because the target is already null.
 */
package com.belvodex.im.logic.tabfagment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvodex.im.R;

/**
 * WebFragment 視圖綁定
 */
public class WebFragment_ViewBinding implements Unbinder {
  public WebFragment target;

  public View view1;

  public View view2;

  @UiThread
  public WebFragment_ViewBinding(final WebFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not under source; the quoted text only names the
    // binding in that error message.
    view = Utils.findRequiredView(source, R.id.iv_title_left, "method 'onClick'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_right1, "method 'onClick'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public final void unbind() {
    // A null target is the only marker that bindings were cleared, so it is nulled before the
    // listeners are detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}

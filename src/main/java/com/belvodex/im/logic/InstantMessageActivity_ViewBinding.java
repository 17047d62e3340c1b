/*
 * Connects two views in the activity's layout to its onClick method through debounced click
 * listeners; unbind later detaches both listeners and drops every reference, and may run only
 * once.
 */
package com.belvodex.im.logic;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvodex.im.R;

public class InstantMessageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then uses it to detect that the bindings were already cleared.
   */
  public InstantMessageActivity target;

  public View selectFriendView;

  public View selectGroupView;

  @UiThread
  public InstantMessageActivity_ViewBinding(final InstantMessageActivity target, View source) {
    this.target = target;

    View view;
    // Throws if source lacks this id; the text names the binding in that error.
    view = Utils.findRequiredView(source, R.id.bb_select_friend, "method 'onClick'");
    selectFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bb_tv_select_group, "method 'onClick'");
    selectGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public final void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listeners are detached because each anonymous listener still holds the activity.
    selectFriendView.setOnClickListener(null);
    selectFriendView = null;
    selectGroupView.setOnClickListener(null);
    selectGroupView = null;
  }
}

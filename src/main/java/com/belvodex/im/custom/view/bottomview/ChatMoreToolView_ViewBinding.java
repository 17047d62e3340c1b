/*
 * ButterKnife binding for ChatMoreToolView that finds the pager and the dot tabs in the source
 * view and assigns them to the target's fields. unbind clears those fields and the target
 * reference, and throws if it is called a second time.
 */
package com.belvodex.im.custom.view.bottomview;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.belvodex.im.R;

public class ChatMoreToolView_ViewBinding implements Unbinder {
  public ChatMoreToolView target;

  @UiThread
  public ChatMoreToolView_ViewBinding(ChatMoreToolView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mToolViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_tools, "field 'mToolViewPager'", ViewPager.class);
    target.mToolTabDots = Utils.findRequiredViewAsType(source, R.id.tabDots, "field 'mToolTabDots'", TabLayout.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    ChatMoreToolView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolViewPager = null;
    target.mToolTabDots = null;
  }
}

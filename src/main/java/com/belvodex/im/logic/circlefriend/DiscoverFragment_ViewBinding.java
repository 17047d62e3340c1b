/*
 * ButterKnife binding that finds the moment and scan views in the source view and routes their
 * clicks through debouncing listeners to DiscoverFragment.onClick. unbind detaches both listeners
 * and drops every reference.
 */
package com.belvodex.im.logic.circlefriend;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvodex.im.R;

public class DiscoverFragment_ViewBinding implements Unbinder {
  private DiscoverFragment target;

  private View momentView;
  private View scanQrCodeView;

  @UiThread
  public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
    this.target = target;

    View view00;
    // findRequiredView throws when the id is absent, and the description names the bound method in
    // that error.
    view00 = Utils.findRequiredView(source, R.id.discover_page_moment, "method 'onClick'");
    momentView = view00;
    view00.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view00 = Utils.findRequiredView(source, R.id.discover_page_scan_qr_code, "method 'onClick'");
    scanQrCodeView = view00;
    view00.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared on the first call, so a second unbind fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    momentView.setOnClickListener(null);
    momentView = null;
    scanQrCodeView.setOnClickListener(null);
    scanQrCodeView = null;
  }
}

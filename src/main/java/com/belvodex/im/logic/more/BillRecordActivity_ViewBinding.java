/*
 * Connects BillRecordActivity's view fields to views in its layout and routes clicks on the type
 * row to onViewClicked, and unbind undoes both. Each lookup is required: it throws if the view is
 * missing or has another type, and the error message names the field. The one-argument constructor
 * searches the window's decor view, so it only works after the content view has been set.
 */
package com.belvodex.im.logic.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsatec.android.widget.CustomStatus;
import com.belvodex.im.R;
import com.belvodex.im.custom.view.NoMoreDataFooterView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BillRecordActivity_ViewBinding implements Unbinder {
  private BillRecordActivity target;

  private View linContentView;

  @UiThread
  public BillRecordActivity_ViewBinding(BillRecordActivity target) {
    // Uses the whole window as the root for lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillRecordActivity_ViewBinding(final BillRecordActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'mTvTitleCenter'", TextView.class);
    target.toolBarBack = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'toolBarBack'", ImageView.class);
    target.customStatus = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'customStatus'", CustomStatus.class);
    target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.bb_smartRefresh_record, "field 'mSmartRefresh'", SmartRefreshLayout.class);
    target.mNoMoreDataFooterView = Utils.findRequiredViewAsType(source, R.id.bb_no_more_data_footerveiw, "field 'mNoMoreDataFooterView'", NoMoreDataFooterView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.bb_recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bb_mLinContent, "field 'mLinContent' and method 'onViewClicked'");
    target.mLinContent = Utils.castView(view, R.id.bb_mLinContent, "field 'mLinContent'", LinearLayout.class);
    // The row view is kept so unbind can remove its click listener after the field has been
    // cleared.
    linContentView = view;
    // The debouncing listener from the binding library drops clicks that come in rapid succession,
    // so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.bb_mTvType, "field 'mTvType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillRecordActivity target = this.target;
    // Unbinding is allowed once. The target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, which is the case its finishRefresh null
    // check guards against.
    target.mTvTitleCenter = null;
    target.toolBarBack = null;
    target.customStatus = null;
    target.mSmartRefresh = null;
    target.mNoMoreDataFooterView = null;
    target.recyclerView = null;
    target.mLinContent = null;
    target.mTvType = null;

    linContentView.setOnClickListener(null);
    linContentView = null;
  }
}

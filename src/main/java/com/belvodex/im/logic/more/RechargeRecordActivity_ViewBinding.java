/*
 * Looks up six views of the recharge-record activity by resource id and stores them in its fields,
 * then clears those fields on unbind. The one-argument constructor searches the activity's window
 * decor view, while the two-argument one searches any root it is given. Each lookup throws when
 * the view is absent or has another type. The binding keeps a reference to the activity until
 * unbind runs, and unbind may run only once.
 */
package com.belvodex.im.logic.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsatec.android.widget.CustomStatus;
import com.belvodex.im.R;
import com.belvodex.im.custom.view.NoMoreDataFooterView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RechargeRecordActivity_ViewBinding implements Unbinder {
  private RechargeRecordActivity target;

  @UiThread
  public RechargeRecordActivity_ViewBinding(RechargeRecordActivity target) {
    // getDecorView only holds these ids once the content view has been set, so this constructor
    // must run after that point.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeRecordActivity_ViewBinding(RechargeRecordActivity target, View source) {
    this.target = target;

    target.mTvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'mTvTitleCenter'", TextView.class);
    target.toolBarBack = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'toolBarBack'", ImageView.class);
    target.customStatus = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'customStatus'", CustomStatus.class);
    target.bb_mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.bb_smartRefresh_record, "field 'bb_mSmartRefresh'", SmartRefreshLayout.class);
    target.bb_mNoMoreDataFooterView = Utils.findRequiredViewAsType(source, R.id.bb_no_more_data_footerveiw, "field 'bb_mNoMoreDataFooterView'", NoMoreDataFooterView.class);
    target.bb_recyclerView = Utils.findRequiredViewAsType(source, R.id.bb_recyclerView, "field 'bb_recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeRecordActivity target = this.target;
    // A second unbind finds target already null and fails here, so each binding is unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a failure below cannot leave the
    // binding usable again.
    this.target = null;

    target.mTvTitleCenter = null;
    target.toolBarBack = null;
    target.customStatus = null;
    target.bb_mSmartRefresh = null;
    target.bb_mNoMoreDataFooterView = null;
    target.bb_recyclerView = null;
  }
}

/*
 * Binds the six views that ConsumerRecordsActivity uses. Each is looked up by id in the activity's
 * decor view, or in a given root, and cast to the field's type through butterknife's
 * Utils.findRequiredViewAsType; unbind clears them again. Every lookup is required, so a layout
 * missing any of these ids makes the constructor throw, naming the field in the message.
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

public class ConsumerRecordsActivity_ViewBinding implements Unbinder {
  private ConsumerRecordsActivity target;

  @UiThread
  public ConsumerRecordsActivity_ViewBinding(ConsumerRecordsActivity target) {
    // The one-argument form binds against the window's decor view, which holds the content view
    // once the layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsumerRecordsActivity_ViewBinding(ConsumerRecordsActivity target, View source) {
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
    ConsumerRecordsActivity target = this.target;
    // A second unbind throws because target was already cleared; nulling target before clearing
    // the fields makes the binding single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitleCenter = null;
    target.toolBarBack = null;
    target.customStatus = null;
    target.bb_mSmartRefresh = null;
    target.bb_mNoMoreDataFooterView = null;
    target.bb_recyclerView = null;
  }
}

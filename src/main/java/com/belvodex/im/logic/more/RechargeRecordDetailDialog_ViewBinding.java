/*
 * Finds the eleven views the recharge-record detail dialog uses inside a given root view and
 * assigns them to the dialog's fields. It stops with an exception at the first view that is
 * missing or has the wrong type. There is only the constructor that takes an explicit root, and no
 * window-based one. unbind clears every field and may run only once.
 */
package com.belvodex.im.logic.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsatec.android.widget.CustomStatus;
import com.belvodex.im.R;

public class RechargeRecordDetailDialog_ViewBinding implements Unbinder {
  private RechargeRecordDetailDialog target;

  @UiThread
  public RechargeRecordDetailDialog_ViewBinding(RechargeRecordDetailDialog target, View source) {
    // The target is stored first so that unbind can later clear the same dialog's fields.
    this.target = target;

    // The quoted description names the field, so the exception for a missing view says which field
    // it was meant for.
    target.toolBarBack = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'toolBarBack'", ImageView.class);
    target.mTvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'mTvTitleCenter'", TextView.class);
    target.customStatus = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'customStatus'", CustomStatus.class);
    target.channelNo = Utils.findRequiredViewAsType(source, R.id.channelNo, "field 'channelNo'", TextView.class);
    target.orderAmount = Utils.findRequiredViewAsType(source, R.id.orderAmount, "field 'orderAmount'", TextView.class);
    target.orderDate = Utils.findRequiredViewAsType(source, R.id.orderDate, "field 'orderDate'", TextView.class);
    target.payTypeName = Utils.findRequiredViewAsType(source, R.id.payTypeName, "field 'payTypeName'", TextView.class);
    target.payWayName = Utils.findRequiredViewAsType(source, R.id.payWayName, "field 'payWayName'", TextView.class);
    target.tradeNo = Utils.findRequiredViewAsType(source, R.id.tradeNo, "field 'tradeNo'", TextView.class);
    target.userUid = Utils.findRequiredViewAsType(source, R.id.userUid, "field 'userUid'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeRecordDetailDialog target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of writing to the dialog
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields by the dialog fails with a NullPointerException rather
    // than touching views that are no longer bound.
    target.toolBarBack = null;
    target.mTvTitleCenter = null;
    target.customStatus = null;
    target.channelNo = null;
    target.orderAmount = null;
    target.orderDate = null;
    target.payTypeName = null;
    target.payWayName = null;
    target.tradeNo = null;
    target.userUid = null;
    target.status = null;
  }
}

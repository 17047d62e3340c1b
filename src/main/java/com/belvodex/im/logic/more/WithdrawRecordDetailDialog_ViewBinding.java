/*
 * ButterKnife binder for WithdrawRecordDetailDialog. The constructor looks up each annotated view
 * by id in the inflated source view and writes it into the dialog's package-private fields. unbind
 * clears the same sixteen fields and forgets the target. A binder can be unbound only once.
 */
package com.belvodex.im.logic.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsatec.android.widget.CustomStatus;
import com.belvodex.im.R;

public class WithdrawRecordDetailDialog_ViewBinding implements Unbinder {
    /**
     * The dialog whose fields this binder fills; it is set to null by unbind, which marks the
     * binding as cleared.
     */
    private WithdrawRecordDetailDialog target;

    @UiThread
    public WithdrawRecordDetailDialog_ViewBinding(WithdrawRecordDetailDialog target, View source) {
        this.target = target;

        target.toolBarBack = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'toolBarBack'", ImageView.class);
        target.mTvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'mTvTitleCenter'", TextView.class);
        target.customStatus = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'customStatus'", CustomStatus.class);
        target.amountReceived = Utils.findRequiredViewAsType(source, R.id.amountReceived, "field 'amountReceived'", TextView.class);
        target.amountReceived1 = Utils.findRequiredViewAsType(source, R.id.amountReceived1, "field 'amountReceived1'", TextView.class);
        target.bankCardNumber = Utils.findRequiredViewAsType(source, R.id.bankCardNumber, "field 'bankCardNumber'", TextView.class);
        target.bankName = Utils.findRequiredViewAsType(source, R.id.bankName, "field 'bankName'", TextView.class);
        target.createTime = Utils.findRequiredViewAsType(source, R.id.createTime, "field 'createTime'", TextView.class);
        target.handlingFee = Utils.findRequiredViewAsType(source, R.id.handlingFee, "field 'handlingFee'", TextView.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
        target.tradeNo = Utils.findRequiredViewAsType(source, R.id.tradeNo, "field 'tradeNo'", TextView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
        target.userUid = Utils.findRequiredViewAsType(source, R.id.userUid, "field 'userUid'", TextView.class);
        target.withdrawAmount = Utils.findRequiredViewAsType(source, R.id.withdrawAmount, "field 'withdrawAmount'", TextView.class);
        target.withdrawRate = Utils.findRequiredViewAsType(source, R.id.withdrawRate, "field 'withdrawRate'", TextView.class);
        target.mRlReceived = Utils.findRequiredViewAsType(source, R.id.mRlReceived, "field 'mRlReceived'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WithdrawRecordDetailDialog target = this.target;
        // A second unbind call finds target already null and throws instead of clearing fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are cleared, so the binder keeps no reference to
        // the dialog afterwards.
        this.target = null;

        // Clearing every bound field lets the views be released while the dialog object may still
        // exist.
        target.toolBarBack = null;
        target.mTvTitleCenter = null;
        target.customStatus = null;
        target.amountReceived = null;
        target.amountReceived1 = null;
        target.bankCardNumber = null;
        target.bankName = null;
        target.createTime = null;
        target.handlingFee = null;
        target.status = null;
        target.tradeNo = null;
        target.userName = null;
        target.userUid = null;
        target.withdrawAmount = null;
        target.withdrawRate = null;
        target.mRlReceived = null;
    }
}

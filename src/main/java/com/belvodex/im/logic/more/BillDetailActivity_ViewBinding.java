/*
 * Binds each ButterKnife-annotated field of BillDetailActivity to its view under a root view, and
 * sets all of them back to null on unbind. Unlike the bank card binding, it registers no click
 * listeners; the activity sets the close button's listener itself in initView. All lookups run in
 * the constructor, so the fields are usable from then until unbind.
 */
package com.belvodex.im.logic.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsatec.android.widget.CustomStatus;
import com.belvodex.im.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BillDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind. unbind clears it first and uses null as the marker
     * for already-released bindings.
     */
    private BillDetailActivity target;

    @UiThread
    public BillDetailActivity_ViewBinding(BillDetailActivity target) {
        // Uses the decor view as the search root, which requires the activity's content layout to
        // be set before this binding is created.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BillDetailActivity_ViewBinding(BillDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given class, and the
        // message names the field. The layout must therefore contain every id below, including
        // rows the activity never toggles, such as the order number row.
        target.mTvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'mTvTitleCenter'", TextView.class);
        target.toolBarBack = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'toolBarBack'", ImageView.class);
        target.customStatus = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'customStatus'", CustomStatus.class);
        // This is the refresh layout used by both listeners and by finishRefresh. The activity's
        // null checks on it rely on unbind clearing it.
        target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.bb_smartRefresh_record, "field 'mSmartRefresh'", SmartRefreshLayout.class);
        target.mImgIcon = Utils.findRequiredViewAsType(source, R.id.bb_mImgIcon, "field 'mImgIcon'", ImageView.class);
        target.mTvtitle = Utils.findRequiredViewAsType(source, R.id.bb_mTvtitle, "field 'mTvtitle'", TextView.class);
        target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.bb_mTvMoney, "field 'mTvMoney'", TextView.class);
        target.mLinOrderNo = Utils.findRequiredViewAsType(source, R.id.bb_mLinOrderNo, "field 'mLinOrderNo'", LinearLayout.class);
        target.mTvOrderNo = Utils.findRequiredViewAsType(source, R.id.bb_mTvOrderNo, "field 'mTvOrderNo'", TextView.class);
        target.mLinTime = Utils.findRequiredViewAsType(source, R.id.bb_mLinTime, "field 'mLinTime'", LinearLayout.class);
        // The field name and the id differ here: mTvTime is bound to the order time view.
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.bb_mTvOrderTime, "field 'mTvTime'", TextView.class);
        target.mLinPayNo = Utils.findRequiredViewAsType(source, R.id.bb_mLinPayNo, "field 'mLinPayNo'", LinearLayout.class);
        target.mTvPayNo = Utils.findRequiredViewAsType(source, R.id.bb_mTvPayNo, "field 'mTvPayNo'", TextView.class);
        target.mLinPayType = Utils.findRequiredViewAsType(source, R.id.bb_mLinPayType, "field 'mLinPayType'", LinearLayout.class);
        target.mTvPayTYpe = Utils.findRequiredViewAsType(source, R.id.bb_mTvPayTYpe, "field 'mTvPayTYpe'", TextView.class);
        target.mTvUserId = Utils.findRequiredViewAsType(source, R.id.bb_mTvUserId, "field 'mTvUserId'", TextView.class);
        // From here on, each hideable row is bound as a pair, the container and its text view.
        // showItem needs both: the container to hide or show, and the text view to fill.
        target.mLinamountRefund = Utils.findRequiredViewAsType(source, R.id.bb_mLinamountRefund, "field 'mLinamountRefund'", LinearLayout.class);
        target.mTvamountRefund = Utils.findRequiredViewAsType(source, R.id.bb_mTvamountRefund, "field 'mTvamountRefund'", TextView.class);
        target.mLinamountReceived = Utils.findRequiredViewAsType(source, R.id.bb_mLinamountReceived, "field 'mLinamountReceived'", LinearLayout.class);
        target.mTvamountReceived = Utils.findRequiredViewAsType(source, R.id.bb_mTvamountReceived, "field 'mTvamountReceived'", TextView.class);
        target.mLinredStatus = Utils.findRequiredViewAsType(source, R.id.bb_mLinredStatus, "field 'mLinredStatus'", LinearLayout.class);
        target.mTvredStatus = Utils.findRequiredViewAsType(source, R.id.bb_mTvredStatus, "field 'mTvredStatus'", TextView.class);
        target.mLinredCount = Utils.findRequiredViewAsType(source, R.id.bb_mLinredCount, "field 'mLinredCount'", LinearLayout.class);
        target.mTvredCount = Utils.findRequiredViewAsType(source, R.id.bb_mTvredCount, "field 'mTvredCount'", TextView.class);
        target.mLinredType = Utils.findRequiredViewAsType(source, R.id.bb_mLinredType, "field 'mLinredType'", LinearLayout.class);
        target.mTvredType = Utils.findRequiredViewAsType(source, R.id.bb_mTvredType, "field 'mTvredType'", TextView.class);
        target.mLincarrier = Utils.findRequiredViewAsType(source, R.id.bb_mLincarrier, "field 'mLincarrier'", LinearLayout.class);
        target.mTvcarrier = Utils.findRequiredViewAsType(source, R.id.bb_mTvcarrier, "field 'mTvcarrier'", TextView.class);
        target.mLinpayTypeName = Utils.findRequiredViewAsType(source, R.id.bb_mLinpayTypeName, "field 'mLinpayTypeName'", LinearLayout.class);
        target.mTvpayTypeName = Utils.findRequiredViewAsType(source, R.id.bb_mTvpayTypeName, "field 'mTvpayTypeName'", TextView.class);
        target.mLinpayStatus = Utils.findRequiredViewAsType(source, R.id.bb_mLinpayStatus, "field 'mLinpayStatus'", LinearLayout.class);
        target.mTvpayStatus = Utils.findRequiredViewAsType(source, R.id.bb_mTvpayStatus, "field 'mTvpayStatus'", TextView.class);
        target.mLinbankName = Utils.findRequiredViewAsType(source, R.id.bb_mLinbankName, "field 'mLinbankName'", LinearLayout.class);
        target.mTvbankName = Utils.findRequiredViewAsType(source, R.id.bb_mTvbankName, "field 'mTvbankName'", TextView.class);
        target.mLinname = Utils.findRequiredViewAsType(source, R.id.bb_mLinname, "field 'mLinname'", LinearLayout.class);
        target.mTvname = Utils.findRequiredViewAsType(source, R.id.bb_mTvname, "field 'mTvname'", TextView.class);
        target.mLinhandlingFee = Utils.findRequiredViewAsType(source, R.id.bb_mLinhandlingFee, "field 'mLinhandlingFee'", LinearLayout.class);
        target.mTvhandlingFee = Utils.findRequiredViewAsType(source, R.id.bb_mTvhandlingFee, "field 'mTvhandlingFee'", TextView.class);
        target.mLinbankCardNumber = Utils.findRequiredViewAsType(source, R.id.bb_mLinbankCardNumber, "field 'mLinbankCardNumber'", LinearLayout.class);
        target.mTvbankCardNumber = Utils.findRequiredViewAsType(source, R.id.bb_mTvbankCardNumber, "field 'mTvbankCardNumber'", TextView.class);
        target.mLinwithdrawStatus = Utils.findRequiredViewAsType(source, R.id.bb_mLinwithdrawStatus, "field 'mLinwithdrawStatus'", LinearLayout.class);
        target.mTvwithdrawStatus = Utils.findRequiredViewAsType(source, R.id.bb_mTvwithdrawStatus, "field 'mTvwithdrawStatus'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BillDetailActivity target = this.target;
        // A second call finds target already null and throws instead of nulling fields on a
        // released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the binding itself no longer
        // keeps the activity reachable.
        this.target = null;

        // Every bound field is set to null so the activity no longer holds its views. From here
        // on, activity code that reads a field sees null, which is why finishRefresh checks
        // mSmartRefresh.
        target.mTvTitleCenter = null;
        target.toolBarBack = null;
        target.customStatus = null;
        target.mSmartRefresh = null;
        target.mImgIcon = null;
        target.mTvtitle = null;
        target.mTvMoney = null;
        target.mLinOrderNo = null;
        target.mTvOrderNo = null;
        target.mLinTime = null;
        target.mTvTime = null;
        target.mLinPayNo = null;
        target.mTvPayNo = null;
        target.mLinPayType = null;
        target.mTvPayTYpe = null;
        target.mTvUserId = null;
        target.mLinamountRefund = null;
        target.mTvamountRefund = null;
        target.mLinamountReceived = null;
        target.mTvamountReceived = null;
        target.mLinredStatus = null;
        target.mTvredStatus = null;
        target.mLinredCount = null;
        target.mTvredCount = null;
        target.mLinredType = null;
        target.mTvredType = null;
        target.mLincarrier = null;
        target.mTvcarrier = null;
        target.mLinpayTypeName = null;
        target.mTvpayTypeName = null;
        target.mLinpayStatus = null;
        target.mTvpayStatus = null;
        target.mLinbankName = null;
        target.mTvbankName = null;
        target.mLinname = null;
        target.mTvname = null;
        target.mLinhandlingFee = null;
        target.mTvhandlingFee = null;
        target.mLinbankCardNumber = null;
        target.mTvbankCardNumber = null;
        target.mLinwithdrawStatus = null;
        // This is the last of the pairs, in the same order they were bound in the constructor. A
        // field added to the activity needs a matching lookup above and a matching reset here.
        target.mTvwithdrawStatus = null;
    }
}

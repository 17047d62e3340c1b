/*
 * Shows one recharge record in a full-screen dialog fragment. The caller hands in the record
 * through setRecordData, and initData writes its fields into the bound text views. The record must
 * be set before initData runs; if it is still null, the views keep the text from the layout.
 * initView sets the title, setListener makes the back icon dismiss the dialog, and onStart applies
 * the window animation.
 */
package com.belvodex.im.logic.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.selsatec.android.widget.CustomStatus;
import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.base.BaseDialogFragment;
import com.belvodex.im.bean.RechargeRecordBean;
import com.belvodex.im.logic.alarm.ImmersionBarHelper;

public class RechargeRecordDetailDialog extends BaseDialogFragment {
  private RechargeRecordBean rechargeRecordBean;
  @BindView(R.id.iv_title_left)
  ImageView toolBarBack;
  @BindView(R.id.tv_title_center)
  TextView mTvTitleCenter;
  @BindView(R.id.toolbar)
  CustomStatus customStatus;
  @BindView(R.id.channelNo)
  TextView channelNo;
  @BindView(R.id.orderAmount)
  TextView orderAmount;
  @BindView(R.id.orderDate)
  TextView orderDate;
  @BindView(R.id.payTypeName)
  TextView payTypeName;
  @BindView(R.id.payWayName)
  TextView payWayName;
  @BindView(R.id.tradeNo)
  TextView tradeNo;
  @BindView(R.id.userUid)
  TextView userUid;
  @BindView(R.id.status)
  TextView status;

  /**
   * Prefixing "" turns each getter's value into a String through Java concatenation, so a null
   * value appears as the text "null"; tradeNo is passed to setText directly.
   */
  private void refreshRecordData() {
    if (rechargeRecordBean==null)
      return;

    channelNo.setText(""+ rechargeRecordBean.getChannelNo());
    orderAmount.setText(""+ rechargeRecordBean.getOrderAmount());
    orderDate.setText(""+ rechargeRecordBean.getOrderDate());
    payTypeName.setText(""+ rechargeRecordBean.getPayTypeName());
    payWayName.setText(""+ rechargeRecordBean.getPayWayName());
    tradeNo.setText(rechargeRecordBean.getTradeNo());
    userUid.setText(""+ rechargeRecordBean.getUserUid());
    // Status "0" and "1" map to two localized labels, and any other value is shown as received.
    if ("0".equals(rechargeRecordBean.getStatus())) {
      status.setText(MyApplication.getInstance().getString(R.string.RechargeRecordAdapter1));
    }else if ("1".equals(rechargeRecordBean.getStatus())) {
      status.setText(MyApplication.getInstance().getString(R.string.RechargeRecordAdapter2));
    }else{
      status.setText(rechargeRecordBean.getStatus());
    }
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The style is set in onCreate, before the dialog is built, because DialogFragment applies
    // setStyle only when it creates its dialog.
    setStyle(STYLE_NORMAL, R.style.MyDialog5);
  }

  @Override
  public void initData() {
    super.initData();
    refreshRecordData();
  }

  @Override
  public void initImmersionBar() {
    super.initImmersionBar();
    ImmersionBarHelper.setupStatusBar(ImmersionBar.with(this), customStatus);
  }

  @Override
  public void initView() {
    super.initView();
    // 设置标题内容
    mTvTitleCenter.setText(MyApplication.getInstance().getString(R.string.RechargeRecordDetailDialog1));
  }

  @Override
  public int setLayoutId() {
    return R.layout.dialog_recharge_record_detail;
  }

  @Override
  public void setListener() {
    super.setListener();
    toolBarBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Dismissing the dialog closes only this fragment; the screen behind it stays open.
        getDialog().dismiss();
      }
    });
  }

  @Override
  public void onStart() {
    super.onStart();
    // This runs on every start, so the full-scale animation is in place whenever the dialog window
    // is shown.
    mWindow.setWindowAnimations(R.style.FullScaleAnimation);
  }

  /**
   * This only stores the reference. The views are filled in initData, so a call after that point
   * does not change what is on screen.
   */
  public void setRecordData(RechargeRecordBean bean) {
    rechargeRecordBean = bean ;
  }
}

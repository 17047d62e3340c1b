/*
 * Dialog fragment that shows the details of one withdrawal record. A caller hands in the record
 * through setRecordData, and the initData override then copies each record field into its bound
 * TextView. It also maps status codes to strings and hides the received-amount row for some
 * statuses. The view fields are filled by ButterKnife from the @BindView annotations through the
 * companion binding class. The other lifecycle overrides set the status bar, title, back button,
 * style and window animation.
 */
package com.belvodex.im.logic.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selsatec.android.widget.CustomStatus;
import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.R;
import com.belvodex.im.base.BaseDialogFragment;
import com.belvodex.im.bean.WithdrawRecordBean;
import com.belvodex.im.logic.alarm.ImmersionBarHelper;

/**
 * 提现记录详情
 */
public class WithdrawRecordDetailDialog extends BaseDialogFragment {

    /**
     * Stays null until setRecordData is called; refreshRecordData then leaves every view as the
     * layout defines it.
     */
    private WithdrawRecordBean withdrawRecordBean;
    /**
     * Must be called before initData runs for the values to appear, because nothing else calls
     * refreshRecordData.
     */
    public void setRecordData(WithdrawRecordBean withdrawRecordBean){
        this.withdrawRecordBean = withdrawRecordBean;
    }

    @Override
    public void initData() {
        super.initData();
        refreshRecordData();
    }

    private void refreshRecordData() {
        if(withdrawRecordBean==null){
            return;
        }
        // Appending an empty string turns each value into text, whatever the getter's return type.
        amountReceived.setText(withdrawRecordBean.getAmountReceived()+"");
        amountReceived1.setText(withdrawRecordBean.getAmountReceived()+"");
        bankCardNumber.setText(withdrawRecordBean.getBankCardNumber()+"");
        bankName.setText(withdrawRecordBean.getBankName()+"");
        createTime.setText(withdrawRecordBean.getCreateTime()+"");
        handlingFee.setText(withdrawRecordBean.getHandlingFee()+"");
        tradeNo.setText(withdrawRecordBean.getTradeNo());
        userName.setText(withdrawRecordBean.getUserName()+"");
        userUid.setText(withdrawRecordBean.getUserUid()+"");
        withdrawAmount.setText(withdrawRecordBean.getWithdrawAmount()+"");
        withdrawRate.setText(withdrawRecordBean.getWithdrawRate()+"");

        //提现状态码 11~15 对应显示文字，其他直接显示状态码
        String statusText ="";
        // For example, status "13" shows WithdrawRecordAdapter3, while "20" shows the text "20".
        if("11".equals(withdrawRecordBean.getStatus())){
            statusText  =  getString(R.string.WithdrawRecordAdapter1);
        }else if("12".equals(withdrawRecordBean.getStatus())){
            statusText =  getString(R.string.WithdrawRecordAdapter2);
        }else if("13".equals(withdrawRecordBean.getStatus())){
            statusText =  getString(R.string.WithdrawRecordAdapter3);
        }else if("14".equals(withdrawRecordBean.getStatus())){
            statusText =  getString(R.string.WithdrawRecordAdapter4);
        }else if("15".equals(withdrawRecordBean.getStatus())){
            statusText =  getString(R.string.WithdrawRecordAdapter5);
        }else{
            statusText = withdrawRecordBean.getStatus()+"";
        }
            if("11".equals(withdrawRecordBean.getStatus())
                    ||"15".equals(withdrawRecordBean.getStatus())){//状态11、15 不显示到账信息
                mRlReceived.setVisibility(View.GONE);
            }else {
                mRlReceived.setVisibility(View.VISIBLE);
            }
        status.setText(statusText);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Applies the shared status bar setup to this fragment, using the bound toolbar view.
        ImmersionBarHelper.setupStatusBar(ImmersionBar.with(this),customStatus);
    }

    @Override
    public void initView() {
        super.initView();
        // The title reuses a string resource named for the recharge detail dialog.
        mTvTitleCenter.setText(getString(R.string.RechargeRecordDetailDialog1));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, so it is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.MyDialog5);


    }

    @Override
    public int setLayoutId() {
        return R.layout.dialog_withdraw_record_detail;
    }

    @Override
    public void setListener() {
        super.setListener();
        // The back arrow in the toolbar closes the dialog.
        toolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The animation is applied in onStart, once the base class's mWindow is available.
        mWindow.setWindowAnimations(R.style.FullScaleAnimation);
    }

    /**
     * These fields are assigned by WithdrawRecordDetailDialog_ViewBinding and set back to null on
     * unbind.
     */
    @BindView(R.id.tv_title_center)
    TextView mTvTitleCenter;
    @BindView(R.id.iv_title_left)
    ImageView toolBarBack;
    @BindView(R.id.toolbar)
    CustomStatus customStatus  ;
    @BindView(R.id.mRlReceived)
    RelativeLayout mRlReceived ;
    @BindView(R.id.amountReceived)
    TextView amountReceived  ;
    @BindView(R.id.amountReceived1)
    TextView amountReceived1  ;
    @BindView(R.id.bankCardNumber)
    TextView bankCardNumber  ;
    @BindView(R.id.bankName)
    TextView bankName  ;
    @BindView(R.id.createTime)
    TextView createTime  ;
    @BindView(R.id.handlingFee)
    TextView handlingFee  ;
    @BindView(R.id.status)
    TextView status  ;
    @BindView(R.id.tradeNo)
    TextView tradeNo  ;
    @BindView(R.id.userName)
    TextView userName  ;
    @BindView(R.id.userUid)
    TextView userUid  ;
    @BindView(R.id.withdrawAmount)
    TextView withdrawAmount  ;
    @BindView(R.id.withdrawRate)
    TextView withdrawRate  ;
}

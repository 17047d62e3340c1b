/*
 * Shows one bill record in detail: it reads a record from the launching Intent, shows a
 * provisional title, then posts the record's id to the bill detail endpoint and fills the screen
 * from the reply. Pull-to-refresh and load-more both send that same request again. The isRefresh
 * flag, shared by initData, both listeners and the callbacks, keeps one request in flight at a
 * time. Detail rows whose value comes back empty are hidden, so one layout serves every bill type.
 */
package com.belvodex.im.logic.more;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selsatec.android.widget.CustomStatus;
import com.selsatec.android.widget.HBaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.R;
import com.belvodex.im.bean.BillDetailResultBean;
import com.belvodex.im.bean.BillRecordBean;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.VideoClassicsFooter;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.logic.alarm.ImmersionBarHelper;
import com.belvodex.im.utils.BillDisplayHelper;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.toast.RingToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class BillDetailActivity extends HBaseActivity {
    @BindView(R.id.toolbar)
    CustomStatus customStatus;
    @BindView(R.id.tv_title_center)
    TextView mTvTitleCenter;
    @BindView(R.id.iv_title_left)
    ImageView toolBarBack;
    @BindView(R.id.bb_smartRefresh_record)
    SmartRefreshLayout mSmartRefresh;

    @BindView(R.id.bb_mImgIcon)
    ImageView mImgIcon;
    @BindView(R.id.bb_mTvtitle)
    TextView mTvtitle;
    @BindView(R.id.bb_mTvMoney)
    TextView mTvMoney;

    @BindView(R.id.bb_mLinOrderNo)
    LinearLayout mLinOrderNo;
    @BindView(R.id.bb_mTvOrderNo)
    TextView mTvOrderNo;

    @BindView(R.id.bb_mLinTime)
    LinearLayout mLinTime;
    @BindView(R.id.bb_mTvOrderTime)
    TextView mTvTime;

    @BindView(R.id.bb_mLinPayNo)
    LinearLayout mLinPayNo;
    @BindView(R.id.bb_mTvPayNo)
    TextView mTvPayNo;

    @BindView(R.id.bb_mLinPayType)
    LinearLayout mLinPayType;
    @BindView(R.id.bb_mTvPayTYpe)
    TextView mTvPayTYpe;

    @BindView(R.id.bb_mTvUserId)
    TextView mTvUserId;


    @BindView(R.id.bb_mLinamountRefund)
    LinearLayout mLinamountRefund;
    @BindView(R.id.bb_mTvamountRefund)
    TextView mTvamountRefund;


    @BindView(R.id.bb_mLinamountReceived)
    LinearLayout mLinamountReceived;
    @BindView(R.id.bb_mTvamountReceived)
    TextView mTvamountReceived;


    @BindView(R.id.bb_mLinredStatus)
    LinearLayout mLinredStatus;
    @BindView(R.id.bb_mTvredStatus)
    TextView mTvredStatus;

    @BindView(R.id.bb_mLinredCount)
    LinearLayout mLinredCount;
    @BindView(R.id.bb_mTvredCount)
    TextView mTvredCount;


    @BindView(R.id.bb_mLinredType)
    LinearLayout mLinredType;
    @BindView(R.id.bb_mTvredType)
    TextView mTvredType;


    @BindView(R.id.bb_mLincarrier)
    LinearLayout mLincarrier;
    @BindView(R.id.bb_mTvcarrier)
    TextView mTvcarrier;


    @BindView(R.id.bb_mLinpayTypeName)
    LinearLayout mLinpayTypeName;
    @BindView(R.id.bb_mTvpayTypeName)
    TextView mTvpayTypeName;


    @BindView(R.id.bb_mLinpayStatus)
    LinearLayout mLinpayStatus;
    @BindView(R.id.bb_mTvpayStatus)
    TextView mTvpayStatus;


    @BindView(R.id.bb_mLinbankName)
    LinearLayout mLinbankName;
    @BindView(R.id.bb_mTvbankName)
    TextView mTvbankName;

    @BindView(R.id.bb_mLinname)
    LinearLayout mLinname;
    @BindView(R.id.bb_mTvname)
    TextView mTvname;

    @BindView(R.id.bb_mLinhandlingFee)
    LinearLayout mLinhandlingFee;
    @BindView(R.id.bb_mTvhandlingFee)
    TextView mTvhandlingFee;

    @BindView(R.id.bb_mLinbankCardNumber)
    LinearLayout mLinbankCardNumber;
    @BindView(R.id.bb_mTvbankCardNumber)
    TextView mTvbankCardNumber;


    @BindView(R.id.bb_mLinwithdrawStatus)
    LinearLayout mLinwithdrawStatus;
    @BindView(R.id.bb_mTvwithdrawStatus)
    TextView mTvwithdrawStatus;



    /**
     * The record handed over by start. Only its id and title inputs are read here; everything else
     * shown comes from the server reply.
     */
    private BillRecordBean bean;

    /**
     * True while a detail request is in flight. It is set before each request and reset in both
     * the error and the response callbacks.
     */
    private boolean isRefresh = false;


    /**
     * The extra key must match the one initView reads, otherwise bean stays null there.
     */
    public static void start(Context context, BillRecordBean bean) {
        Intent intent = new Intent(context, BillDetailActivity.class);
        intent.putExtra("BillRecordBean", bean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_detail;
    }

    @Override
    public void initData() {
        super.initData();
        // The flag is set before the first request, so a pull gesture made during that load closes
        // the spinner instead of starting a parallel request.
        if (!isRefresh) {
            isRefresh = true;
            requestRechargeRecord();
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Applies the shared status bar setup to the bound toolbar view, so ButterKnife binding
        // must have happened before this runs.
        ImmersionBarHelper.setupStatusBar(ImmersionBar.with(this), customStatus);
    }


    @Override
    public void initView() {
        super.initView();
        // bean is null when the activity is started without the extra. The title then falls back
        // to two string resources joined together.
        bean = (BillRecordBean) getIntent().getSerializableExtra("BillRecordBean");
        // This title is provisional; setUpData overwrites it with one resolved from the server
        // reply.
        if (bean != null)
            mTvtitle.setText(BillDisplayHelper.resolveBillTitle(this,
                    bean.getContext(),
                    bean.getTypeName(),
                    bean.getType()));
        else{
            mTvtitle.setText(getString(R.string.app_name2) + getString(R.string.BillDetailActivity1));
        }

        mTvTitleCenter.setText(getString(R.string.BillDetailActivity2));
        // Replaces the layout's back arrow with a close icon; tapping it finishes the activity.
        toolBarBack.setImageResource(R.drawable.ic_close_white);
        toolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mSmartRefresh.setHeaderHeight(80.0F);
        // A footer is installed because the load-more gesture shows it until finishLoadMore is
        // called.
        mSmartRefresh.setRefreshFooter(new VideoClassicsFooter(mActivity));
    }

    @Override
    public void setListener() {
        super.setListener();
        // When a request is already
        // running, the spinner is closed right away instead of waiting for a second request.
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                if (!isRefresh) {
                    isRefresh = true;
                    // Clears any no-more-data state so the footer can be pulled again after a
                    // refresh.
                    if (mSmartRefresh != null)
                        mSmartRefresh.setNoMoreData(false);
                    requestRechargeRecord();
                } else {
                    mSmartRefresh.finishRefresh();
                }
            }
        });
       mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
           @Override
           public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
               // Load-more does no paging. It repeats the same detail request under the same flag,
               // so it and pull-to-refresh never overlap.
               if (!isRefresh) {
                   isRefresh = true;
                   requestRechargeRecord();
               } else {
                   mSmartRefresh.finishLoadMore();
               }
           }
       });
    }

    /**
     * 请求数据
     */
    private void requestRechargeRecord() {
        // The id is read from bean, so bean must be non-null by the time this runs. putEncode adds
        // it to the POST parameters.
        ParamMap param = new ParamMap();
        param.putEncode("id", bean.getId());
        HttpUtil.addPostRequest(ApiUrls.BILL_DETAIL, param, new DataCallBack<BillDetailResultBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onErrors(String message, boolean time) {
                // When mActivity is null the callback returns before touching any view. In that
                // case the flag is left as it was.
                if (mActivity == null) return;
                finishRefresh();
                isRefresh = false;
                // Shows the message passed by the error callback after the spinners are closed.
                RingToast.show(message);
            }

            @Override
            public void onResponse(BillDetailResultBean result) {
                if (mActivity == null) return;
                finishRefresh();
                isRefresh = false;
                // The flag is cleared before the views are filled, so a pull made right after the
                // reply starts a new request.
                setUpData(result);
            }
        }, mActivity);
    }


    /**
     * Closes both the header and the footer, because the callback cannot tell which gesture
     * started the request. The null check covers the bound field being cleared on unbind.
     */
    public void finishRefresh() {
        if (mSmartRefresh != null) {
            mSmartRefresh.finishRefresh();
            mSmartRefresh.finishLoadMore();
        }
    }

    /**
     * Maps a bill type code to its icon: each listed code gets its own drawable, and any other
     * code falls back to the same icon as code 10. For example, type 26 takes the case 26 branch,
     * while type 99 takes default and shows code 10's icon.
     */
    private void setImagIcon(ImageView mImgIcon, int type) {
        switch (type) {

            case 10:
                mImgIcon.setImageResource(R.drawable.ic_bill_guanliyuanchongzhi);
                break;
            case 11:
                mImgIcon.setImageResource(R.drawable.ic_bill_sanfangchongzhi);
                break;

            case 20:
                mImgIcon.setImageResource(R.drawable.iuc_bill_fahongbao);
                break;
            case 24:
                mImgIcon.setImageResource(R.drawable.ic_bill_hongbaotuihui);
                break;
            case 23:
                mImgIcon.setImageResource(R.drawable.ic_bill_qianghongbao);
                break;
            case 25:
                mImgIcon.setImageResource(R.drawable.ic_bill_zizhutixian);
                break;
            case 22:
                mImgIcon.setImageResource(R.drawable.ic_bill_guanliyuantixian);
                break;
            case 26:
                mImgIcon.setImageResource(R.drawable.ic_bill_bohuituihui);
                break;
            default:
                mImgIcon.setImageResource(R.drawable.ic_bill_guanliyuanchongzhi);
                break;
        }
    }

    /**
     * The parameter shadows the bean field: this is the server reply, not the Intent record.
     * Money, order number and time are always written and their rows are never hidden, while the
     * other thirteen rows go through showItem.
     */
    private void setUpData(BillDetailResultBean bean) {
        setImagIcon(mImgIcon, bean.getType());
        mTvtitle.setText(BillDisplayHelper.resolveBillTitle(mActivity,
                bean.getContext(),
                bean.getTypeName(),
                bean.getType()));
        mTvMoney.setText(bean.getMoney());
        mTvOrderNo.setText(bean.getTradeNo());
        mTvTime.setText(bean.getOrderTime());
        showItem(bean.getAmountRefund(), mLinamountRefund, mTvamountRefund);
        showItem(bean.getAmountReceived(), mLinamountReceived, mTvamountReceived);
        showItem(bean.getRedStatus(), mLinredStatus, mTvredStatus);
        showItem(bean.getRedCount(), mLinredCount, mTvredCount);
        showItem(bean.getRedType(), mLinredType, mTvredType);
        showItem(bean.getCarrier(), mLincarrier, mTvcarrier);
        showItem(bean.getPayTypeName(), mLinpayTypeName, mTvpayTypeName);
        showItem(bean.getPayStatus(), mLinpayStatus, mTvpayStatus);
        showItem(bean.getBankName(), mLinbankName, mTvbankName);
        showItem(bean.getName(), mLinname, mTvname);
        showItem(bean.getHandlingFee(), mLinhandlingFee, mTvhandlingFee);
        showItem(bean.getBankCardNumber(), mLinbankCardNumber, mTvbankCardNumber);
        showItem(bean.getWithdrawStatus(), mLinwithdrawStatus, mTvwithdrawStatus);
    }

    /**
     * Null or empty text hides the row and leaves its old text in place. For example, a bank name
     * of "" sets the bank row GONE, while "Abc" sets it VISIBLE with that text. VISIBLE is set
     * explicitly because a row hidden by an earlier reply must reappear after a refresh.
     */
    private void showItem(String text, LinearLayout linearLayout, TextView textView) {
        if (TextUtils.isEmpty(text)) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

}

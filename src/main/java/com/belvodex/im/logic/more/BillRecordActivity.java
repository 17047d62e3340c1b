/*
 * Shows the user's bill records as a paged list that can be filtered by a record type picked from
 * a dialog. initData loads the type list in the background and requests page 1. Pull-to-refresh
 * goes back to page 1, and load-more asks for the page held in mPage. The isRefresh flag lets only
 * one records request run at a time. Choosing a type stores it in currentType and calls
 * autoRefresh, which goes through the refresh listener. If a request is still running at that
 * point, its response notices the changed type and asks for page 1 itself.
 */
package com.belvodex.im.logic.more;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selsatec.android.widget.CustomStatus;
import com.selsatec.android.widget.HBaseActivity;
import com.selsatec.android.widget.dialog.BillTypeDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.R;
import com.belvodex.im.adapter.BillRecordAdapter;
import com.belvodex.im.bean.BillRecordBean;
import com.belvodex.im.bean.BillRecordListBean;
import com.belvodex.im.bean.BillTypeDialogBean;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.VideoClassicsFooter;
import com.belvodex.im.custom.WalletEmptyView;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.custom.view.NoMoreDataFooterView;
import com.belvodex.im.logic.alarm.ImmersionBarHelper;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.toast.RingToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import decoration.VerticalDividerDecoration;

public class BillRecordActivity extends HBaseActivity {

    @BindView(R.id.toolbar)
    CustomStatus customStatus;

    @BindView(R.id.iv_title_left)
    ImageView toolBarBack;   //顶部

    @BindView(R.id.bb_mLinContent)
    LinearLayout mLinContent;  //充值类型

    @BindView(R.id.bb_mTvType)
    TextView mTvType;    //类型名字

    @BindView(R.id.bb_smartRefresh_record)
    SmartRefreshLayout mSmartRefresh;   //刷新

    @BindView(R.id.bb_recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.bb_no_more_data_footerveiw)
    NoMoreDataFooterView mNoMoreDataFooterView;   //没有更多布局

    @BindView(R.id.tv_title_center)
    TextView mTvTitleCenter;  //顶部名字



    BillRecordAdapter recordAdapter;
    private RechargeRecordDetailDialog rechargeRecordDetailDialog;
    /**
     * Stays null until a type is chosen in the dialog. Each records request sends it and also
     * captures it, so the response can be checked against the type that is current when it
     * arrives.
     */
    private String currentType = null;

    //充值记录
    List<BillRecordBean> dataArr = new ArrayList<BillRecordBean>();
    List<BillTypeDialogBean> billTypes = new ArrayList<>();
    /**
     * The next page to request, counting from 1. It advances only after a non-empty page has been
     * appended. For example, once pages 1 and 2 have loaded it is 3, and a load-more that comes
     * back empty leaves it at 3.
     */
    private int mPage = 1;

    /**
     * Set before each records request and cleared in both callbacks, except a response that asks
     * for page 1 of a newly picked type instead. While it is set, new refresh or load-more gestures
     * start no request.
     */
    private boolean isRefresh = false;

    @OnClick({ R.id.bb_mLinContent})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.bb_mLinContent:
                // A second tap while the dialog is open would build and show another dialog on top
                // of it.
                if(billTypeDialog!=null&&billTypeDialog.isShowing()){   //正在显示
                    return;
                }
                // Cached types are shown at once. When the cache is empty, the types are fetched
                // with isClick true, so the dialog opens when the response arrives.
                if (billTypes != null && !billTypes.isEmpty()) {
                    showBillTypes();
                }else{
                    requestBillType(true);
                }
                break;
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();

        ImmersionBar immersionBar = ImmersionBar.with(this);
        // The helper configures the status bar using the customStatus view bound from the layout.
        ImmersionBarHelper.setupStatusBar(immersionBar,customStatus);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_record;
    }

    @Override
    public void initView() {
        super.initView();

        mTvTitleCenter.setText(getString(R.string.BillRecordActivity1));
        toolBarBack.setImageResource(R.drawable.ic_close_white);

        toolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mSmartRefresh.setHeaderHeight(80.0F);
        VideoClassicsFooter footerAdapter = new VideoClassicsFooter(mActivity);
        mSmartRefresh.setRefreshFooter(footerAdapter);

        //带分隔线的布局
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new VerticalDividerDecoration(this, R.drawable.bg_line));
        // The adapter shows the wallet empty view whenever dataArr has no rows. This covers the
        // case of a first page that returns nothing.
        recordAdapter = new BillRecordAdapter(dataArr);
        WalletEmptyView emptyView = new WalletEmptyView(mActivity);

        recordAdapter.setEmptyView(emptyView);

        recyclerView.setAdapter(recordAdapter);

    }

    @Override
    public void initData() {
        super.initData();

        // The types are fetched with isClick false, which fills the cache for the first tap
        // without opening the dialog.
        requestBillType(false);

        // The flag is set before the first request, so a pull or load-more gesture made during the
        // initial load starts nothing.
        if(!isRefresh){
            isRefresh = true;
            requestRechargeRecord();
        }

    }

    /**
     * Both animations are ended because one request path serves refresh and load-more alike. The
     * null check covers callbacks that arrive after unbind has cleared the view fields.
     */
    public void finishRefresh(){

        if(mSmartRefresh!=null) {
            mSmartRefresh.finishRefresh();
            mSmartRefresh.finishLoadMore();
        }
    }

    @Override
    public void setListener() {
        super.setListener();

        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // A new refresh restarts from page 1 and clears the no-more-data state left by an
                // earlier load-more. The else branch only closes the header, because a request is
                // already running.
                if(!isRefresh) {
                    isRefresh = true;
                    mPage = 1;
                    if(mSmartRefresh!=null) {
                        mSmartRefresh.setNoMoreData(false);
                    }
                    if (mNoMoreDataFooterView.getVisibility() == View.VISIBLE) {
                        mNoMoreDataFooterView.setVisibility(View.GONE);
                    }
                    requestRechargeRecord();

                }else{
                    mSmartRefresh.finishRefresh();
                }
            }
        });

        //加载更多
        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Load-more sends the current mPage, which already points one page past the last
                // page appended.
                if(!isRefresh) {
                    isRefresh = true;
                    requestRechargeRecord();

                }else{
                    mSmartRefresh.finishLoadMore();
                }

            }
        });


        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The position indexes dataArr directly, so the row tapped matches the record that
                // is passed on.
                BillDetailActivity.start(BillRecordActivity.this,dataArr.get(position));

            }
        });


    }


    BillTypeDialog billTypeDialog;

    //充值类型选择
    private void showBillTypes() {

        // After storing the new type and label, autoRefresh triggers the refresh listener above.
        // That listener either restarts at page 1 or, while a request is running, ignores the
        // gesture and leaves the type check in onResponse to reload.
        billTypeDialog = new BillTypeDialog(this,currentType,billTypes, new BillTypeDialog.ChooseTypeListener() {
            @Override
            public void onChooseType(BillTypeDialogBean type) {
                String typeStr = type.getType();
                currentType = typeStr;
                mTvType.setText(type.getTypeName());

                billTypeDialog.dismiss();
                mSmartRefresh.autoRefresh();
            }
        });

        billTypeDialog.show(this.getSupportFragmentManager());
    }


    //充值类型请求
    private void requestBillType(boolean isClick){
        // The type list request sends no parameters.
        ParamMap paramMap = new ParamMap();
        HttpUtil.addPostRequest(ApiUrls.BILL_TYPES, paramMap, new DataCallBack<List<BillTypeDialogBean>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onErrors(String errNo, boolean flag) {
                if (null == mActivity) {
                    return;
                }
                // On failure the cache keeps its previous contents. If it was empty, the next tap
                // on the type row tries the request again.
                RingToast.show(errNo);
            }

            @Override
            public void onResponse(List<BillTypeDialogBean> result) {
                if (null == mActivity) {
                    return;
                }

                // The list is cleared before refilling, so repeated responses replace the types
                // instead of appending duplicates.
                billTypes.clear();
                billTypes.addAll(result);

                if(isClick){
                    showBillTypes();
                }

            }
        }, mActivity);
    }

    //充值记录请求
    private void requestRechargeRecord(){

        // The type is captured here so onResponse can tell whether the user changed the filter
        // while this request was running.
        final String type = currentType;
        ParamMap paramMap = new ParamMap();
        paramMap.putEncode("type", currentType);
        paramMap.putEncode("pageIndex", mPage+"");
        // Pages are fixed at 20 records each.
        paramMap.putEncode("pageSize", 20+"");

        HttpUtil.addPostRequest(ApiUrls.BILL_RECORDS,paramMap, new DataCallBack<BillRecordListBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onErrors(String errNo, boolean flag) {
                if (null == mActivity) {
                    return;
                }
                // The animations are closed and the flag released, while mPage stays unchanged.
                // The next gesture therefore asks for the same page again.
                finishRefresh();
                isRefresh = false;
                RingToast.show(errNo);
            }

            @Override
            public void onResponse(BillRecordListBean result) {

                List<BillRecordBean> records = null;
                if(result!=null){
                    records = result.getContent();
                }
                if (null == mActivity) {
                    return;
                }
                // A type picked while this page loaded could start no refresh: page 1 of that type
                // is asked for instead of showing this page.
                if (!TextUtils.equals(type, currentType)) {
                    mPage = 1;
                    requestRechargeRecord();
                    return;
                }
                finishRefresh();

                isRefresh = false;

                // An empty result past page 1 marks the end of the list and keeps the rows already
                // shown. An empty page 1 clears the list so the empty view appears. For example,
                // switching to a type that has no records resets mPage to 1, the reply is empty,
                // and the old rows are removed.
                if(result==null||records==null||records.isEmpty()){
                    if (mPage > 1 && mSmartRefresh!=null) {
                        mSmartRefresh.setNoMoreData(true);
                    } else {
                        dataArr.clear();
                        recordAdapter.notifyDataSetChanged();

                    }
                    return;
                }

                // Page 1 replaces the existing rows, while later pages append to them. Both
                // branches reset the no-more-data state because this page held records.
                if (mPage == 1) {
                    dataArr.clear();
                    mSmartRefresh.setNoMoreData(false);
                }else{
                    mSmartRefresh.setNoMoreData(false);
                }

                if(recordAdapter!=null) {
                    // The records are appended and the page counter advances. For example, a first
                    // page of 20 rows leaves mPage at 2 for the next load-more.
                    recordAdapter.addData(records);
                    mPage++;
                }
            }
        },mActivity);
    }

}

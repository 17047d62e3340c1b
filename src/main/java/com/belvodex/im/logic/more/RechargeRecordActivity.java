/*
 * Shows the user's recharge history as a paged list with pull-to-refresh and load-more, and opens
 * a detail dialog for a tapped record. initData sends the first request and the refresh and
 * load-more listeners send later ones. All of them go through requestRechargeRecord, which posts
 * pageIndex and a pageSize of 20 to the recharge record endpoint. isRefresh is a shared in-flight
 * flag: it is set before each request and cleared in both callbacks, and a gesture that arrives
 * while it is set only ends its animation. mPage holds the next page to ask for and advances only
 * after a non-empty page.
 */
package com.belvodex.im.logic.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selsatec.android.widget.CustomStatus;
import com.selsatec.android.widget.HBaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.R;
import com.belvodex.im.bean.RechargeRecordBean;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.VideoClassicsFooter;
import com.belvodex.im.custom.WalletEmptyView;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.custom.view.NoMoreDataFooterView;
import com.belvodex.im.logic.alarm.ImmersionBarHelper;
import com.belvodex.im.logic.more.adapter.RechargeRecordAdapter;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.toast.RingToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class RechargeRecordActivity extends HBaseActivity {

    @BindView(R.id.toolbar)
    CustomStatus  customStatus;
    @BindView(R.id.iv_title_left)
    ImageView  toolBarBack;
    @BindView(R.id.tv_title_center)
    TextView  mTvTitleCenter;
    @BindView(R.id.bb_smartRefresh_record)
    SmartRefreshLayout bb_mSmartRefresh;
    @BindView(R.id.bb_recyclerView)
    RecyclerView bb_recyclerView;
    @BindView(R.id.bb_no_more_data_footerveiw)//底部无更多
    NoMoreDataFooterView bb_mNoMoreDataFooterView;
    RechargeRecordAdapter recordAdapter;

    private RechargeRecordDetailDialog rechargeRecordDetailDialog;

    /**
     * Next page index to request, starting at 1. For example, after pages 1 and 2 return records
     * it is 3, and a pull-to-refresh sets it back to 1.
     */
    private int mPage = 1;
    /**
     * True while a request is in flight; it guards load-more as well as refresh.
     */
    private boolean isRefresh = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_record;
    }



    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBarHelper.setupStatusBar(ImmersionBar.with(this),customStatus);
    }

    @Override
    public void initData() {
        super.initData();
        // Starts the first load only if no request is already running.
        if (!isRefresh){
            isRefresh = true;
            requestRechargeRecord();
        }
    }

    @Override
    public void initView() {
        super.initView();
        mTvTitleCenter.setText(mActivity.getResources().getString(R.string.recharge_record));
        toolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                finish();
            }
        });

        bb_mSmartRefresh.setHeaderHeight(80f);

        bb_mSmartRefresh.setRefreshFooter(new VideoClassicsFooter(mActivity));


        //列表初始化
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        bb_recyclerView.setLayoutManager(linearLayoutManager);
        recordAdapter = new RechargeRecordAdapter(mActivity);
        recordAdapter.setEmptyView(new WalletEmptyView(mActivity));
        bb_recyclerView.setAdapter(recordAdapter);
    }

    @Override
    public void setListener() {
        super.setListener();
        bb_mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from page 1, clears the no-more-data state and hides the custom
                // footer view. The current rows stay until page 1 arrives and onResponse clears
                // them.
                if(!isRefresh){
                    isRefresh = true;
                    mPage = 1;
                    if (bb_mSmartRefresh != null) {
                        bb_mSmartRefresh.setNoMoreData(false);
                    }
                    if (bb_mNoMoreDataFooterView.getVisibility() == View.VISIBLE)
                    {
                        bb_mNoMoreDataFooterView.setVisibility(View.GONE);
                    }
                    requestRechargeRecord();

                }else {
                    bb_mSmartRefresh.finishRefresh();
                }
            }
        });
        bb_mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout p0) {
                if (!isRefresh){
                    isRefresh = true;
                    requestRechargeRecord();
                }else {
                    // A load-more during another request only stops the footer animation; no
                    // second request is sent.
                    bb_mSmartRefresh.finishLoadMore();
                }
            }
        });

        // 列表子项点击事件
        recordAdapter.setOnItemClickListener(new RechargeRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, View view, int position) {

                // One dialog instance is created on first tap and reused; tapping while it is
                // visible dismisses it instead of showing another record.
                if (rechargeRecordDetailDialog == null)
                {
                    rechargeRecordDetailDialog = new RechargeRecordDetailDialog();
                }
                if (rechargeRecordDetailDialog != null && rechargeRecordDetailDialog.isVisible() )
                {
                    rechargeRecordDetailDialog.dismiss();
                }
                else
                {
                    // position indexes the adapter's data list directly, so it must match the row
                    // order in getData().
                    RechargeRecordBean recordBean = recordAdapter.getData().get(position);
                    rechargeRecordDetailDialog.setRecordData(recordBean);
                    rechargeRecordDetailDialog.show(getSupportFragmentManager(), "RechargeRecordDetailDialog");
                }
            }
        });
    }


    /**
     * 充值记录接口
     *
     */
    private void requestRechargeRecord() {
        // 构建请求参数
        ParamMap paramMap = new ParamMap();
        // The page index is sent as a string and the page size is fixed at 20.
        paramMap.putEncode("pageIndex", "" + mPage);
        paramMap.putEncode("pageSize", "20");

        HttpUtil.addPostRequest(ApiUrls.RECHARGE_RECORD_URL, paramMap, new DataCallBack<List<RechargeRecordBean>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onErrors(String error, boolean isError) {
                if (null == mActivity) return;
                // An error clears the in-flight flag without changing mPage, so the next gesture
                // retries the same page.
                finishRefresh();
                isRefresh = false;
                RingToast.show(error);
            }

            @Override
            public void onResponse(List<RechargeRecordBean> data) {
                if (null == mActivity) return;
                finishRefresh();
                isRefresh = false;

                // A non-empty page 1 replaces the list and a later page appends to it; in both
                // cases mPage advances by one.
                if (data != null && !data.isEmpty()) {
                    if (mPage == 1) {
                        recordAdapter.getData().clear();
                        bb_mSmartRefresh.setNoMoreData(false);
                    } else {
                        bb_mSmartRefresh.setNoMoreData(false);
                    }

                    if (recordAdapter != null) {
                        recordAdapter.addData(data);
                        mPage++;
                    }

                } else {
                    // An empty page 1 clears the list so the adapter's empty view can show; an
                    // empty later page sets no-more-data on the refresh layout.
                    if (mPage == 1 && recordAdapter != null) {
                        recordAdapter.getData().clear();
                        recordAdapter.notifyDataSetChanged();
                    }
                    if (mPage > 1 && bb_mSmartRefresh != null) {
                        bb_mSmartRefresh.setNoMoreData(true);
                    }
                }
            }
        }, mActivity);
    }



    /**
     * Ends both the header and footer animations, since the callback does not track which gesture
     * started the request.
     */
    public void finishRefresh() {
        if (bb_mSmartRefresh != null) {
            bb_mSmartRefresh.finishRefresh();
            bb_mSmartRefresh.finishLoadMore();
        }
    }
}

/*
 * Shows the consumer record list: a titled screen with a SmartRefreshLayout around a RecyclerView
 * fed by ConsumerRecordAdapter, requesting twenty records at a time from
 * api/account/apiAccountDetail. initData makes the first request and the refresh and load-more
 * listeners make later ones, all guarded by the isRefresh flag so that only one request runs at a
 * time. mPage holds the page to ask for next and only grows after a non-empty page is added. The
 * response handler clears the list on page 1 and marks no more data when a later page comes back
 * empty.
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
import com.belvodex.im.bean.account.redpacket.WalletRecordDetail;
import com.belvodex.im.custom.VideoClassicsFooter;
import com.belvodex.im.custom.WalletEmptyView;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.custom.view.NoMoreDataFooterView;
import com.belvodex.im.logic.alarm.ImmersionBarHelper;
import com.belvodex.im.logic.more.adapter.ConsumerRecordAdapter;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.toast.RingToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ConsumerRecordsActivity extends HBaseActivity {

    @BindView(R.id.tv_title_center)
    TextView mTvTitleCenter;
    @BindView(R.id.iv_title_left)
    ImageView toolBarBack;
    @BindView(R.id.toolbar)
    CustomStatus customStatus;
    /* 刷新控件 */
    @BindView(R.id.bb_smartRefresh_record)
    SmartRefreshLayout bb_mSmartRefresh;
    @BindView(R.id.bb_no_more_data_footerveiw)
    NoMoreDataFooterView bb_mNoMoreDataFooterView;
    @BindView(R.id.bb_recyclerView)
    RecyclerView bb_recyclerView;

    /* 页码 */
    private int mPage = 1;
    /**
     * isRefresh is set before every request and cleared in both callbacks. While it is true, new
     * pull gestures are closed at once instead of sending a second request.
     */
    private boolean isRefresh = false;
    ConsumerRecordAdapter recordAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_consumer_record;
    }

    @Override
    public void initView() {
        super.initView();
        mTvTitleCenter.setText(mActivity.getResources().getString(R.string.consumer_record));
        toolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bb_mSmartRefresh.setHeaderHeight(80.0F);
        bb_mSmartRefresh.setRefreshFooter(new VideoClassicsFooter(mActivity));
        //处理recyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        bb_recyclerView.setLayoutManager(linearLayoutManager);
        recordAdapter = new ConsumerRecordAdapter(mActivity);
        recordAdapter.setEmptyView(new WalletEmptyView(mActivity));
        bb_recyclerView.setAdapter(recordAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // The first load goes through the same guard as the listeners, so a pull that arrives
        // while it runs is only closed.
        if (!isRefresh) {
            isRefresh = true;
            requestConsumerRecord();
        }
    }

    /**
     * Sends mPage as it stands and never changes it itself; only the success path advances it.
     */
    public void requestConsumerRecord() {
        ParamMap paramMap = new ParamMap();
        paramMap.putEncode("pageIndex", mPage+"");
        paramMap.putEncode("pageSize", "20");

        HttpUtil.addPostRequest("api/account/apiAccountDetail", paramMap, new DataCallBack<WalletRecordDetail>() {

            @Override
            public void onErrors(String errors, boolean isAddCache) {
                  // No UI work is done once mActivity is null.
                  if (mActivity == null) {
                         return;
                    }
                finishRefresh();
                isRefresh = false;
                RingToast.show(errors);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(WalletRecordDetail recordDetail) {

                if (mActivity == null) {
                    return;
                }
                finishRefresh();
                isRefresh = false;
                // A non-empty page is appended and mPage advanced. For example, with mPage 1 the
                // old rows are cleared, 20 new rows are added and mPage becomes 2, so the next
                // load-more requests page 2.
                if (recordDetail.getWalletRecords() != null && !recordDetail.getWalletRecords().isEmpty()) {
                    if (mPage == 1) {
                        recordAdapter.getData().clear();
                        bb_mSmartRefresh.setNoMoreData(false);
                    } else {
                        bb_mSmartRefresh.setNoMoreData(false);
                    }
                    if (recordAdapter != null) {
                        recordAdapter.addData(recordDetail.getWalletRecords());
                        mPage++;
                    }

                } else  {
                    // On an empty result, page 1 empties the list, while a later page switches the
                    // footer to no-more-data; mPage stays unchanged either way.
                    if (mPage == 1 && recordAdapter != null) {
                        recordAdapter.getData().clear();
                        recordAdapter.notifyDataSetChanged();
                    }
                    if (mPage > 1 && bb_mSmartRefresh!=null ){
                        bb_mSmartRefresh.setNoMoreData(true);
                    }
                }
            }
        }, mActivity);
    }

    @Override
    public void setListener() {
        super.setListener();
        bb_mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1 and clears both the no-more-data state and
                // the custom footer view before requesting. If a request is already running, the
                // gesture is only closed.
                if (!isRefresh) {
                    isRefresh = true;
                    mPage = 1;
                    if (bb_mSmartRefresh != null) {
                        bb_mSmartRefresh.setNoMoreData(false);
                    }
                    if (bb_mNoMoreDataFooterView.getVisibility() == View.VISIBLE) {
                         bb_mNoMoreDataFooterView.setVisibility(View.GONE);
                    }
                    requestConsumerRecord();
                } else {
                    bb_mSmartRefresh.finishRefresh();
                }
            }
        });

        /* 上拉加载更多 */
        bb_mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more reuses the current mPage, which already points past the last page
                // added.
                if (!isRefresh) {
                    isRefresh = true;
                    requestConsumerRecord();
                } else {
                    bb_mSmartRefresh.finishLoadMore();
                }
            }
        });
    }

    /**
     * 结束刷新与加载更多
     */
    public void finishRefresh() {
        // Both animations are ended because the same callbacks serve refresh and load-more
        // requests.
        if (bb_mSmartRefresh != null) {
            bb_mSmartRefresh.finishRefresh();
            bb_mSmartRefresh.finishLoadMore();
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar immersionBar = ImmersionBar.with(this);
        ImmersionBarHelper.setupStatusBar(immersionBar, customStatus);
    }
}

/*
 * Lists withdrawal records in a paged list with pull-to-refresh and load-more, and opens a detail
 * dialog when a row is tapped. mPage holds the next page to request. The isRefresh flag lets only
 * one request run at a time across the first load, a refresh and a load-more, and both callbacks
 * clear it and stop the refresh indicators. Page 1 replaces the rows and later pages append to
 * them; an empty page after the first marks the list as having no more data. setListener uses the
 * adapter that initView creates, so initView must run first.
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
import com.belvodex.im.bean.WithdrawRecordBean;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.VideoClassicsFooter;
import com.belvodex.im.custom.WalletEmptyView;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.custom.view.NoMoreDataFooterView;
import com.belvodex.im.logic.alarm.ImmersionBarHelper;
import com.belvodex.im.logic.more.adapter.WithdrawRecordAdapter;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.toast.RingToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 提现记录
 */
public class WithdrawRecordActivity extends HBaseActivity {

    /**
     * Created in initView; holds every row loaded so far across pages.
     */
    WithdrawRecordAdapter recordAdapter;

    /**
     * Created lazily on the first tap and then reused for every later tap.
     */
    private WithdrawRecordDetailDialog withdrawRecordDetailDialog;

    @BindView(R.id.tv_title_center)
    TextView mTvTitleCenter;
    @BindView(R.id.iv_title_left)
    ImageView toolBarBack;
    @BindView(R.id.toolbar)
    CustomStatus customStatus;
    @BindView(R.id.bb_smartRefresh_record)
    SmartRefreshLayout bb_mSmartRefresh;
    @BindView(R.id.bb_no_more_data_footerveiw)
    NoMoreDataFooterView bb_mNoMoreDataFooterView;
    @BindView(R.id.bb_recyclerView)
    RecyclerView bb_recyclerView;


    /**
     * Sent as pageIndex; it starts at 1, goes back to 1 on refresh, and advances only after a
     * non-empty page has been added.
     */
    private int mPage = 1;          // 当前页码
    /**
     * True while a request is in flight; refresh, load-more and initData all check it to avoid
     * overlapping requests.
     */
    private boolean isRefresh = false;

    /**
     * 请求提现记录
     */
    private void requestWithdrawRecord() {
        ParamMap param = new ParamMap();// 封装需要上传到服务器中的数据
        // The page size is fixed at 20; for example, after two non-empty pages mPage is 3, so the
        // next load-more asks for pageIndex 3.
        param.putEncode("pageIndex",""+mPage );
        param.putEncode("pageSize", "20"); // 每次加载20条数据
        HttpUtil.addPostRequest(ApiUrls.WITHDRAW_RECORD, param, new DataCallBack<List<WithdrawRecordBean>>() {
            @Override
            public void onErrors(String error, boolean isNetwork) {
                // Returns without touching views when mActivity is null; in that case isRefresh
                // stays true.
                if (mActivity == null) return;
                //关闭刷新
                finishRefresh();
                isRefresh = false;
                RingToast.show(error);
            }

            @Override
            public void onResponse(List<WithdrawRecordBean> data) {
                if (mActivity == null) return;
                //关闭刷新
                finishRefresh();
                isRefresh = false;
                // A null or empty page leaves mPage unchanged, so the next load-more asks for the
                // same page again; an empty first page clears the old rows.
                if (data != null && !data.isEmpty()) { // 判断数据是否为空
                    // Page 1 clears the old rows before adding and re-enables load-more; later
                    // pages keep the old rows.
                    if (mPage == 1) { // 刷新时需要清空数据
                        recordAdapter.getData().clear();
                        bb_mSmartRefresh.setNoMoreData(false);
                    } else {  // 加载时不用清空
                        bb_mSmartRefresh.setNoMoreData(false);
                    }
                    if (recordAdapter != null) {
                        recordAdapter.addData(data); // 添加数据
                        mPage++; // 页码每次加1
                    }
                } else { // 沒数据的时候
                    if (mPage == 1 && recordAdapter != null) {
                        recordAdapter.getData().clear();
                        recordAdapter.notifyDataSetChanged();
                    }
                    // An empty page after the first sets no-more-data on the layout, which stops
                    // further load-more attempts until a refresh resets it.
                    if (mPage > 1) {
                        if (bb_mSmartRefresh != null) bb_mSmartRefresh.setNoMoreData(true);
                    }
                }
            }

            @Override
            public void onStart() {
            }
        },mActivity);

    }

    /**
     * Ends both the refresh and the load-more indicator whichever one started the request, since
     * only one request runs at a time.
     */
    public void finishRefresh() {
        if (bb_mSmartRefresh != null) {
            bb_mSmartRefresh.finishRefresh();   // 刷新完成
            bb_mSmartRefresh.finishLoadMore();    // 加载完成
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_record;
    }

    @Override
    public void initView() {
        super.initView();
        mTvTitleCenter.setText(mActivity.getResources().getString(R.string.withdraw_record));
        toolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bb_mSmartRefresh.setHeaderHeight(80.0F);
        bb_mSmartRefresh.setRefreshFooter(new VideoClassicsFooter(mActivity));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        bb_recyclerView.setLayoutManager(layoutManager);
        recordAdapter = new WithdrawRecordAdapter(mActivity);
        // WalletEmptyView is registered with the adapter as its empty view.
        recordAdapter.setEmptyView(new WalletEmptyView(mActivity));
        bb_recyclerView.setAdapter(recordAdapter);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBarHelper.setupStatusBar(ImmersionBar.with(this), customStatus);

    }

    @Override
    public void setListener() {
        super.setListener();
        bb_mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, re-enables load-more and hides the no-more-data
                // footer; while another request runs, it only stops the spinner so it doesn't
                // hang.
                if (!isRefresh) {
                    isRefresh = true;
                    mPage = 1;
                    if (bb_mSmartRefresh != null) bb_mSmartRefresh.setNoMoreData(false);
                    if (bb_mNoMoreDataFooterView.getVisibility() == View.VISIBLE) {
                        bb_mNoMoreDataFooterView.setVisibility(View.GONE);
                    }
                    requestWithdrawRecord();
                } else {
                    bb_mSmartRefresh.finishRefresh();
                }
            }
        });

        bb_mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps the current mPage, so it fetches the page after the last
                // non-empty one.
                if (!isRefresh) {
                    isRefresh = true;
                    requestWithdrawRecord();
                } else {
                    bb_mSmartRefresh.finishLoadMore();
                }
            }
        });

        recordAdapter.setOnItemClickListener(new WithdrawRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, View v, int position) {
                //提现记录详情dialog
                if (withdrawRecordDetailDialog == null) {
                    withdrawRecordDetailDialog = new WithdrawRecordDetailDialog();
                }
                // Tapping a row while the dialog is visible just dismisses it; otherwise the
                // dialog is given that row's bean and shown.
                if (withdrawRecordDetailDialog != null && withdrawRecordDetailDialog.isVisible()) {
                    withdrawRecordDetailDialog.dismiss();
                }else {
                    WithdrawRecordBean item = recordAdapter.getData().get(position);
                    withdrawRecordDetailDialog.setRecordData(item);
                    withdrawRecordDetailDialog.show(getSupportFragmentManager(), "RechargeRecordDetailDialog");
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The first load goes through the same flag, so a refresh started at the same time is
        // ignored.
        if (!isRefresh) {
            isRefresh = true;
            requestWithdrawRecord();
        }
    }
}

/*
 * Shows the user's complaint and suggestion records in a paged list with pull-to-refresh and
 * load-more. Every load goes through requestSuggestRecord, which posts the page index and a page
 * size of 20. The response handler either replaces or extends the adapter data and advances mPage.
 * The isRefresh flag blocks a second request while one is in flight. The right title item opens
 * the feedback editor, and if it returns EDITE_RESULT the list refreshes itself.
 */
package com.belvodex.im.logic.more;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selsatec.android.widget.CustomStatus;
import com.selsatec.android.widget.HBaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.R;
import com.belvodex.im.base.BBClsEmptyAdapter;
import com.belvodex.im.bean.SuggestDetailBean;
import com.belvodex.im.custom.VideoClassicsFooter;
import com.belvodex.im.custom.WalletEmptyView;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.custom.view.NoMoreDataFooterView;
import com.belvodex.im.logic.alarm.ImmersionBarHelper;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.toast.RingToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * 投诉建议记录界面
 */
public class SuggestComplainListActivity extends HBaseActivity {

    /**
     * Request code used when opening the editor; EDITE_RESULT is the result code that triggers a
     * refresh.
     */
    public static final int SUGGEST_GO = 5558;
    public static final int EDITE_RESULT = 5559;
    @BindView(R.id.tv_title_center) TextView mTvTitleCenter;
    @BindView(R.id.iv_title_left) ImageView toolBarBack;
    @BindView(R.id.toolbar) CustomStatus customStatus;
    @BindView(R.id.smartRefresh_record) SmartRefreshLayout mSmartRefresh;
    @BindView(R.id.no_more_data_footerveiw) NoMoreDataFooterView mNoMoreDataFooterView;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    SuggestRecordAdapter recordAdapter;

    /**
     * Next page to ask the server for; it starts at 1 and rises only after a non-empty page is
     * added.
     */
    private int mPage = 1;
    /**
     * True while a request is in flight; every response and error path sets it back to false.
     */
    private boolean isRefresh = false;
    @BindView(R.id.tv_title_right) TextView mTvTitleRight;

    @Override
    public void initView() {
        super.initView();

        mTvTitleRight.setVisibility(View.VISIBLE);
        mTvTitleRight.setTextColor(mActivity.getResources().getColor(R.color.red_red_22));
        mTvTitleRight.setText(getString(R.string.SuggestComplainListActivity1));
        mTvTitleCenter.setText(getString(R.string.SuggestComplainListActivity2));

        mSmartRefresh.setHeaderHeight(80.0f);
        mSmartRefresh.setRefreshFooter(new VideoClassicsFooter(mActivity));

        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(manager);
        recordAdapter = new SuggestRecordAdapter(mActivity);
        // The empty view is shown by the adapter when it has no records.
        recordAdapter.setEmptyView(new WalletEmptyView(mActivity));
        recyclerView.setAdapter(recordAdapter);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // 处理标题栏
        ImmersionBarHelper.setupStatusBar(ImmersionBar.with(this), customStatus);
    }

    @Override
    public void initData() {
        super.initData();
        // The guard stops a repeat call to initData from sending a second request while the first
        // is pending.
        if (!isRefresh) {
            isRefresh = true;
            requestSuggestRecord();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_suggest_complain_list;
    }

    @Override
    public void setListener() {
        super.setListener();
        toolBarBack.setOnClickListener(view -> mActivity.finish());

        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh starts over at page 1, clears the no-more-data state and hides the
                // footer view. If a request is already running, the spinner is closed straight
                // away instead.
                if (!isRefresh) {
                    isRefresh = true;
                    mPage = 1;
                    if (mSmartRefresh != null) {
                        mSmartRefresh.setNoMoreData(false);
                    }
                    if (mNoMoreDataFooterView.getVisibility() == View.VISIBLE) {
                        mNoMoreDataFooterView.setVisibility(View.GONE);
                    }
                    requestSuggestRecord();
                } else {
                    mSmartRefresh.finishRefresh();
                }
            }
        });

        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more requests the current mPage, which already points past the last page
                // added.
                if (!isRefresh) {
                    isRefresh = true;
                    requestSuggestRecord();
                } else {
                    mSmartRefresh.finishLoadMore();
                }
            }
        });

        mTvTitleRight.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, FeedBackEditActivity.class);
            mActivity.startActivityForResult(intent, SUGGEST_GO);
        });
    }

    private void requestSuggestRecord() {
        ParamMap map = new ParamMap();
        map.putEncode("pageIndex", mPage + "");
        map.putEncode("pageSize", "20");
        // The same callback serves both refresh and load-more, so it tells them apart by mPage.
        HttpUtil.addPostRequest("api/complaint/complaintAll", map, new DataCallBack<List<SuggestDetailBean>>() {

            @Override
            public void onErrors(String apiName, boolean serverRetData) {
                // Skips UI work if the activity reference is gone; otherwise it closes the
                // indicators, clears the guard and shows apiName as a toast.
                if (mActivity == null) return;
                finishRefresh();
                isRefresh = false;
                RingToast.show(apiName);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(List<SuggestDetailBean> responseBody) {
                if (mActivity == null) return;
                finishRefresh();
                isRefresh = false;
                if (responseBody != null && !responseBody.isEmpty()) {
                    // On page 1 the old rows are cleared first so a refresh replaces the list.
                    // Later pages are appended.
                    if (mPage == 1) {
                        recordAdapter.getData().clear();
                        mSmartRefresh.setNoMoreData(false);
                    } else {
                        mSmartRefresh.setNoMoreData(false);
                    }

                    if (recordAdapter != null) {
                        recordAdapter.addData(responseBody);
                        mPage++;
                    }
                } else {
                    // An empty page 1 clears the list so the empty view shows. For example, if
                    // page 1 returns 20 rows mPage becomes 2; if page 2 then returns nothing,
                    // mPage stays 2 and the layout is marked as having no more data.
                    if (mPage == 1 && recordAdapter != null) {
                        recordAdapter.getData().clear();
                        recordAdapter.notifyDataSetChanged();
                    }
                    if (mPage > 1) {
                        if (mSmartRefresh != null) {
                            mSmartRefresh.setNoMoreData(true);
                        }
                    }
                }
            }
        }, mActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must match, so closing the editor any other way leaves the list as it is.
        if (requestCode == SUGGEST_GO && resultCode == EDITE_RESULT) {
            // autoRefresh runs the refresh listener above, so the list goes back to page 1.
            mSmartRefresh.autoRefresh();
        }
    }

    /**
     * Stops both the refresh and the load-more indicator, because either one may have started the
     * request.
     */
    public void finishRefresh() {
        if (mSmartRefresh != null) {
            mSmartRefresh.finishRefresh();
            mSmartRefresh.finishLoadMore();
        }
    }

    public static class SuggestRecordAdapter extends BBClsEmptyAdapter<SuggestDetailBean> {

        public SuggestRecordAdapter(Context mContext) {
            super(mContext);
        }

        public SuggestRecordAdapter(List<SuggestDetailBean> mData, Context mContext) {
            super(mData, mContext);
        }

        /**
         * A record with whether == 0 shows a fixed pending string and an empty time. Any other
         * value shows the processing text and its update date.
         */
        @Override public void bindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof RecordHolder) {
                RecordHolder recordHolder = (RecordHolder) holder;
                SuggestDetailBean recordBean = getData().get(position);

                recordHolder.scConnent.setText(recordBean.getComplaintContent() + "");
                recordHolder.scTime.setText(recordBean.getCreateDate() + "");
                if (recordBean.getWhether() == 0) {
                    recordHolder.resultConnent.setText(mContext.getString(R.string.SuggestComplainListActivity3));
                    recordHolder.resultTime.setText("");
                } else {
                    recordHolder.resultConnent.setText(recordBean.getProcessContent() + "");
                    recordHolder.resultTime.setText(recordBean.getUpdateDate());
                }
            }
        }

        @Override public RecyclerView.ViewHolder createMyViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.suggest_record_item, parent, false);
            return new RecordHolder(view);
        }

        public class RecordHolder extends RecyclerView.ViewHolder {

            TextView scConnent, scTime, resultConnent, resultTime;

            public RecordHolder(@NonNull View itemView) {
                super(itemView);

                scConnent = itemView.findViewById(R.id.sc_connent);
                scTime = itemView.findViewById(R.id.sc_time);
                resultConnent = itemView.findViewById(R.id.result_connent);
                resultTime = itemView.findViewById(R.id.result_time);
            }
        }
    }
}

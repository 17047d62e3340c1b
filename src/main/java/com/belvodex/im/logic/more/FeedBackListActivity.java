/*
 * Shows the user's feedback items page by page in a pull-to-refresh list and opens the edit or
 * detail screen from it. initData loads the first page. Pulling down reloads from page 0, and
 * pulling up fetches the next page; both go through loadFeedBackList. The loading flag and
 * pageIndex are shared by those calls and by the request callbacks, which clear the flag and move
 * to the next page. onNewIntent reloads when the edit screen comes back here with EXTRA_REFRESH.
 * As in the edit screen, onCreate must build the binding before initView uses it.
 */
package com.belvodex.im.logic.more;

import android.content.Intent;
import android.support.v4.media.NetworkChecks;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.RefreshRecyclerBinding;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.FeedBackBean;
import com.belvodex.im.custom.VideoClassicsFooter;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.custom.view.NoMoreDataFooterView;
import com.belvodex.im.logic.more.adapter.FeedBackListAdapter;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.toast.RingToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import views.ViewFinder;

import java.util.List;

public class FeedBackListActivity extends HBaseActivity {
    /**
     * Intent extra key; a true value arriving through onNewIntent triggers a reload from the first
     * page.
     */
    public static final String EXTRA_REFRESH = "refresh";
    private static final int PAGE_SIZE = 10;
    RefreshRecyclerBinding binding;
    FeedBackListAdapter feedBackListAdapter;
    /**
     * True while a page request is in flight; a callback resets it, and until then further load
     * calls only close the refresh indicators.
     */
    private boolean loading = false;
    /**
     * Zero-based index of the next page to request; it moves forward only after a full page
     * arrives.
     */
    private int pageIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back_list;
    }

    @Override
    public void initView() {
        super.initView();
        this.binding.titleBar.getLeftCustomView().setOnClickListener(this::handleBackClick);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.feedBackListAdapter = new FeedBackListAdapter(this);
        this.binding.recyclerView.setLayoutManager(linearLayoutManager);
        this.binding.recyclerView.setAdapter(this.feedBackListAdapter);
        this.binding.titleBar.getCenterTextView().setTypeface(null, 1);
        // The title bar's right view opens the edit screen for a new feedback item.
        this.binding.titleBar.getRightCustomView().setOnClickListener(this::handleAddClick);
        this.feedBackListAdapter.setOnItemClickListener(this::handleItemClick);
        this.binding.refreshLayout.setRefreshFooter(new VideoClassicsFooter(this.mActivity));
        this.binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                FeedBackListActivity.this.loadFeedBackList(true);
            }
        });
        this.binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                FeedBackListActivity.this.loadFeedBackList(false);
            }
        });
    }

    public void handleBackClick(View view) {
        finish();
    }

    public void handleAddClick(View view) {
        startActivity(new Intent(this.mActivity, FeedBackEditActivity.class));
    }

    public void handleItemClick(FeedBackListAdapter adapter, View view, int position) {
        // position indexes the adapter's own list, so the detail screen receives that item's id
        // under the "feedBackId" key.
        FeedBackBean feedBackBean = this.feedBackListAdapter.getList().get(position);
        Intent intent = new Intent(this.mActivity, FeedBackDetailActivity.class);
        intent.putExtra("feedBackId", feedBackBean.getId());
        startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        loadFeedBackList(true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent. Removing the extra afterwards stops a
        // later read of getIntent from seeing the refresh flag again.
        setIntent(intent);
        if (intent != null && intent.getBooleanExtra(EXTRA_REFRESH, false)) {
            getIntent().removeExtra(EXTRA_REFRESH);
            loadFeedBackList(true);
        }
    }

    private void loadFeedBackList(boolean refresh) {
        // A pull gesture made while a request is running is simply closed, so its indicator stops
        // and no duplicate page is requested.
        if (this.loading) {
            finishRefreshUi();
            return;
        }
        // With no IM client manager or no network, the method skips the request and only closes
        // the indicators at the end.
        if (MyApplication.getInstance().getIMClientManager() != null && NetworkChecks.isNetworkAvailable()) {
            if (refresh) {
                // A refresh starts over at page 0 and clears the no-more-data state that a short
                // page may have set.
                this.pageIndex = 0;
                this.binding.refreshLayout.setNoMoreData(false);
            }
            this.loading = true;
            ParamMap paramMap = new ParamMap();
            // Paging values are sent as strings, and an empty topic is sent with every request.
            paramMap.put("pageIndex", String.valueOf(this.pageIndex));
            paramMap.put("pageSize", String.valueOf(10));
            paramMap.put("topic", "");
            HttpUtil.addPostRequest("api/feedBack/getFeedBackPage", paramMap, new DataCallBack<List<FeedBackBean>>() {

                @Override
                public void onErrors(String errorMessage, boolean fromServer) {
                    FeedBackListActivity.this.loading = false;
                    DialogProgressUtils.getInstance().dismissProgressDialog();
                    FeedBackListActivity.this.finishRefreshUi();
                    RingToast.show(errorMessage);
                }

                @Override
                public void onStart() {
                    // The blocking dialog appears only for a refresh of an empty list, such as the
                    // first load; otherwise the pull header alone shows progress.
                    if (refresh && FeedBackListActivity.this.feedBackListAdapter.getItemCount() == 0) {
                        DialogProgressUtils.getInstance().showProgressDialog(FeedBackListActivity.this.mActivity);
                    }
                }

                @Override
                public void onResponse(List<FeedBackBean> list) {
                    FeedBackListActivity.this.loading = false;
                    DialogProgressUtils.getInstance().dismissProgressDialog();
                    if (refresh) {
                        // A refresh replaces the adapter's contents, dropping items from earlier
                        // pages. Load-more appends and ignores a null or empty result.
                        FeedBackListActivity.this.feedBackListAdapter.setList(list);
                    } else if (list != null && !list.isEmpty()) {
                        FeedBackListActivity.this.feedBackListAdapter.addList(list);
                    }
                    // A short page means there is nothing more to load
                    if (list == null || list.size() < 10) {
                        FeedBackListActivity.this.binding.refreshLayout.setNoMoreData(true);
                    } else {
                        // Example: a refresh returns 10 items and pageIndex goes from 0 to 1. The
                        // next load-more sends pageIndex 1 and gets 4 items. Those are appended,
                        // no more data is set, and pageIndex stays at 1.
                        FeedBackListActivity.this.pageIndex++;
                    }
                    FeedBackListActivity.this.finishRefreshUi();
                }
            }, this.mActivity);
            return;
        }
        finishRefreshUi();
    }

    /**
     * Closes both the pull-down and pull-up indicators because the callers do not track which
     * gesture started the load.
     */
    private void finishRefreshUi() {
        this.binding.refreshLayout.finishRefresh();
        this.binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onCreate() {
        View inflate = getLayoutInflater().inflate(R.layout.activity_feed_back_list, null, false);
        // i always holds the id currently being looked up, so the exception below names the first
        // required view that is absent.
        int i = R.id.feed_back_page_no_more_data_footer_view;
        if (((NoMoreDataFooterView) ViewFinder.findChildViewById(R.id.feed_back_page_no_more_data_footer_view, inflate)) != null) {
            i = R.id.feed_back_page_recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(R.id.feed_back_page_recycler_view, inflate);
            if (recyclerView != null) {
                i = R.id.feed_back_page_smart_refresh_layout;
                SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) ViewFinder.findChildViewById(R.id.feed_back_page_smart_refresh_layout, inflate);
                if (smartRefreshLayout != null) {
                    i = R.id.feed_back_page_title_bar;
                    CommonTitleBar commonTitleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.feed_back_page_title_bar, inflate);
                    if (commonTitleBar != null) {
                        // The binding is installed only when all four required views exist; any
                        // missing one falls through to the exception.
                        LinearLayout layout = (LinearLayout) inflate;
                        this.binding = new RefreshRecyclerBinding(layout, recyclerView, smartRefreshLayout, commonTitleBar);
                        setContentView(layout);
                        return;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
}

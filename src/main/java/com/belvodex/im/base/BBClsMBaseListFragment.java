/*
 * Runs a paged list inside a fragment. initView finds the refresh layout, the list and the load
 * view in the inflated content, makes this fragment the refresh and load-more listener, and wires
 * the load view's error page. Subclasses answer those callbacks by fetching a page and passing the
 * result to refreshData or showError; these close the pending refresh or load-more and update the
 * load view. Until initView has run, refreshData and showError return at once because their views
 * are still null.
 */
package com.belvodex.im.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.R;
import com.belvodex.im.custom.VideoClassicsFooter;
import com.belvodex.im.custom.components.FoucsLinearLayoutManager;
import com.belvodex.im.custom.view.LoadView;
import com.jalletia.devring.util.CollectionUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * List page as a fragment (the fragment form of BaseListActivity): pull to refresh, load more, and
 * a load view for the loading and error states. Subclasses set the adapter and load pages.
 */
public abstract class BBClsMBaseListFragment extends MBaseFragment implements OnRefreshLoadMoreListener {

    public SmartRefreshLayout mSmartRefreshLayout;
    public RecyclerView mRecyclerView;
    public LoadView mLoadview;

    /**
     * Retry from the error page: shows the loading state with empty text, then runs initData
     * again.
     */
    public static void onRetryClicked(BBClsMBaseListFragment fragment, View view) {
        fragment.showLoading("");
        fragment.initData();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_list;
    }

    @Override
    public void initView() {
        mSmartRefreshLayout = mContentView.findViewById(R.id.common_list_page_refresh_layout);
        mRecyclerView = mContentView.findViewById(R.id.common_list_page_recycler_view);
        mLoadview = mContentView.findViewById(R.id.common_list_page_loadview);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setRefreshFooter(new VideoClassicsFooter(_mActivity));
        mRecyclerView.setLayoutManager(new FoucsLinearLayoutManager(_mActivity));
        mLoadview.setErrorPageClickListener(new PageClickListener(0, this));
    }

    /**
     * On refresh the page replaces the adapter's rows; on load more the page is appended to them.
     * An empty page ends loading in the no-more-data state, so the footer stops asking for more;
     * for example, a third page of 0 rows calls finishLoadMoreWithNoMoreData.
     */
    public void refreshData(boolean isRefresh, @NonNull BaseRecyclerAdapter adapter, List list) {
        if (mSmartRefreshLayout == null) {
            return;
        }
        if (isRefresh) {
            adapter.setData(list);
            mSmartRefreshLayout.finishRefresh();
            showSuccess();
        } else {
            adapter.addData(list);
            if (CollectionUtil.isEmpty(list)) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                mSmartRefreshLayout.finishLoadMore();
            }
        }
    }

    public void showError(String text) {
        if (mLoadview == null) {
            return;
        }
        mLoadview.showError(text);
        // Only the operation that is running gets finished, so the header or footer stops spinning
        // after a failed request.
        if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
            mSmartRefreshLayout.finishLoadMore();
        } else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    public void showLoading(String text) {
        if (mLoadview != null) {
            mLoadview.showLoading(text);
        }
    }

    public void showSuccess() {
        // Skipped when the view is already GONE, so repeated successes do not set the hide field
        // again.
        if (mLoadview != null && mLoadview.getVisibility() != View.GONE) {
            mLoadview.setVisibility(View.GONE);
            mLoadview.hide = true;
        }
    }
}

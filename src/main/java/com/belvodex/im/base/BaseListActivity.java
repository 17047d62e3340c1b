/*
 * Base activity for a pull-to-refresh list screen built from the activity_list layout.
 * setContentView builds the LoadListBinding for that layout, and initView reads the title bar,
 * refresh layout, recycler view and load view from it, so the layout must be set before initView
 * runs. Refresh and load-more events reach the subclass through OnRefreshLoadMoreListener. The
 * subclass then passes each page to refreshData, which fills the adapter and ends the refresh or
 * load-more animation. The load view overlays the list and is hidden once data arrives; tapping
 * its error page starts a new automatic refresh.
 */
package com.belvodex.im.base;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.LoadListBinding;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.R;
import com.belvodex.im.custom.VideoClassicsFooter;
import com.belvodex.im.custom.components.FoucsLinearLayoutManager;
import com.belvodex.im.custom.view.LoadView;
import com.jalletia.devring.util.CollectionUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.List;

import views.ViewFinder;

public abstract class BaseListActivity extends HBaseActivity implements OnRefreshLoadMoreListener {

	/*异常页*/
	protected static final int TYPE_ERROR = 0;
	/*加载页*/
	protected static final int TYPE_LOADING = 1;
	/*列表页*/
	protected static final int TYPE_SUCCESS = 2;

	public SmartRefreshLayout mSmartRefreshLayout;
	public RecyclerView mRecyclerView;
	public LoadView mLoadview;
	public TextView mTvTitleCenter;

	LoadListBinding listBinding;

	/**
	 * Static entry point that forwards an error-page click to reloadPage.
	 */
	public static void onErrorPageClick(BaseListActivity baseListActivity, View view) {
		baseListActivity.reloadPage(view);
	}

	private void reloadPage(View view) {
		showLoading("");
		// With mHeaderMaxDragRate = 1, dragRate is 1.0. When mHeaderHeight is nonzero, ratio equals dragRate; when it is 0
		// the divisor becomes 1 and ratio is 0.
		float dragRate = mSmartRefreshLayout.mHeaderMaxDragRate / 2.0f + 0.5f;
		int extent = mSmartRefreshLayout.mHeaderHeight;
		float ratio = dragRate * extent * 1.0f / (extent == 0 ? 1 : extent);
		// Starts a refresh after a 200 ms delay, animated over the layout's rebound duration;
		// because this activity is the refresh listener, the refresh ends in its onRefresh
		// callback.
		mSmartRefreshLayout.autoRefresh(200, mSmartRefreshLayout.mReboundDuration, ratio);
	}

	public static void onBackClick(BaseListActivity baseListActivity, View view) {
		baseListActivity.finishPage(view);
	}

	private void finishPage(View view) {
		mActivity.finish();
	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		super.initData();
	}


	@Override
	public void initImmersionBar() {
		super.initImmersionBar();
	}


	@Override
	public int getLayoutId() {
		return R.layout.activity_list;
	}

	@Override
	public void initView() {
		// listBinding is set only by setContentView with R.layout.activity_list; before that, this
		// line throws NullPointerException.
		mTvTitleCenter = listBinding.titleBar.getCenterTextView();
		listBinding.titleBar.getLeftCustomView().setOnClickListener(new MenuClickListener(0, this));

		mSmartRefreshLayout = listBinding.refreshLayout;
		mRecyclerView = listBinding.recyclerView;
		mLoadview = listBinding.loadView;

		/*下拉刷新*/
		mSmartRefreshLayout.setOnRefreshListener(this);
		mSmartRefreshLayout.setOnLoadMoreListener(this);
		mSmartRefreshLayout.setRefreshFooter(new VideoClassicsFooter(this));

		/*recyclerView*/
		mRecyclerView.setLayoutManager(new FoucsLinearLayoutManager(this));

		/*异常页重试事件*/
		mLoadview.setErrorPageClickListener(new HostClickListener(this, 0));
	}

	@Override
	public void setContentView(int layoutResId) {
		if (layoutResId == R.layout.activity_list) {
			View root = getLayoutInflater().inflate(R.layout.activity_list, null, false);
			// missingId always holds the ID being looked up, so the exception below names the
			// first view that was not found. For example, when the load view exists but the
			// recycler view does not, the message names common_list_page_recycler_view.
			int missingId = R.id.common_list_page_loadview;
			LoadView loadView = (LoadView) ViewFinder.findChildViewById(R.id.common_list_page_loadview, root);
			if (loadView != null) {
				missingId = R.id.common_list_page_recycler_view;
				RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(R.id.common_list_page_recycler_view, root);
				if (recyclerView != null) {
					missingId = R.id.common_list_page_refresh_layout;
					SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewFinder.findChildViewById(R.id.common_list_page_refresh_layout, root);
					if (refreshLayout != null) {
						missingId = R.id.common_list_page_title_bar;
						CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.common_list_page_title_bar, root);
						if (titleBar != null) {
							// The root of the layout must be a LinearLayout for this cast and for
							// the binding.
							LinearLayout rootLayout = (LinearLayout) root;
							listBinding = new LoadListBinding(rootLayout, loadView, recyclerView, refreshLayout, titleBar);
							super.setContentView(rootLayout);
							return;
						}
					}
				}
			}
			throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
		}
		// Any other layout goes straight to the base implementation, and listBinding stays unset.
		super.setContentView(layoutResId);
	}

	/**
	 * Delivers one page of results. A refresh replaces the adapter's data, ends the refresh and
	 * hides the load view. A load-more appends the page and, when the page is empty, puts the
	 * footer in its no-more-data state. With the raw adapter type, a List argument picks the
	 * Collection overload of addData, which does nothing for an empty list. The method returns
	 * early until initView has set the refresh layout.
	 */
	public void refreshData(boolean isRefresh, BaseRecyclerAdapter adapter, List list) {
		if (mSmartRefreshLayout == null) {
			return;
		}
		if (isRefresh) {
			adapter.setData(list);
			mSmartRefreshLayout.finishRefresh();
			showScuess();
		} else {
			adapter.addData(list);
			if (CollectionUtil.isEmpty(list)) {
				mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
			} else {
				mSmartRefreshLayout.finishLoadMore();
			}
		}
	}

	public void refreshLoadView(int listStatus, String text) {
		if (mLoadview == null) return;
		switch (listStatus) {
			case TYPE_ERROR://异常页
				mLoadview.showLoading(text);
				break;
			case TYPE_LOADING://加载页
				mLoadview.showError(text);
				break;
			case TYPE_SUCCESS://列表页
				// The hide flag is set only on the change to GONE, so repeated success calls leave
				// the view untouched.
				if (mLoadview.getVisibility() != View.GONE) {
					mLoadview.setVisibility(View.GONE);
					mLoadview.hide = true;
				}
				break;
		}
	}

	public void showError(String text) {
		if (mLoadview == null) return;
		mLoadview.showLoading(text);
		if (mSmartRefreshLayout == null) {
			return;
		}
		// After the load view is updated, whichever of load-more or refresh is running is finished
		// so its animation stops; other states are left alone.
		if (mSmartRefreshLayout.getState() == RefreshState.Loading) {
			mSmartRefreshLayout.finishLoadMore();
		} else if (mSmartRefreshLayout.getState() == RefreshState.Refreshing) {
			mSmartRefreshLayout.finishRefresh();
		}
	}

	public void showLoading(String text) {
		if (mLoadview == null) return;
		mLoadview.showError(text);
	}

	public void showScuess() {
		if (mLoadview == null) return;
		if (mLoadview.getVisibility() != View.GONE) {
			mLoadview.setVisibility(View.GONE);
			mLoadview.hide = true;
		}
	}


}

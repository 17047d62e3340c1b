/*
 * Shows the signed-in user's saved items as a paged, searchable list with pull-to-refresh and
 * pull-up paging. Every list request goes through loadCollectList, which uses mIsLoading so only
 * one request runs at a time. A first-page response replaces mDataList and later pages append to
 * it. The inner adapter renders mDataList directly. A long press opens a floating delete menu, and
 * a successful delete reloads the list from page 1. Typing in the search box is debounced before
 * it becomes the keyword sent with each request.
 */
package com.belvodex.im.logic.more;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.databinding.SearchListBinding;

import com.alibaba.fastjson.JSON;
import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.R;
import com.belvodex.im.bean.collection.CollectionEvery;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.FloatMenuUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.pop.JerryTransformersTip;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.noober.floatmenu.FloatMenu;
import com.noober.floatmenu.MenuItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import views.ViewFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表页面
 */
public class CollectListActivity extends HBaseActivity {
    private static final String TAG = "CollectListActivity";

    /**
     * Built by hand in onCreate from the inflated layout. initView and setListener read its views,
     * so it must be set before they run.
     */
    private SearchListBinding binding;
    /**
     * Keeps the floating menu that was opened most recently by a long press.
     */
    JerryTransformersTip  menu ;
    private ListView mListView;
    private EditText mSearchEdit;
    private SmartRefreshLayout mRefreshLayout;
    private CollectListAdapter mAdapter;
    /**
     * Shared backing list: loadCollectList clears it or appends to it, and the adapter reads it
     * for counts and rows.
     */
    private List<CollectionEvery> mDataList = new ArrayList<>();
    /**
     * Moves forward only when a page returns at least one item, so loadMoreData always asks for
     * the page after the last one that had data.
     */
    private int mCurrentPage = 1;
    private int mPageSize = 10;
    /**
     * Sent as keyWord on every list request. It starts empty, so when the search box holds only
     * spaces the trimmed text matches it and no search runs.
     */
    private String mCurrentKeyword = "";
    /**
     * Set after each response from whether the page came back full. refreshData sets it back to
     * true.
     */
    private boolean mHasMore = true;
    /**
     * Set when a list request starts and cleared on success, on error, or on the early return when
     * no user id is present.
     */
    private boolean mIsLoading = false;

    private final int CONTEXT_MENU_ID_DELETE_COLLECT = 1;

    /**
     * Fills the long-press menu. Its single entry carries CONTEXT_MENU_ID_DELETE_COLLECT, and
     * fireContextMenuItemSelectedForListView uses that id to decide what to do.
     */
    public void addContextMenuItemsForListView(ArrayList<MenuItem> menuItems) {
        if (menuItems == null) return;
        //删除
         menuItems.add(new MenuItem().setItem(mActivity.getResources().getString(R.string.app_delete)).setItemActionId(CONTEXT_MENU_ID_DELETE_COLLECT));
    }

    /**
     * Sends a delete request for the saved item at adapterIndex. The long-press menu calls this
     * with showProgress false, so the method shows the progress dialog itself and then treats it
     * as showing.
     */
    private void fireContextMenuItemSelectedForListView(final MenuItem menuItem, final int adapterIndex, boolean showProgress) {
        if (menuItem.getItemActionId() == CONTEXT_MENU_ID_DELETE_COLLECT) {
            // adapterIndex was checked with checkIndexValid when the menu opened. If the list
            // reloads while the menu is open, it can point to a different item or fall outside the
            // list.
            final CollectionEvery collectionEvery = (CollectionEvery) mAdapter.getItem(adapterIndex);
            if (!showProgress) {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
                showProgress = true;
            }
            // Without a user id, the dialog is closed and no request is sent.
            if (TextUtils.isEmpty(UserInforManager.getInstance().getUserUid())) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                return;
            }
            final ParamMap paramMap = new ParamMap();
            paramMap.putEncode("id", "" + collectionEvery.getId());

            final String requestUrl = ApiUrls.COLLECT_DELETE;
            RingLog.i(TAG, "请求URL: " + requestUrl + " " + JSON.toJSONString(paramMap));
            // A copy of showProgress, because the anonymous callback cannot capture the reassigned
            // parameter.
            boolean finalShowProgress = showProgress;
            HttpUtil.addPostRequest(requestUrl, paramMap, new DataCallBack<Object>() {
                @Override
                public void onStart() {
                    RingLog.i(TAG, "请求开始");
                }

                @Override
                public void onResponse(Object response) {
                    // Any successful response, whatever its body, reloads page 1 with the same
                    // progress flag. The list callbacks then close the dialog this method opened,
                    // or the busy guard closes it.
                    RingLog.i(TAG, "========== 开始打印收藏列表数据 ==========");
                    RingLog.i(TAG, "onResponse被调用 - response=" + (response != null ? "not null, size=" + response : "null"));
                    //重新刷新
                    loadCollectList(1,finalShowProgress);
                }
                @Override
                public void onErrors(String errorCode, boolean needLogin) {
                    RingLog.e(TAG, "请求失败: " + errorCode);
                    if (finalShowProgress)
                        DialogProgressUtils.getInstance().dismissProgressDialog();

                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    RingToast.show(errorCode);
                }

                @Override
                public Object parseData(String dataJson) {
                    RingLog.i(TAG, "========== 原始dataJson数据（解密后） ==========");
                    RingLog.i(TAG, dataJson);
                    RingLog.i(TAG, "========== 原始dataJson数据结束 ==========");
                    return super.parseData(dataJson);
                }
            }, mActivity);
        }
    }

    /**
     * Bound to the title bar's left view in setListener.
     */
    public void onBackClick(View view) {
        mActivity.finish();
    }

    /**
     * 加载收藏列表
     *
     * @param page         页码
     * @param showProgress 是否显示进度条
     */
    private void loadCollectList(int page, boolean showProgress) {
        // While a request is in flight, any new call is dropped. A dialog that the caller asked
        // for is closed so it does not stay open with nothing to dismiss it.
        if (mIsLoading) {
            if (showProgress) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
            }
            return;
        }
        // Set before the user-id check. That early-return path must clear it again or every later
        // load would be blocked.
        mIsLoading = true;

        if (showProgress) {
            DialogProgressUtils.getInstance().showProgressDialog(mActivity);
        }
        // Without a user id, the refresh and load-more indicators are stopped and an error toast
        // is shown instead of a request being sent.
        if (TextUtils.isEmpty(UserInforManager.getInstance().getUserUid())) {
            if (showProgress) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
            }
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            mIsLoading = false;
           RingToast.show(getString(R.string.collect_failed), RingToast.ERROR);
            return;
        }

        // The server pages from pageIndex 1. pageSize is fixed at mPageSize, and a null keyword is
        // sent as an empty string.
        final ParamMap paramMap = new ParamMap();
        paramMap.putEncode("pageIndex", String.valueOf(page));
        paramMap.putEncode("pageSize", String.valueOf(mPageSize));
        paramMap.putEncode("keyWord", mCurrentKeyword != null ? mCurrentKeyword : "");

        RingLog.i(TAG, "开始请求收藏列表 - pageIndex=" + page + ", pageSize=" + mPageSize + ", keyWord=" + mCurrentKeyword);

        final String requestUrl = ApiUrls.COLLECT_LIST;
        RingLog.i(TAG, "请求URL: " + requestUrl);

        HttpUtil.addPostRequest(requestUrl, paramMap, new DataCallBack<List<CollectionEvery>>() {
            @Override
            public void onStart() {
                RingLog.i(TAG, "请求开始");
            }

            @Override
            public void onResponse(List<CollectionEvery> response) {
                RingLog.i(TAG, "========== 开始打印收藏列表数据 ==========");
                RingLog.i(TAG, "onResponse被调用 - response=" + (response != null ? "not null, size=" + response.size() : "null"));

                if (showProgress)
                    DialogProgressUtils.getInstance().dismissProgressDialog();

                // Cleared before any list update, so a refresh triggered during this callback is
                // not blocked.
                mIsLoading = false;
                // A null result is handled as an empty page: it still clears the list on page 1
                // and sets mHasMore to false.
                if (response == null) {
                    RingLog.w(TAG, "响应数据为null，创建空列表");
                    response = new ArrayList<>();
                } else {
                    RingLog.i(TAG, "响应数据详情: size=" + response.size());
                    //打印原始JSON数据
                    try {
                        String jsonString = com.alibaba.fastjson.JSON.toJSONString(response);
                        RingLog.i(TAG, "========== 完整JSON数据（解析后的对象转JSON） ==========");
                        RingLog.i(TAG, jsonString);
                        RingLog.i(TAG, "========== JSON数据结束 ==========");
                    } catch (Exception e) {
                        RingLog.e(TAG, "转换JSON失败: " + e.getMessage());
                    }
                    // Only the first three items are logged field by field, to keep the log short
                    // for large pages.
                    for (int i = 0; i < response.size() && i < 3; i++) {
                        CollectionEvery item = response.get(i);
                        RingLog.i(TAG, "========== 第" + (i + 1) + "条数据详情 ==========");
                        RingLog.i(TAG, "完整对象JSON: " + com.alibaba.fastjson.JSON.toJSONString(item));
                        RingLog.i(TAG, "  - type: " + item.getType());
                        RingLog.i(TAG, "  - collectContent: " + item.getCollectContent());
                        RingLog.i(TAG, "  - toNickName: " + item.getToNickName());
                        RingLog.i(TAG, "  - toUserId: " + item.getToUserId());
                        RingLog.i(TAG, "  - userId: " + item.getUserId());
                        RingLog.i(TAG, "  - createTime: " + item.getCreateTime());
                        RingLog.i(TAG, "  - url: " + item.getUrl());
                        RingLog.i(TAG, "  - msg: " + item.getMsg());
                        RingLog.i(TAG, "  - fileName: " + item.getFileName());
                        RingLog.i(TAG, "  - emojiId: " + item.getEmojiId());
                        RingLog.i(TAG, "  - toImage: " + item.getToImage());
                        RingLog.i(TAG, "========== 第" + (i + 1) + "条数据结束 ==========");
                    }
                }

                // 如果是刷新（第一页），清空旧数据
                if (page == 1) {
                    // Page 1 covers the initial load, pull-to-refresh, a new search and the reload
                    // after a delete. All of them start the list again from empty.
                    mDataList.clear();
                    RingLog.i(TAG, "刷新数据，清空旧列表");
                }

                // 添加新数据
                if (response.size() > 0) {
                    // Items are added in server order after the existing rows. Example: page 2
                    // with 10 items added to 10 existing rows gives 20 rows, and mCurrentPage
                    // becomes 2.
                    mDataList.addAll(response);
                    mCurrentPage = page;
                    RingLog.i(TAG, "添加数据成功，当前总数据量: " + mDataList.size() + ", 当前页: " + mCurrentPage);
                } else {
                    RingLog.w(TAG, "当前页无数据，总数据量: " + mDataList.size());
                }

                // 判断是否还有更多数据
                mHasMore = response.size() >= mPageSize;
                RingLog.i(TAG, "是否还有更多数据: " + mHasMore + " (返回数据量=" + response.size() + ", 每页数量=" + mPageSize + ")");

                // 通知适配器更新
                mAdapter.notifyDataSetChanged();
                RingLog.i(TAG, "通知适配器更新，列表项数量: " + mAdapter.getCount());

                mRefreshLayout.finishRefresh();
                // mHasMore treats a full page as a sign that more may follow. With mPageSize 10, a
                // page of 10 keeps paging on, and a page of 7 switches the footer to its
                // no-more-data state.
                if (mHasMore) {
                    mRefreshLayout.finishLoadMore();
                } else {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public List<CollectionEvery> parseData(String dataJson) {
                // 打印原始JSON数据
                RingLog.i(TAG, "========== 原始dataJson数据（解密后） ==========");
                // This runs before onResponse. Its return value, after parsing by
                // CollectListParseHelper, is the list that onResponse receives.
                RingLog.i(TAG, dataJson);
                RingLog.i(TAG, "========== 原始dataJson数据结束 ==========");

                // 解析为List<CollectionEvery>
                List<CollectionEvery> collectionList = CollectListParseHelper.parseCollectList(dataJson);

                return collectionList;
            }

            @Override
            public void onErrors(String msg, boolean success) {
                RingLog.e(TAG, "请求失败: " + msg);

                if (showProgress)
                    DialogProgressUtils.getInstance().dismissProgressDialog();

                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                // Like the success path, the error path clears the busy flag and stops both
                // indicators so the user can try again.
                mIsLoading = false;
                RingToast.show( msg);
            }

        }, mActivity);
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        // When a load is already running or the last page was short, the pull-up is just finished,
        // so the footer does not keep spinning.
        if (mHasMore && !mIsLoading) {
            loadCollectList(mCurrentPage + 1, false);
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Resetting mHasMore lets paging start again after an earlier short page. mCurrentPage is
        // only a placeholder here until the response sets it.
        mCurrentPage = 1;
        mHasMore = true;
        loadCollectList(1, false);
    }

    @Override
    public int getLayoutId() {
        // Returns the same layout that onCreate inflates itself.
        return R.layout.activity_collect_list;
    }

    @Override
    public void onCreate() {
        // The content view is built here and not taken from getLayoutId, so the binding object
        // wraps this exact view tree.
        super.onCreate();
        View view = getLayoutInflater().inflate(R.layout.activity_collect_list, null, false);
        // missingId always holds the id being looked up, so the exception can name the first view
        // that is missing.
        int missingId = R.id.collect_list_page_listview;
        ListView listView = (ListView) ViewFinder.findChildViewById(R.id.collect_list_page_listview, view);
        if (listView != null) {
            missingId = R.id.collect_list_page_title_bar;
            CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.collect_list_page_title_bar, view);
            if (titleBar != null) {
                missingId = R.id.collect_list_refresh_layout;
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewFinder.findChildViewById(R.id.collect_list_refresh_layout, view);
                if (refreshLayout != null) {
                    missingId = R.id.collect_list_search_edit;
                    EditText searchInput = (EditText) ViewFinder.findChildViewById(R.id.collect_list_search_edit, view);
                    if (searchInput != null) {
                        // The root of activity_collect_list is cast to LinearLayout. The four
                        // child views are handed to the binding together.
                        LinearLayout root = (LinearLayout) view;
                        binding = new SearchListBinding(root, listView, titleBar, refreshLayout, searchInput);
                        setContentView(root);
                        return;
                    }
                }
            }
        }
        // Reached only when one of the four required views is missing. The message includes that
        // view's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public void initView() {
        super.initView();

        this.binding.titleBar.getCenterTextView().setText(getString(R.string.more_page_collect_string));
        this.binding.titleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);

        // Caches the bound views in fields that the load and search code use.
        mListView = this.binding.listView;
        mSearchEdit = this.binding.searchInput;
        mRefreshLayout = this.binding.refreshLayout;
        // 配置刷新控件
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        // Written as a field directly, to turn off automatic load-more when the list reaches its
        // end. Paging then waits for the user's pull-up gesture.
        mRefreshLayout.mEnableAutoLoadMore = false;
        // 初始化适配器
        mAdapter = new CollectListAdapter(mActivity);
        mListView.setAdapter(mAdapter);
        // Long presses are passed from the adapter to onAdapterItemLongClick.
        mAdapter.setOnItemLongClickListener(this::onAdapterItemLongClick);
    }



    @Override
    public void initData() {
        // The first load shows the progress dialog. Later refreshes use the layout's own
        // indicators.
        super.initData();
        // 首次加载数据
        loadCollectList(1, true);
    }

    @Override
    public void setListener() {
        super.setListener();
        // 返回按钮
        binding.titleBar.getLeftCustomView()
                .setOnClickListener(view -> onBackClick(view));

        // 下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        // 上拉加载更多
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMoreData();
            }
        });
        // 搜索框监听 - 使用防抖，避免频繁请求
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Each change cancels the pending search and schedules it again 500 ms later, so the
            // search runs only after typing pauses for that long.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 移除之前的延迟任务
                mSearchEdit.removeCallbacks(mSearchRunnable);
                // 延迟500ms后执行搜索，实现防抖
                mSearchEdit.postDelayed(mSearchRunnable, 500L);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Runs after the debounce delay. It reads the current text, not the text from the change that
     * scheduled it.
     */
    private Runnable mSearchRunnable = new Runnable() {
        @Override
        public void run() {
            // Trimming means that adding or removing only leading or trailing spaces does not
            // start a new search.
            String keyword = mSearchEdit.getText().toString().trim();
            // 如果关键词没有变化，不重复搜索
            if (!mCurrentKeyword.equals(keyword)) {
                // While a load is in flight, the runnable posts itself again in 500 ms rather than
                // being dropped. The new keyword is applied once the load ends.
                if (mIsLoading) {
                    mSearchEdit.postDelayed(this, 500L);
                    return;
                }
                // The keyword is stored before refreshData, because loadCollectList reads it from
                // this field.
                mCurrentKeyword = keyword;
                refreshData();
            }
        }
    };

    /**
     * 创建收藏列表适配器
     */
    public class CollectListAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;
        private OnItemLongClickListener mOnItemLongClickListener;

        /**
         * Reads rows straight from the activity's mDataList and holds no copy of its own.
         */
        public CollectListAdapter(Context context) {
            this.mContext = context;
            this.mInflater = LayoutInflater.from(context);
        }

        public boolean checkIndexValid(int index) {
            // Accepts 0 to size - 1. With an empty list the upper bound is -1, so every index
            // fails.
            return index >= 0 && index <= mDataList.size() - 1;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions are used as ids, so an id stays with a slot, not an item, when the list is
            // reloaded.
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row view is inflated only when no recycled view is available. Its child views are
            // looked up once and kept in the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_collect_list, parent, false);
                holder = new ViewHolder();
                holder.textLayout = convertView.findViewById(R.id.collect_item_text_layout);
                holder.imageLayout = convertView.findViewById(R.id.collect_item_image_layout);
                holder.textContent = (TextView) convertView.findViewById(R.id.collect_item_text_content);
                holder.textNumber = (TextView) convertView.findViewById(R.id.collect_item_text_number);
                holder.textAccount = (TextView) convertView.findViewById(R.id.collect_item_text_account);
                holder.textDate = (TextView) convertView.findViewById(R.id.collect_item_text_date);
                holder.imageThumb = (ImageView) convertView.findViewById(R.id.collect_item_image_thumb);
                holder.imageText = (TextView) convertView.findViewById(R.id.collect_item_image_text);
                holder.imageAccount = (TextView) convertView.findViewById(R.id.collect_item_image_account);
                holder.imageDate = (TextView) convertView.findViewById(R.id.collect_item_image_date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CollectionEvery item = mDataList.get(position);
            // A null entry leaves the view as passed in, including a recycled view that still
            // shows an earlier row's content.
            if (item == null) {
                return convertView;
            }
            RingLog.d(TAG, "Item[" + position + "] - type=" + item.getType() + 
                ", content=" + item.getCollectContent() + 
                ", nickName=" + item.getToNickName());

            // CollectItemViewBinder fills the row. Taps on a media preview are sent to
            // CollectPreviewHelper together with this activity.
            CollectItemViewBinder.bind(convertView, item, mContext);
            CollectItemViewBinder.bindMediaPreviewClicks(convertView, item,
                    (it, v) -> CollectPreviewHelper.handleCollectedMediaTap(CollectListActivity.this.mActivity, it, false,
                            null, null, 0, v));

            // 设置长按事件
            convertView.setOnLongClickListener(v -> {
                // The long-click listener is set again on every bind so that it captures this
                // row's current position rather than the position the recycled view had before.
                if (mOnItemLongClickListener != null) {
                    return mOnItemLongClickListener.onItemLongClick(position, v);
                }
                return false;
            });

            return convertView;
        }

        /**
         * Holds the row's child views. getView fills it once when it inflates a row view.
         */
        public class ViewHolder {
            View textLayout;
            View imageLayout;
            TextView textContent;
            TextView textNumber;
            TextView textAccount;
            TextView textDate;
            ImageView imageThumb;
            TextView imageText;
            TextView imageAccount;
            TextView imageDate;
        }
        
        public void setOnItemLongClickListener(OnItemLongClickListener listener) {
            this.mOnItemLongClickListener = listener;
        }
    }

    /**
     * Receives the row position and the row view. The return value decides whether the long press
     * is consumed.
     */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position, View view);
    }

    /**
     * Opens the delete menu next to the pressed row, and only when the index is inside the current
     * list.
     */
    public boolean onAdapterItemLongClick(final int adapterIndex, View v) {
        if (mAdapter.checkIndexValid(adapterIndex)) {

            final ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
            addContextMenuItemsForListView(menuItems);

            // Compares the row's top edge in the window with the display height to pick the menu's
            // alignment.
            Point size = new Point();
            v.getDisplay().getSize(size);
            int[] location = new int[2] ;
              v. getLocationInWindow(location) ;
            int screenHeight = size.y;
            int viewCount = location[1];
            // This is the distance from the row's top edge to the bottom of the display. Example:
            // with a display height of 2000 and the row's top at 1500, the value is 500.
            int filterMenuHeight=  screenHeight-viewCount;
            // 根据条目在屏幕中的位置选择菜单的对齐方式
            int firstAlignStyle;
            int secondAlignStyle;
            // A distance below half the display height means the row lies in the lower half.
            // Example: 500 < 1000 takes the first branch. The two alignment values swap between
            // the branches.
            if(filterMenuHeight<screenHeight/2){
                firstAlignStyle = 129;
                secondAlignStyle = 144;
            } else {
                firstAlignStyle = 144;
                secondAlignStyle = 129;
            }
            // Assigning menu happens only after show() returns, because show() is called on the
            // same chained expression.
            menu = FloatMenuUtils.createCollectContextFloatMenus(menuItems,
                    v, firstAlignStyle, secondAlignStyle,
                    new FloatMenu.OnItemClickListener() {
                        @Override
                        public void onClick(View view, int index) {
                            // The menu position maps to menuItems, which holds the same entries
                            // that addContextMenuItemsForListView added.
                            MenuItem menuItem = menuItems.get(index);
                            if (menuItem != null) {
                                fireContextMenuItemSelectedForListView(menuItem,
                                        adapterIndex, false);
                            }
                        }
                    }
                    ,0, 0,R.layout.collect_context_menu_item).show();
        }
        // The long press is always reported as handled, even when the index was invalid and no
        // menu opened.
        return true;
    }
}

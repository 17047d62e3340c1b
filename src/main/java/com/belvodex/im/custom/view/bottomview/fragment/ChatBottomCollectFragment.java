/*
 * Shows the user's collected items in a searchable, paged list inside a chat bottom sheet, and
 * keeps a send button in step with which items are selected. The first load happens once, when the
 * fragment is first resumed or shown while visible. Pull-to-refresh and a 400 ms debounced search
 * both restart from page 1, and load-more asks for the page after currentPage. Every request goes
 * through loadCollectPage, which uses the shared loading flag to keep only one request in flight.
 * A page-1 response replaces the list and clears the selection. onCreateView must build binding
 * before onViewCreated reads from it.
 */
package com.belvodex.im.custom.view.bottomview.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.databinding.SearchRefreshBinding;

import com.belvodex.im.R;
import com.belvodex.im.bean.collection.CollectionEvery;
import com.belvodex.im.callback.CollectSendCallBack;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.custom.view.bottomview.BottomSheetListScrollHelper;
import com.belvodex.im.logic.more.CollectItemViewBinder;
import com.belvodex.im.logic.more.CollectListParseHelper;
import com.belvodex.im.logic.more.CollectPreviewHelper;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import views.ViewFinder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 底栏 Fragment：收藏列表（搜索、分页加载）+ 选中后发送。
 */
public class ChatBottomCollectFragment extends Fragment {
    private static final String TAG = "ChatBottomCollect";
    public static final int DEFAULT_VALUE = 0;

    public ListView listView;
    public SearchRefreshBinding binding;
    public EditText searchEdit;
    public SmartRefreshLayout refreshLayout;
    public CollectSendCallBack sendCallBack;
    /**
     * chatId and chatType are only handed to the media preview handler in the adapter.
     */
    public String chatId;
    public String chatType;

    /**
     * Backing list read directly by CollectAdapter, so every change must be followed by
     * notifyDataSetChanged; pages are appended in request order.
     */
    public final ArrayList<CollectionEvery> items = new ArrayList<>();
    public CollectAdapter adapter;

    /**
     * The last page number that returned data; load-more requests currentPage + 1.
     */
    public int currentPage = 1;
    /**
     * True while the last page came back full (10 items).
     */
    public boolean hasMore = true;
    /**
     * Set while a request is in flight; loadCollectPage ignores calls made during that time.
     */
    public boolean loading = false;
    /** 当前搜索关键字（关键词列表请求会带 {@link ParamMap} 的 {@code keyWord} 字段）。 */
    public String keyWord = "";

    /** 已选中的收藏记录 id（对应 {@link CollectionEvery#getId()}）。 */
    public final LinkedHashSet<Integer> selectedIds = new LinkedHashSet<>();

    /**
     * Set before the first automatic load so that later resumes or show events do not reload.
     */
    public boolean dataRequested = false;

    /**
     * 从列表与 {@link #selectedIds} 得出当前选中的项。
     */
    public final ArrayList<CollectionEvery> getSelectedItems() {
        // Walks items rather than selectedIds, so the result follows list order and skips ids
        // whose items are no longer loaded.
        ArrayList<CollectionEvery> list = new ArrayList<>();
        for (CollectionEvery item : items) {
            if (item != null && item.getId() != null && selectedIds.contains(item.getId())) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 拉取收藏列表；用户 id 为空时不请求并提示。
     */
    public final void loadCollectPage(int page) {
        // A call made while busy is dropped without a request.
        if (loading) return;
        loading = true;
        // Without a user id, the flag is reset and both indicators are stopped so no spinner is
        // left running.
        if (TextUtils.isEmpty(UserInforManager.getInstance().getUserUid())) {
            loading = false;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            RingToast.show(getString(R.string.collect_failed), RingToast.ERROR);
            return;
        }
        ParamMap paramMap = new ParamMap();
        paramMap.putEncode("pageIndex", String.valueOf(page));
        // The page size must match the 10 in the hasMore test of the response handler.
        paramMap.putEncode("pageSize", String.valueOf(10));
        // A null keyword is sent as an empty string.
        String kw = keyWord != null ? keyWord : "";
        paramMap.putEncode("keyWord", kw);
        HttpUtil.addPostRequest(ApiUrls.COLLECT_LIST, paramMap, new DataCallBack<List<CollectionEvery>>() {
            @Override
            public List<CollectionEvery> parseData(String dataJson) {
                RingLog.i(TAG, "getCollectPage dataJson=" + dataJson);
                return CollectListParseHelper.parseCollectList(dataJson);
            }

            @Override
            public void onResponse(List<CollectionEvery> response) {
                // Cleared before the isAdded check so a detached fragment does not stay locked
                // against later loads.
                loading = false;
                if (!isAdded()) return;
                // A null response is treated as an empty page.
                List<CollectionEvery> data = response != null ? response : new ArrayList<>();

                // Page 1 replaces the list, and any selected ids are dropped because they belonged
                // to the previous results.
                if (page == 1) {
                    items.clear();
                    if (selectedIds.isEmpty()) {
                        updateSendButton();
                    } else {
                        selectedIds.clear();
                        adapter.notifyDataSetChanged();
                        updateSendButton();
                    }
                }

                // An empty page leaves currentPage unchanged: with currentPage 3, a request for
                // page 4 that returns nothing keeps it at 3.
                if (!data.isEmpty()) {
                    items.addAll(data);
                    currentPage = page;
                }
                // 10 items gives hasMore true; 7 gives false, and the footer switches to its
                // no-more-data state.
                hasMore = data.size() >= 10;
                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();

                if (hasMore) {
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onErrors(String Errors, boolean Response) {
                // Errors stop both indicators; the toast shows only while the fragment is attached
                // and visible.
                loading = false;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                RingLog.e(TAG, "getCollectPage failed: " + Errors);
                if (isAdded() && !isHidden()) {
                    RingToast.show(Errors);
                }
            }
        }, requireActivity());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** 输入停顿后按新关键字从第一页重新加载。 */
    public final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable can fire after the fragment is detached, so it does nothing then.
            if (!isAdded()) return;
            String q = androidx.fragment.app.InputText.trimmed(searchEdit);
            // Typing and then restoring the previous keyword triggers no reload.
            if (!TextUtils.equals(keyWord, q)) {
                // A busy load would drop this call, so the search is retried 400 ms later instead
                // of being lost.
                if (loading) {
                    searchEdit.postDelayed(this, 400L);
                    return;
                }
                // The keyword and paging are reset before the load so that later load-more
                // requests use the new keyword.
                keyWord = q;
                currentPage = 1;
                hasMore = true;
                loadCollectPage(1);
            }
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_bottom_collect, container, false);
        // missingId always holds the id being checked, so the exception names the first view that
        // is absent, such as collect_search_edit if that lookup fails.
        int missingId = R.id.collect_list_view;
        ListView list = (ListView) ViewFinder.findChildViewById(R.id.collect_list_view, view);
        if (list != null) {
            missingId = R.id.collect_refresh_layout;
            SmartRefreshLayout refresh = (SmartRefreshLayout) ViewFinder.findChildViewById(R.id.collect_refresh_layout, view);
            if (refresh != null) {
                missingId = R.id.collect_search_edit;
                EditText edit = (EditText) ViewFinder.findChildViewById(R.id.collect_search_edit, view);
                if (edit != null) {
                    missingId = R.id.collect_send_bar;
                    // The send bar and title are only checked for presence and are not stored.
                    if ((RelativeLayout) ViewFinder.findChildViewById(R.id.collect_send_bar, view) != null) {
                        missingId = R.id.collect_send_button;
                        TextView sendButton = (TextView) ViewFinder.findChildViewById(R.id.collect_send_button, view);
                        if (sendButton != null) {
                            missingId = R.id.collect_send_title;
                            if ((TextView) ViewFinder.findChildViewById(R.id.collect_send_title, view) != null) {
                                // The layout's root view must be a LinearLayout for this cast.
                                LinearLayout root = (LinearLayout) view;
                                binding = new SearchRefreshBinding(root, list, refresh, edit, sendButton);
                                return root;
                            }
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The initial load runs only if the fragment is visible, has not already requested data,
        // and is not busy.
        if (!isHidden() && !dataRequested && !loading && isAdded() && !isHidden()) {
            dataRequested = true;
            loadCollectPage(1);
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment that was hidden when it resumed gets its first load here when it is shown.
        if (!hidden && !dataRequested && !loading && isAdded() && !isHidden()) {
            dataRequested = true;
            loadCollectPage(1);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Depends on binding having been set in onCreateView.
        refreshLayout = binding.refreshLayout;
        listView = binding.listView;
        searchEdit = binding.searchInput;

        adapter = new CollectAdapter();
        listView.setAdapter(adapter);
        BottomSheetListScrollHelper.attachScrollHandling(listView);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // Load-more then happens only when the user pulls up, not automatically at the end of the
        // list.
        refreshLayout.mEnableAutoLoadMore = false;
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Refresh restarts paging from the first page with the current keyword.
                currentPage = 1;
                hasMore = true;
                loadCollectPage(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // If there is nothing more to load or a request is running, the footer is closed
                // at once so it does not keep spinning.
                if (hasMore && !loading) {
                    loadCollectPage(currentPage + 1);
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
        listView.setOnItemClickListener(new CollectionItemClickListener(this));
        listView.setOnItemLongClickListener(new CollectionItemLongClickListener());
        binding.emptyText.setOnClickListener(new TextViewClickListener(0, this));
        // Sets the disabled "please select" state before any data arrives.
        updateSendButton();
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the pending search and reschedules it, so quickly typing
                // "abc" leads to a single load for "abc".
                searchEdit.removeCallbacks(searchRunnable);
                searchEdit.postDelayed(searchRunnable, 400L);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * 发送按钮显示状态：
     * <ul>
     *   <li>未选中 → {@code ps_please_select}（不可点击）</li>
     *   <li>已选中 → {@code send}（可点击）</li>
     * </ul>
     */
    public final void updateSendButton() {
        // Returns early while the view is not yet created, because binding is still null then.
        if (binding == null) {
            return;
        }
        // The count comes from getSelectedItems, so ids of items that are no longer loaded do not
        // enable sending.
        int count = getSelectedItems().size();
        boolean hasSelection = count > 0;
        binding.emptyText.setEnabled(hasSelection);
        binding.emptyText.setClickable(hasSelection);
        if (hasSelection) {
            binding.emptyText.setText(R.string.send);
            binding.emptyText.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
        } else {
            binding.emptyText.setText(R.string.ps_please_select);
            binding.emptyText.setTextColor(ContextCompat.getColor(requireContext(), R.color.ps_color_9b));
        }
    }

    public class CollectAdapter extends BaseAdapter {
        @Override public int getCount() { return items.size(); }
        @Override public Object getItem(int position) { return items.get(position); }
        /**
         * The position doubles as the row id, so ids change when the list is replaced.
         */
        @Override public long getItemId(int position) { return position; }

        /**
         * 使用 {@code R.layout.item_chat_bottom_collect_list}，内容由 {@link CollectItemViewBinder#bind}
         * 填充；已选时展示 {@code R.id.collect_item_selected_badge}。
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given and inflates a new one otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(requireContext())
                        .inflate(R.layout.item_chat_bottom_collect_list, parent, false);
            }
            CollectionEvery collectionEvery = items.get(position);
            CollectItemViewBinder.bind(convertView, collectionEvery, requireContext());
            // Media taps open the preview with the chat id and type and the activity's identity
            // hash.
            CollectItemViewBinder.bindMediaPreviewClicks(convertView, collectionEvery,
                    (ev, iv) -> CollectPreviewHelper.handleCollectedMediaTap(requireActivity(), ev, true,
                            chatId, chatType,
                            System.identityHashCode(requireActivity()), iv));
            View badge = convertView.findViewById(R.id.collect_item_selected_badge);
            if (badge != null) {
                boolean selected = collectionEvery != null && collectionEvery.getId() != null
                        && selectedIds.contains(collectionEvery.getId());
                // Visibility is set both ways because recycled rows would otherwise keep the badge
                // state of an earlier item.
                badge.setVisibility(selected ? View.VISIBLE : View.GONE);
            }
            return convertView;
        }
    }
}

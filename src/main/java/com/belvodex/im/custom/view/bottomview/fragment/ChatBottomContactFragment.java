/*
 * Shows the user's roster, minus the user's own entry, as a letter-sectioned list with a side
 * index bar and a search box. A tap either hands the contact straight to sendCallBack or, when
 * selectable, picks one contact for the bottom send bar. onCreateView builds the binding, and
 * onViewCreated wires the adapter, side bar and search, then sorts the roster on the executor and
 * passes the result to applyFilter. applyFilter builds the shown list from sourceList and
 * filterText, drops a stale selection and refreshes the empty state and send button. binding is
 * nulled in onDestroyView, so later callbacks check it before touching views.
 */
package com.belvodex.im.custom.view.bottomview.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ContactsBinding;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.base.BaseRecyclerAdapter;
import com.belvodex.im.callback.ContactSendCallBack;
import com.belvodex.im.custom.view.SideBar;
import com.belvodex.im.custom.view.bottomview.adapter.FriendSelectAdapter;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.utils.sortlist.BaseSortModel;
import com.belvodex.im.utils.sortlist.SortHelper;
import views.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ChatBottomContactFragment extends Fragment  {

    public SideBar sideBar;
    public TextView indexHintView;
    public FriendSelectAdapter adapter;
    public ContactsBinding binding;
    /**
     * Full sorted roster that every filter pass starts from; it is replaced once the background
     * sort finishes, and until then it is empty.
     */
    public List<BaseSortModel<Friend>> sourceList = new ArrayList<>();
    /**
     * Current search text, kept lowercased in the default locale so applyFilter can match it with
     * plain contains checks.
     */
    public String filterText = "";
    /**
     * One worker thread with a queue bounded only by Integer.MAX_VALUE, so sort tasks run one at a
     * time in submit order.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            1, 1, 0, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(Integer.MAX_VALUE));

    /**
     * Read in onViewCreated, so it must be set before the view is created; later changes do not
     * reconfigure the adapter or the send bar.
     */
    public boolean selectable;
    /**
     * Used only when not selectable; if it is null, tapping a contact does nothing.
     */
    public ContactSendCallBack sendCallBack;


    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_bottom_contact, container, false);
        // missingId always holds the ID being looked up, so the exception below names the first
        // required view that was not found.
        int missingId = R.id.contact_empty_text;
        TextView emptyText = (TextView) ViewFinder.findChildViewById(R.id.contact_empty_text, view);
        if (emptyText != null) {
            missingId = R.id.contact_empty_view;
            LinearLayout emptyView = (LinearLayout) ViewFinder.findChildViewById(R.id.contact_empty_view, view);
            if (emptyView != null) {
                missingId = R.id.contact_index_hint;
                TextView indexHint = (TextView) ViewFinder.findChildViewById(R.id.contact_index_hint, view);
                if (indexHint != null) {
                    missingId = R.id.contact_recycler_view;
                    RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(R.id.contact_recycler_view, view);
                    if (recyclerView != null) {
                        missingId = R.id.contact_search_edit;
                        EditText searchEdit = (EditText) ViewFinder.findChildViewById(R.id.contact_search_edit, view);
                        if (searchEdit != null) {
                            missingId = R.id.contact_send_bar;
                            RelativeLayout sendBar = (RelativeLayout) ViewFinder.findChildViewById(R.id.contact_send_bar, view);
                            if (sendBar != null) {
                                missingId = R.id.contact_send_button;
                                TextView sendButton = (TextView) ViewFinder.findChildViewById(R.id.contact_send_button, view);
                                if (sendButton != null) {
                                    missingId = R.id.contact_send_title;
                                    // This view is only checked for presence; the binding keeps no
                                    // reference to it.
                                    if ((TextView) ViewFinder.findChildViewById(R.id.contact_send_title, view) != null) {
                                        missingId = R.id.contact_sidebar;
                                        SideBar sidebarView = (SideBar) ViewFinder.findChildViewById(R.id.contact_sidebar, view);
                                        if (sidebarView != null) {
                                            // The cast assumes the inflated layout root is a
                                            // FrameLayout.
                                            FrameLayout root = (FrameLayout) view;
                                            binding = new ContactsBinding(root, emptyText, emptyView, indexHint,
                                                    recyclerView, searchEdit, sendBar, sendButton, sidebarView);
                                            return root;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached as soon as any lookup returns null; getResourceName gives the full resource name
        // for the message.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views from the destroyed hierarchy must not be reused; filterRunnable, onPostExecute,
        // updateEmptyState and updateSendButton all return early on a null binding.
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets queued sort tasks finish but accepts no new ones.
        executor.shutdown();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView contactsRecyclerView = binding.contactRecyclerView;
        sideBar = binding.contactSidebar;
        indexHintView = binding.contactIndexHint;
        adapter = new FriendSelectAdapter(requireContext());
        // The adapter keeps its own copy of the mode; in non-selectable mode any earlier selection
        // is cleared so no row draws as selected.
        adapter.selectable = selectable;
        if (!selectable) {
            adapter.selectedUid = null;
        }
        adapter.notifyDataSetChanged();
        contactsRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        contactsRecyclerView.setAdapter(adapter);

        if (selectable){
            binding.contactSendBar.setVisibility(View.VISIBLE);
            updateSendButton();
            binding.contactSendButton.setOnClickListener(new SendClickListener(0, this));
        } else {
            binding.contactSendBar.setVisibility(View.GONE);
        }


        // The side bar shows the touched letter in the hint view, and its listener gets the
        // recycler view so it can move the list.
        sideBar.setTextView(indexHintView);
        sideBar.setOnTouchingLetterChangedListener(new SideBarTouchListener(this, contactsRecyclerView));

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                final BaseSortModel<Friend> model = (BaseSortModel<Friend>) adapter.getPositionData(position);
                // Header rows carry no friend, so taps on them are ignored.
                if (model == null || model.getBean() == null){
                    return;
                }
                if (selectable){
                    FriendSelectAdapter selectAdapter = ChatBottomContactFragment.this.adapter;
                    Friend bean = model.getBean();
                    String uid = bean == null ? null : bean.getUserUid();
                    // Tapping the already selected contact keeps it selected. Otherwise only the
                    // old and new rows are redrawn: moving from row 3 to row 7 notifies 3, then 7,
                    // and a first selection skips the old row because its index is negative.
                    if (!TextUtils.equals(selectAdapter.selectedUid, uid)) {
                        int oldIndex = selectAdapter.indexOfUid(selectAdapter.selectedUid);
                        selectAdapter.selectedUid = uid;
                        int newIndex = selectAdapter.indexOfUid(uid);
                        if (oldIndex >= 0) {
                            selectAdapter.notifyItemChanged(oldIndex);
                        }
                        if (newIndex >= 0 && newIndex != oldIndex) {
                            selectAdapter.notifyItemChanged(newIndex);
                        }
                    }
                    // Runs even when the selection did not change, so the button always reflects
                    // the adapter state.
                    updateSendButton();
                } else {
                    if (sendCallBack != null) {
                        sendCallBack.sendContact(model.getBean());
                    }
                }
            }
        });

        // 监听输入框文本变化
        binding.contactSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 去抖：移除之前的任务，延迟执行过滤
                binding.contactSearchEdit.removeCallbacks(filterRunnable);
                // Each keystroke cancels the pending filter and reschedules it, so typing "ab"
                // within 300 ms filters once, for "ab".
                binding.contactSearchEdit.postDelayed(filterRunnable, 300); // 300ms 延迟
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        // A null roster is treated as empty; entries that are null, have no uid, or carry the
        // user's own uid are dropped before sorting.
        List<Friend> friends = MyApplication.getInstance().getIMClientManager().rosterProvider.getRosterList();
        if (friends == null) {
            friends = new ArrayList<>();
        }
        List<Friend> otherFriends = new ArrayList<>();
        String selfUid = UserInforManager.getInstance().getUserUid();
        for (Friend f : friends) {
            if (f != null && !TextUtils.isEmpty(f.getUserUid()) && !TextUtils.equals(f.getUserUid(), selfUid)) {
                otherFriends.add(f);
            }
        }
        final List<Friend> finalFriends = otherFriends;
        // 后台线程排序，主线程更新 UI
        new android.os.AsyncTask<Void, Void, List<BaseSortModel<Friend>>>() {
            @Override
            protected List<BaseSortModel<Friend>> doInBackground(Void... voids) {
                HashMap<String, Integer> letterIndexMap = new HashMap<>();
                // Sorting and section building run off the main thread; the letter map is filled
                // only for this call.
                return SortHelper.toSortedModelList(finalFriends, letterIndexMap, new PinyinComparator(0));
            }
            @Override
            protected void onPostExecute(List<BaseSortModel<Friend>> baseSortModels) {
                // The fragment may be detached, or its view destroyed, before the sort ends; then
                // the result is dropped.
                if (!isAdded() || binding == null) return;
                sourceList = baseSortModels != null ? baseSortModels : new ArrayList<>();
                // Applies the current filterText, so text typed while the sort ran is honored
                // right away.
                applyFilter(ChatBottomContactFragment.this);
            }
        }.executeOnExecutor(executor);
    }

    /**
     * Runs on the main thread via postDelayed and lowercases the text the same way applyFilter
     * lowercases friend fields. Typing "A", deleting it and typing "A" again within the delay
     * yields "a" again, so no filter pass runs.
     */
    public final Runnable filterRunnable = new Runnable() {
        @Override
        public void run() {
            if (binding == null) return;
            String filter = binding.contactSearchEdit.getText().toString().toLowerCase(Locale.getDefault());
            if (!TextUtils.equals(filterText, filter)) {
                filterText = filter;
                applyFilter(ChatBottomContactFragment.this);
            }
        }
    };

    /**
     * Static and given the fragment, so the async callback and the runnable share one path. Both
     * branches update the side bar, the adapter data, the selection and the empty state, in that
     * order.
     */
    public static void applyFilter(ChatBottomContactFragment fragment) {
        // 类型 2 为字母标题
        if (TextUtils.isEmpty(fragment.filterText)) {
            // 无搜索：显示所有
            HashMap<String, Integer> existMap = new HashMap<>();
            // With no search, the side bar enables just the letters that have a type-2 row in
            // sourceList.
            for (BaseSortModel<Friend> item : fragment.sourceList) {
                if (item.getType() == 2) {
                    existMap.put(item.getFirstLetter(), 1);
                }
            }
            fragment.sideBar.setExistMap(existMap);
            fragment.adapter.setData(fragment.sourceList);
            if (fragment.selectable) {
                FriendSelectAdapter adapter = fragment.adapter;
                // When the adapter reports no selected friend but still holds a uid, the uid is
                // cleared and its row, if found, is redrawn.
                if (adapter.getSelectedFriend() == null && !TextUtils.isEmpty(adapter.selectedUid)) {
                    int index = adapter.indexOfUid(adapter.selectedUid);
                    adapter.selectedUid = null;
                    if (index >= 0) {
                        adapter.notifyItemChanged(index);
                    }
                }
                fragment.updateSendButton();
            }
            fragment.updateEmptyState(fragment.sourceList);
        } else {
            // 过滤：根据备注和昵称匹配
            List<BaseSortModel<Friend>> filteredList = new ArrayList<>();
            HashMap<String, Integer> existMap = new HashMap<>();
            for (BaseSortModel<Friend> item : fragment.sourceList) {
                // Bare header rows are skipped; sections are rebuilt below from the matching
                // friends only.
                if (item.getBean() == null) {
                    continue;
                }
                Friend friend = item.getBean();
                // Buddy remark takes precedence over remark. Buddy remark and nickname are also
                // matched directly, so filter "rob" matches nickname "Robert" even when the buddy
                // remark is "Bob".
                String remark = "";
                if (friend != null) {
                    remark = !TextUtils.isEmpty(friend.getBuddyRemark())
                            ? friend.getBuddyRemark()
                            : (friend.getRemark() != null ? friend.getRemark() : "");
                    remark = remark.toLowerCase(Locale.getDefault());
                }
                String nickname = (friend.getNickname() != null) ? friend.getNickname().toLowerCase(Locale.getDefault()) : "";
                String bindRemark = (friend.getBuddyRemark() != null) ? friend.getBuddyRemark().toLowerCase(Locale.getDefault()) : "";

                if (remark.contains(fragment.filterText) || nickname.contains(fragment.filterText) || bindRemark.contains(fragment.filterText)) {
                    String letter = item.getFirstLetter();
                    // A section row (type 2 with its friend, as SortHelper marks the first of a
                    // letter) shows the letter itself.
                    if (!existMap.containsKey(letter)) {
                        // Items arrive grouped by letter, so existMap only adds a header before
                        // the first match of each letter. If sourceList holds an A section row for
                        // Alice and a plain row for Andy, filter "and" inserts a bare "A" header
                        // before Andy.
                        if (item.getType() != 2) {
                        // 添加字母标题
                        BaseSortModel<Friend> titleItem = new BaseSortModel<>();
                        titleItem.setType(2);
                        titleItem.setFirstLetter(letter);
                        filteredList.add(titleItem);
                        }
                        existMap.put(letter, 1);
                    }
                    filteredList.add(item);
                }
            }
            // During a search the side bar enables only letters that still have matches.
            fragment.sideBar.setExistMap(existMap);
            fragment.adapter.setData(filteredList);
            // Same stale-selection cleanup as the unfiltered branch, run against the filtered data
            // now in the adapter.
            if (fragment.selectable) {
                FriendSelectAdapter adapter = fragment.adapter;
                if (adapter.getSelectedFriend() == null && !TextUtils.isEmpty(adapter.selectedUid)) {
                    int index = adapter.indexOfUid(adapter.selectedUid);
                    adapter.selectedUid = null;
                    if (index >= 0) {
                        adapter.notifyItemChanged(index);
                    }
                }
                fragment.updateSendButton();
            }
            // Passing filteredList lets a search with no hits show the no-result message.
            fragment.updateEmptyState(filteredList);
        }
    }

    /**
     * A list of only headers counts as empty. Just a header "A" gives hasData = false; a section
     * row that carries its friend counts.
     */
    public final void updateEmptyState(List<BaseSortModel<Friend>> data) {
        // Called from applyFilter, which may run after an async sort, so it guards against a
        // destroyed view.
        if (binding == null) return;
        boolean hasData = false;
        if (data != null) {
            for (BaseSortModel<Friend> m : data) {
                if (m != null && m.getBean() != null) {
                    hasData = true;
                    break;
                }
            }
        }
        // The empty view and the list with its side bar are shown alternately, never both.
        binding.contactEmptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
        binding.contactRecyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        sideBar.setVisibility(hasData ? View.VISIBLE : View.GONE);

        if (!hasData) {
            // An empty filter means the roster itself is empty, so the add-partner text is shown;
            // otherwise the no-result text is.
            if (TextUtils.isEmpty(filterText)) {
                binding.contactEmptyText.setText(getString(R.string.roster_list_view_add_partner));
            } else {
                binding.contactEmptyText.setText(getString(R.string.fint_result_no_result));
            }
            if (selectable){
                // With nothing listed, no row can be selected, so any remembered uid is dropped
                // and its row redrawn if found.
                if (!TextUtils.isEmpty(adapter.selectedUid)) {
                    int index = adapter.indexOfUid(adapter.selectedUid);
                    adapter.selectedUid = null;
                    if (index >= 0) {
                        adapter.notifyItemChanged(index);
                    }
                }
                updateSendButton();
            }
        }
    }

    /**
     * The button is usable only when the adapter reports a selected friend; the text and color
     * switch between the send and please-select states.
     */
    public final void updateSendButton() {
        // Returns early in non-selectable mode, where the send bar is hidden, and after the view
        // is destroyed.
        if (!selectable || binding == null) {
            return;
        }
        boolean enable = adapter.getSelectedFriend() != null;
        // Both enabled and clickable are set so the button takes no taps while nothing is
        // selected.
        binding.contactSendButton.setEnabled(enable);
        binding.contactSendButton.setClickable(enable);
        if (enable) {
            binding.contactSendButton.setText(R.string.send);
            int color = ContextCompat.getColor(requireContext(), R.color.ps_color_fa632d);
            binding.contactSendButton.setTextColor(color);
        } else {
            binding.contactSendButton.setText(R.string.ps_please_select);
            int color = ContextCompat.getColor(requireContext(), R.color.ps_color_9b);
            binding.contactSendButton.setTextColor(color);
        }
    }
}

/*
 * Lists the members of a group and lets the user switch a member's role by tapping them. initData
 * reads the group and owner ids and calls loadData, which pages through the group-member endpoint.
 * Typing in the search field switches the list to keyword results from the same endpoint, paged by
 * searchpageIndex and gathered in searchListData. Meanwhile members keeps the unfiltered list to
 * restore when the field is emptied. A tap goes to requestRole, which posts the toggled role and,
 * on success, updates that entry in place.
 */
package com.belvodex.im.logic.group;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.InputText;
import androidx.recyclerview.widget.CurrentUserChecks;

import com.belvodex.im.R;
import com.belvodex.im.adapter.GroupMemberListAdapter;
import com.belvodex.im.base.BaseListActivity;
import com.belvodex.im.base.BaseRecyclerAdapter;
import com.belvodex.im.bean.EmptyBean;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.VideoClassicsFooter;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.http.logic.dto.GroupMemberEntity;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

public class GroupMemberManagerActivity extends BaseListActivity {
    GroupMemberListAdapter adapter;
    String groupId;
    String ownerId;
    /**
     * Page of the unfiltered list last requested: reset to 1 by a refresh, raised by load-more,
     * and lowered after a failed load-more past page 1.
     */
    int page = 1;

    EditText searchView;
    /**
     * Unfiltered list from the latest successful refresh. It stays null until then, and while it
     * is null the search watcher does nothing.
     */
    ArrayList<GroupMemberEntity> members;

    /**
     * Search results collected across search pages; cleared on every text change and given to the
     * adapter after each search page.
     */
    private ArrayList<GroupMemberEntity> searchListData=new ArrayList<GroupMemberEntity>();
    /**
     * Search page to request next: reset to 1 on each text change, raised by load-more, and
     * lowered but kept at 1 or above on failure.
     */
    int searchpageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_member_manager;
    }

    @Override
    public void initView() {
        super.initView();

        mTvTitleCenter.setText(getString(R.string.GroupMemberManagerActivity1));

        // Here the search field is part of the activity layout, not an adapter header.
        searchView=findViewById(R.id.group_add_member_page_search);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When an edit starts at index 0 and the text holds a space anywhere, the field is
                // emptied. For example, typing a space at the start of "ab" leaves nothing, and
                // the emptied field then leads afterTextChanged back to the full list.
                if(s.toString().contains(" "))
                {
                    if(start==0)
                        searchView.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (GroupMemberManagerActivity.this.members == null) return;
                // Any edit restarts search paging at page 1 and drops earlier results before a new
                // request is made.
                GroupMemberManagerActivity.this.searchpageIndex = 1;
                GroupMemberManagerActivity.this.searchListData.clear();
                adapter.notifyDataSetChanged();
                String name = GroupMemberManagerActivity.this.searchView.getText().toString();
                // The text is not trimmed here, so only a truly empty field restores the full
                // list; any other text, spaces included, starts a search.
                if (TextUtils.isEmpty(name))
                {
                    GroupMemberManagerActivity.this.adapter.setData(GroupMemberManagerActivity.this.members);
                    page = 1;
                    mSmartRefreshLayout.setEnableLoadMore(true);
                    mSmartRefreshLayout.setNoMoreData(false);

                }
                else
                {
                    searchGroupMemberList(name);
                }
            }
        });

        adapter = new GroupMemberListAdapter(this);

        mRecyclerView.setAdapter(adapter);

        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setRefreshFooter(new VideoClassicsFooter(mActivity));

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View itemView, int position) {
                // A tap on any row with non-null data asks to toggle that member's role.
                GroupMemberEntity entity = (GroupMemberEntity) adapter.getPositionData(position);
                if (entity == null) {
                    return;
                }

                requestRole(entity);
            }
        });
    }

    @Override
    public void initData() {
        // Both ids come from the launching intent, and the first load shows a progress dialog.
        groupId = getIntent().getStringExtra("groupId");
        ownerId = getIntent().getStringExtra("groupOwnerId");

        loadData(true, true);
    }

    @Override
    public void onRefresh( RefreshLayout refreshlayout) {
        loadData(true, false);
    }

    public void loadData(boolean isRefresh, boolean isShowDialog) {
        if (isRefresh) {
            // A refresh restarts at page 1, while load-more asks for the page after the last one
            // requested.
            page = 1;
        } else {
            page++;
        }

        ParamMap map = new ParamMap();
        map.put("groupId", groupId);
        map.put("pageIndex", "" + page);
        String pageSize = ApiUrls.PAGE_SIZE;
        // The page size sent is fixed at 30.
        map.put("pageSize", "30");

        HttpUtil.addPostRequest("api/group/groupMember", map, new DataCallBack<ArrayList<GroupMemberEntity>>() {
            @Override
            public void onErrors(String msg, boolean errorFlag) {
                // A failed load-more steps page back so a retry asks for the same page; the page >
                // 1 check stops it from going below 1.
                if (!isRefresh && page > 1) {
                    page--;
                }
                if (isShowDialog) {
                    DialogProgressUtils.getInstance().dismissProgressDialog();
                }
                showError(msg);
            }

            @Override
            public void onStart() {
                if (isShowDialog) {
                    DialogProgressUtils.getInstance().showProgressDialog(mActivity);
                }
            }

            @Override
            public void onResponse(ArrayList<GroupMemberEntity> memberlist) {
                if (isShowDialog) {
                    DialogProgressUtils.getInstance().dismissProgressDialog();
                }

                // Only a refresh replaces members, and unlike the pick screen no synthetic entry
                // is added; load-more pages reach the list through refreshData alone.
                if (isRefresh) {
                    members = memberlist;
                }

                refreshData(isRefresh, adapter, memberlist);

                // Pull-to-refresh is switched off once the adapter reports any item.
                if(adapter.getItemCount() > 0) {
                    mSmartRefreshLayout.setEnableRefresh(false);
                }
            }
        }, mActivity);
    }

    @Override
    public void onLoadMore( RefreshLayout refreshlayout) {
        // Blank text means load-more fetches the next unfiltered page; otherwise it fetches the
        // next search page for the current keyword.
        if (TextUtils.isEmpty(searchView.getText().toString().trim()))
        {

            loadData(false, false);
        }
        else
        {
            searchpageIndex++;

            String name = InputText.trimmed(searchView);
            searchGroupMemberList(name);
        }
    }

    /**
     * 按关键字查询群成员列表
     * @param name 搜索关键字
     */
    private void searchGroupMemberList(String name)
    {
        ParamMap map = new ParamMap();
        map.put("groupId", groupId);
        // Same endpoint as loadData, with the keyword sent under keyWorld.
        map.put("keyWorld", name);
        map.put("pageIndex", "" + searchpageIndex);
        String pageSize = ApiUrls.PAGE_SIZE;
        map.put("pageSize", "30");

        HttpUtil.addPostRequest("api/group/groupMember", map, new DataCallBack<ArrayList<GroupMemberEntity>>() {
            @Override
            public void onErrors(String msg, boolean isShowDialog) {
                // The index returns to the failed page so the next load-more retries it, and it
                // never drops below 1.
                searchpageIndex--;
                if (searchpageIndex < 1) {
                    searchpageIndex = 1;
                }
                // Pull-to-refresh is allowed only while no search results are held.
                if (searchListData == null || searchListData.size() == 0)
                    mSmartRefreshLayout.setEnableRefresh(true);
                else
                    mSmartRefreshLayout.setEnableRefresh(false);
                finishRefresh();
                RingLog.i("\u83b7\u53d6\u7fa4\u6210\u5458\u5217\u8868\u5931\u8d25--" + msg);
                RingToast.show(msg);

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(ArrayList<GroupMemberEntity> groupList) {
                finishRefresh();
                RingLog.i("\u83b7\u53d6\u7fa4\u6210\u5458\u5217\u8868\u6210\u529fonResponse--" + groupList);
                // The progress dialog is dismissed before the stale-keyword check, so it closes
                // even when the response is dropped.
                DialogProgressUtils.getInstance().dismissProgressDialog();
                // A response for a keyword the field no longer holds is discarded; a late answer
                // for "an" after the user typed "ann" changes nothing.
                if (!TextUtils.equals(name.trim(), searchView.getText().toString().trim())) {
                    return;
                }
                // An empty or missing page turns load-more off, and a non-empty page keeps it on.
                if (groupList != null && !groupList.isEmpty()) {
                    mSmartRefreshLayout.setEnableLoadMore(true);
                } else {
                    mSmartRefreshLayout.setEnableLoadMore(false);
                }
                if (searchpageIndex == 0) {
                    //1.searchpageIndex=0,清空数据，添加新数据
                    searchListData.clear();
                    searchListData.addAll(groupList);

                } else {
                    //2.加载更多 searchpageIndex!=0,则直接添加到原来数据的末尾
                    searchListData.addAll(groupList);
                }

                // The adapter gets the whole collected list, so later search pages appear below
                // earlier ones.
                adapter.setData(searchListData);

                if (searchListData == null || searchListData.size() == 0)
                    mSmartRefreshLayout.setEnableRefresh(true);
                else
                    mSmartRefreshLayout.setEnableRefresh(false);


            }
        }, mActivity);

    }


    /**
     * Ends both the refresh and the load-more animations; both search callbacks call it.
     */
    public void finishRefresh() {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    private void requestRole(GroupMemberEntity entity) {
        // When CurrentUserChecks.isMe reports true for this uid, a message is shown and no request is sent.
        if (CurrentUserChecks.isMe(entity.getUser_uid())) {
            RingToast.show(getString(R.string.GroupMemberManagerActivity2));
            return;
        }

        ParamMap map = new ParamMap();
        map.put("groupId", groupId);
        // The new role is "1" unless the member already holds "1", in which case it is "2". So
        // role "1" sends "2", and role "2" or no role sends "1".
        String role = "1";
        if (TextUtils.equals(entity.getRole(), role)) {
            role = "2";
        }

        map.put("role", role);
        map.put("userUid", entity.getUser_uid());

        // A copy of role is kept for the callback, because an anonymous class can only capture
        // effectively final locals.
        String finalRole = role;
        HttpUtil.addPostRequest("api/group/groupAdministrator", map, new DataCallBack<EmptyBean>() {
            @Override
            public void onErrors(String msg, boolean isShowDialog) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                CurrentUserChecks.showError(msg);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onResponse(EmptyBean bean) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                // On success only the local entry changes and the list is redrawn, with no reload.
                // The row then shows the role that was sent, e.g. "2" after toggling a "1".
                entity.setRole(finalRole);
                adapter.notifyDataSetChanged();
            }
        }, mActivity);
    }
}

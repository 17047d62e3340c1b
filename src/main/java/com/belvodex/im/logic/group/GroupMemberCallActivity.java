/*
 * Lets the user pick one member of a group and returns that member's nickname and uid to the
 * launching screen as the activity result. initData reads the group id and calls loadData, which
 * pages through the group-member endpoint. On a refresh, loadData puts a synthetic first entry,
 * built from the locally stored group, ahead of the members. Text typed in the search header
 * switches the list to keyword results from the same endpoint, paged by searchpageIndex and
 * gathered in searchListData. Meanwhile members keeps the unfiltered list, so clearing the text
 * restores it, and onLoadMore picks the plain or the search path by whether that text is blank.
 */
package com.belvodex.im.logic.group;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.InputText;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.adapter.CallGroupMemberAdapter;
import com.belvodex.im.base.BaseListActivity;
import com.belvodex.im.base.BaseRecyclerAdapter;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.VideoClassicsFooter;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.http.logic.dto.GroupMemberEntity;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

public class GroupMemberCallActivity extends BaseListActivity {
    public static final int REQCODE = 3;

    CallGroupMemberAdapter adapter;
    /**
     * Read from the launching intent in initData and sent with every member request.
     */
    String groupId;
    /**
     * Page of the unfiltered list last requested: a refresh sets it to 1, load-more raises it, and
     * a failed load-more lowers it again.
     */
    int page = 1;

    EditText searchView;
    /**
     * Unfiltered list from the latest successful refresh, synthetic entry included. It stays null
     * until then, and while it is null the search watcher ignores every text change.
     */
    ArrayList<GroupMemberEntity> members;

    /**
     * Search results collected across search pages; cleared on every text change and handed to the
     * adapter after each search page arrives.
     */
    private ArrayList<GroupMemberEntity> searchListData=new ArrayList<GroupMemberEntity>();
    /**
     * Search page to request next: reset to 1 on each text change, raised by load-more, and
     * lowered (but kept at 1 or above) when a search request fails.
     */
    int searchpageIndex = 1;

    @Override
    public void initView() {
        super.initView();

        mTvTitleCenter.setText(getString(R.string.group_add_members_title_bar));

        // The search box is inflated without a parent and then set as the adapter's header view,
        // so it scrolls with the list.
        View view = getLayoutInflater().inflate(R.layout.layout_search, null);

        searchView=view.findViewById(R.id.group_add_member_page_search);

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (GroupMemberCallActivity.this.members == null) return;
                // Any edit starts over: search paging returns to page 1 and earlier results are
                // dropped at once, before any new request answers.
                GroupMemberCallActivity.this.searchpageIndex = 1;
                GroupMemberCallActivity.this.searchListData.clear();
                adapter.notifyDataSetChanged();
                String name = GroupMemberCallActivity.this.searchView.getText().toString();
                // Whitespace-only text counts as empty, so typing three spaces brings back the
                // full member list instead of starting a search.
                if (TextUtils.isEmpty(name.trim()))
                {
                    GroupMemberCallActivity.this.adapter.setData(GroupMemberCallActivity.this.members);
                    page = 1;
                    mSmartRefreshLayout.setEnableLoadMore(true);
                    mSmartRefreshLayout.setNoMoreData(false);
                    // 输入控件获得焦点
                    Handler handler = new Handler();
                    // Focus returns to the search field after a 200 ms delay, posted through a
                    // handler on the current thread.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            GroupMemberCallActivity.this.searchView.requestFocus();
                            GroupMemberCallActivity.this.searchView.findFocus();
                        }
                    }, 200);

                }
                else
                {
                    searchGroupMemberList(name);
                }
            }
        });

        adapter = new CallGroupMemberAdapter(this);
        adapter.setHeadView(view);
        mRecyclerView.setAdapter(adapter);

        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setRefreshFooter(new VideoClassicsFooter(mActivity));

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View itemView, int position) {
                // The clicked row's data comes from the adapter; a null entry ends the click
                // without setting a result.
                GroupMemberEntity entity = (GroupMemberEntity) adapter.getPositionData(position);
                if (entity == null) {
                    return;
                }

                // The result travels on the intent that started this screen, so its original
                // extras come back along with call_name and call_userId. Picking the synthetic
                // first row returns the uid "#".
                Intent data = getIntent();
                data.putExtra("call_name", entity.getNickname());
                data.putExtra("call_userId", entity.getUser_uid());

                setResult(RESULT_OK, data);
                GroupMemberCallActivity.this.finish();
            }
        });

    }

    @Override
    public void initData() {
        // The group id must arrive with the launching intent; the first load shows a progress
        // dialog and later refreshes do not.
        groupId = getIntent().getStringExtra("groupId");
        loadData(true, true);
    }

    @Override
    public void onRefresh( RefreshLayout refreshlayout) {
        loadData(true, false);
    }

    public void loadData(boolean isRefresh, boolean isShowDialog) {
        if (isRefresh) {
            // A refresh always restarts at page 1, while load-more asks for the page after the
            // last one, e.g. 1, then 2, then 3.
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
                // A failed load-more steps page back so the next attempt asks for the same page:
                // if page 2 fails, page returns to 1 and the retry requests 2 again.
                if (!isRefresh) {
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

                // Only a refresh prepends the synthetic entry and replaces members; load-more
                // pages reach the list through refreshData alone.
                if (isRefresh) {
                    // The synthetic entry uses a fixed title, the group's avatar and the uid "#".
                    // It is added only when the local groups provider knows this group.
                    Group group = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(groupId);
                    if (group != null) {
                        GroupMemberEntity entity = new GroupMemberEntity();
                        entity.setNickname(getString(R.string.GroupMemberCallActivity2));
                        entity.setUserAvatarFileName(group.getGroupAvatarImage());
                        entity.setUser_uid("#");
                        memberlist.add(0, entity);
                    }

                    members = memberlist;
                }

                refreshData(isRefresh, adapter, memberlist);

                // Pull-to-refresh is switched off as soon as the adapter reports any item.
                if(adapter.getItemCount() > 0) {
                    mSmartRefreshLayout.setEnableRefresh(false);
                }
            }
        }, mActivity);
    }

    @Override
    public void onLoadMore( RefreshLayout refreshlayout) {

        // Blank text means the list shows members, so load-more fetches the next unfiltered page.
        // Otherwise it fetches the next search page for the current keyword.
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
        // Same endpoint as loadData, with the keyword sent under keyWorld together with the search
        // page index.
        map.put("keyWorld", name);
        map.put("pageIndex", "" + searchpageIndex);
        String pageSize = ApiUrls.PAGE_SIZE;
        map.put("pageSize", "30");

        HttpUtil.addPostRequest("api/group/groupMember", map, new DataCallBack<ArrayList<GroupMemberEntity>>() {
            @Override
            public void onErrors(String msg, boolean isShowDialog) {
                // Stepping back keeps the index on the page that failed, so the next load-more
                // retries it; the floor keeps the index at 1 or above.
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
                // After the refresh animations stop, a response for a keyword the field no longer
                // holds is discarded. For example, if the user types "an" and then "ann", a late
                // answer for "an" is dropped.
                if (!name.trim().equals(searchView.getText().toString().trim())) {
                    return;
                }
                RingLog.i("\u83b7\u53d6\u7fa4\u6210\u5458\u5217\u8868\u6210\u529fonResponse--" + groupList);
                DialogProgressUtils.getInstance().dismissProgressDialog();
                // An empty or missing page turns load-more off because the search has nothing
                // further; a non-empty page keeps it on.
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

                // The adapter gets the whole collected list, so a second search page shows below
                // the first.
                adapter.setData(searchListData);

                if (searchListData == null || searchListData.size() == 0)
                    mSmartRefreshLayout.setEnableRefresh(true);
                else
                    mSmartRefreshLayout.setEnableRefresh(false);

                // 输入控件获得焦点
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        GroupMemberCallActivity.this.searchView.requestFocus();
                        GroupMemberCallActivity.this.searchView.findFocus();
                    }
                }, 200);


            }
        }, mActivity);

    }
    /**
     * Ends both the refresh and the load-more animations; the search callbacks call this on
     * success and on failure.
     */
    public void finishRefresh() {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
        }
    }
}

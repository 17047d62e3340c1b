/*
 * Lets a group owner or admin browse the group's members page by page, filter them by keyword, and
 * mute or unmute one of them. The full list comes from api/group/groupMember in pages of 30,
 * counted by page. A search sends the same endpoint a keyword, keeps its own page counter and
 * gathers its results in a separate list. The search box switches the adapter between the list
 * from the last refresh and the search results, and a generation counter drops replies to outdated
 * keywords. Tapping a row opens a dialog whose chosen duration is posted to api/group/groupBanned,
 * and the row's mute state is then updated locally, while static overloads send the same request
 * for other screens.
 */
package com.belvodex.im.logic.group;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.InputText;
import androidx.recyclerview.widget.CurrentUserChecks;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.adapter.GroupMemberAdapter;
import com.belvodex.im.base.BaseListActivity;
import com.belvodex.im.base.BaseRecyclerAdapter;
import com.belvodex.im.bean.EmptyBean;
import com.belvodex.im.custom.VideoClassicsFooter;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.custom.view.dialog.BannedDialog;
import com.belvodex.im.http.logic.dto.GroupMemberEntity;
import com.belvodex.im.http.logic.dto.GroupMemberMuteDisplay;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

public class GroupMemberShutUpActivity extends BaseListActivity {

    /**
     * Page number of the unfiltered list. loadData moves it before sending and moves it back when
     * a load-more request fails.
     */
    int page = 1;

    EditText searchView;

    String groupId;
    /**
     * List object from the last successful refresh. It is null until then, which makes the search
     * box ignore input, and clearing the search box shows this list again.
     */
    ArrayList<GroupMemberEntity> members;
    GroupMemberAdapter adapter;
    /**
     * Search results gathered across search pages. It is cleared on every text change and handed
     * to the adapter after each search reply.
     */
    private ArrayList<GroupMemberEntity> searchListData = new ArrayList<>();
    /**
     * Search page counter, kept apart from page. It is reset to 1 when the keyword changes and
     * raised by load-more while a keyword is present.
     */
    int searchpageIndex = 1;
    /**
     * Raised on every text change. A search reply is applied only if this still equals the value
     * captured when the request was sent.
     */
    private int searchGeneration;

    @Override
    public void initData() {
        groupId = getIntent().getStringExtra("groupId");
        Group group = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(groupId);
        if (group != null) {
            // A group missing from the local provider skips this check, so the list still loads.
            if (!TextUtils.equals(group.getRole(), "0") && !TextUtils.equals(group.getRole(), "1")) {
                // 只有群主和管理员可以查询列表
                RingToast.show(getString(R.string.group_mute_only_owner_admin));
                finish();
                return;
            }
        }
        // The first load is a refresh with the progress dialog shown.
        loadData(true, true);
    }

    @Override
    public void initView() {
        super.initView();
        mTvTitleCenter.setText(getString(R.string.GroupMemberShutUpActivity1));
        View headerView = getLayoutInflater().inflate(R.layout.layout_search, null);
        searchView = headerView.findViewById(R.id.group_add_member_page_search);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Raised before the null check, so even edits made before the first list arrives
                // invalidate any search already in flight.
                searchGeneration++;
                if (members == null) {
                    return;
                }
                // Search paging is reset and the adapter is redrawn empty before either branch, so
                // old search rows never linger.
                searchpageIndex = 1;
                searchListData.clear();
                adapter.notifyDataSetChanged();
                String key = searchView.getText().toString();
                if (TextUtils.isEmpty(key.trim())) {
                    // An empty or blank box shows the list kept from the last refresh again, without a new
                    // request.
                    adapter.setData(members);
                    // Going back to the full list restarts its paging and turns load-more back on,
                    // which a search with no results may have turned off.
                    page = 1;
                    mSmartRefreshLayout.setEnableLoadMore(true);
                    mSmartRefreshLayout.setNoMoreData(false);
                    // Posted 200 ms later to give focus back to the search box.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            //延迟要做的事情
                            searchView.requestFocus();
                            //findFocus returns the view which has the focus, so if the search view
                            //doesn't have the focus, it returns null OR any view which
                            //currently has the focus
                            searchView.findFocus();

                        }
                    }, 200);
                    return;//不搜索
                }
                // The untrimmed text is sent as the keyword; only the emptiness test trims it.
                searchGroupMemberList(key);
            }
        });
        adapter = new GroupMemberAdapter(this);
        // The search box is the adapter's header view, not a fixed view above the list.
        adapter.setHeadView(headerView);
        mRecyclerView.setAdapter(adapter);

        mSmartRefreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        mSmartRefreshLayout.setRefreshFooter(new VideoClassicsFooter(mActivity));
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View v, int position) {
                GroupMemberEntity positionData = (GroupMemberEntity) adapter.getPositionData(position);
                // A position with no data returns null here and is ignored.
                if (positionData == null) {
                    return;
                }
                showBannedDialog(positionData);
            }
        });
    }

    private void showBannedDialog(GroupMemberEntity groupMemberEntity) {
        // The role is read again from the cached group on each tap. As in initData, a group
        // missing from the cache skips the check.
        Group group = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(groupId);
        if (group != null) {
            if (!TextUtils.equals(group.getRole(), "0") && !TextUtils.equals(group.getRole(), "1")) {
                // 只有群主和管理员可以禁言
                RingToast.show(getString(R.string.group_mute_only_owner_admin));
                return;
            }
        }
        BannedDialog bannedDialog = new BannedDialog(this, new BannedDialog.OnBannedDialogClickListener() {
            @Override
            public void onClick(String banned) {
                // The dialog's chosen duration string is passed on unchanged as bannedTime.
                shutUpUser(banned, groupMemberEntity);
            }
        });
        bannedDialog.show();
    }

    private void shutUpUser(String bannedTime, GroupMemberEntity groupMemberEntity) {
        if (groupMemberEntity == null) {
            return;
        }
        String bannedType;
        // "0" (the dialog's "no gag" row) lifts the mute, sent as type "3"; any other value mutes
        // as type "1" for that many minutes, "-1" for good.
        if (TextUtils.equals(bannedTime, "0")) {//0 解除禁言
            bannedType = "3"; //解除禁言
        } else {
            bannedType = "1";  //禁言
        }
        ParamMap param = new ParamMap();
        param.put("bannedGroupId", groupId);
        param.put("bannedUserId", groupMemberEntity.getUser_uid());
        param.put("bannedType", bannedType);
        param.put("bannedTime", bannedTime);
        // The same endpoint serves both mute and unmute; only bannedType and bannedTime differ.
        HttpUtil.addPostRequest("api/group/groupBanned", param, new DataCallBack<EmptyBean>() {
            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onResponse(EmptyBean response) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingToast.show(getString(R.string.app_handle_scues));
                // 更新列表中该成员的禁言状态
                if (TextUtils.equals(bannedType, "1")) {
                    // A mute stores state "0" (muted) with the end time computed from bannedTime
                    // (none for "-1"); a lifted mute stores state "1" and no end time.
                    groupMemberEntity.setMemberBannedState("0");
                    groupMemberEntity.setMemberBannedEndTime(GroupMemberMuteDisplay.computeEndTimeAfterMute(bannedTime));
                } else {
                    groupMemberEntity.setMemberBannedState("1");
                    groupMemberEntity.setMemberBannedEndTime(null);
                }
                if (adapter != null) {
                    // The entity is changed in place, so redrawing the adapter shows the new state
                    // without reloading the list.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrors(String error, boolean isNetError) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                CurrentUserChecks.showError(error);
            }
        }, mActivity);
    }

    /**
     * Overload with no success callback.
     */
    public static void shutUpUser(String mute_time, Activity mActivity, String memberId, String groupId) {
        shutUpUser(mute_time, mActivity, memberId, groupId, null);
    }

    /**
     * Static form for callers outside this screen. It sends the same request but changes no list
     * data, leaving that to shutRunnable, which runs on the UI thread only after a successful
     * reply. For example, mute_time "0" sends bannedType "3", while "30" sends bannedType "1" with
     * bannedTime "30".
     */
    public static void shutUpUser(String mute_time, Activity mActivity, String memberId, String groupId, Runnable shutRunnable) {
        String banned_type = "";
        if (TextUtils.equals(mute_time, "0")) {//0 解除禁言
            banned_type = "3"; //解除禁言
        } else {
            banned_type = "1";  //禁言
        }
        ParamMap param = new ParamMap();
        param.put("bannedGroupId", groupId);
        param.put("bannedUserId", memberId);
        param.put("bannedType", banned_type);
        param.put("bannedTime", mute_time);
        HttpUtil.addPostRequest("api/group/groupBanned", param, new DataCallBack<EmptyBean>() {
            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onResponse(EmptyBean response) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingToast.show(mActivity.getString(R.string.app_handle_scues));
                if (shutRunnable != null){
                    mActivity.runOnUiThread(shutRunnable);
                }
            }

            @Override
            public void onErrors(String error, boolean isNetError) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                CurrentUserChecks.showError(error);
            }
        }, mActivity);
    }

    public void loadData(final boolean isRefresh, final boolean isShowDialog) {
        // Example: with page at 2, a load-more makes it 3; if that request fails, onErrors sets it
        // back to 2, so the next pull asks for page 3 again.
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        ParamMap param = new ParamMap();
        param.put("groupId", groupId);
        param.put("pageIndex", page + "");
        param.put("pageSize", "30");
        HttpUtil.addPostRequest("api/group/groupMember", param, new DataCallBack<ArrayList<GroupMemberEntity>>() {
            @Override
            public void onStart() {
                if (isShowDialog) {
                    DialogProgressUtils.getInstance().showProgressDialog(mActivity);
                }
            }

            @Override
            public void onResponse(ArrayList<GroupMemberEntity> response) {
                if (isShowDialog) {
                    DialogProgressUtils.getInstance().dismissProgressDialog();
                }
                // Only a refresh replaces members; later pages go to refreshData without touching
                // it.
                if (isRefresh) {
                    members = response;
                }
                refreshData(isRefresh, adapter, response);
                // Once any row is shown, pull-to-refresh is turned off.
                if (adapter.getItemCount() > 0) {
                    mSmartRefreshLayout.setEnableRefresh(false);
                }
            }

            @Override
            public void onErrors(String error, boolean isNetError) {
                if (isShowDialog) {
                    DialogProgressUtils.getInstance().dismissProgressDialog();
                }
                if (!isRefresh) {
                    page--;
                }
                showError(error);
            }
        }, mActivity);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData(true, false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The search box decides which paging continues. An empty or blank box loads the next
        // full-list page; otherwise the next search page is requested for the trimmed keyword.
        if (TextUtils.isEmpty(searchView.getText().toString().trim())){
            loadData(false, false);
        }else{
            searchpageIndex++;
            searchGroupMemberList(InputText.trimmed(searchView));
        }
    }

    private void searchGroupMemberList(String key) {
        // Captured now so that a reply for an older keyword can be recognised when it arrives.
        final int generation = searchGeneration;
        ParamMap param = new ParamMap();
        param.put("groupId", groupId);
        param.put("keyWorld", key);
        param.put("pageIndex", searchpageIndex + "");
        param.put("pageSize", "30");
        HttpUtil.addPostRequest("api/group/groupMember", param, new DataCallBack<ArrayList<GroupMemberEntity>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(ArrayList<GroupMemberEntity> response) {
                // Called before the generation check, so a stale reply still stops the refresh and
                // load-more indicators.
                finishRefresh();
                if (generation != searchGeneration) {
                    return;
                }
                RingLog.i("获取群成员列表成功onResponse--" + response);
                DialogProgressUtils.getInstance().dismissProgressDialog();
                // An empty page ends paging for this search; a non-empty one keeps load-more
                // available.
                if (response == null || response.isEmpty()) {
                    mSmartRefreshLayout.setEnableLoadMore(false);//禁用上拉加载功能
                } else {
                    mSmartRefreshLayout.setEnableLoadMore(true);//启用上拉加载功能
                }
                if (searchpageIndex == 0) {
                    searchListData.clear();
                    searchListData.addAll(response);
                } else {
                    searchListData.addAll(response);
                }
                // Pages accumulate: page 1 with 30 members followed by page 2 with 12 leaves 42
                // rows.
                adapter.setData(searchListData);
                // Pull-to-refresh is offered only when the search found nothing.
                if (searchListData == null || searchListData.size() == 0) {
                    mSmartRefreshLayout.setEnableRefresh(true);
                } else {
                    mSmartRefreshLayout.setEnableRefresh(false);
                }
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //延迟要做的事情
                        searchView.requestFocus();
                        //findFocus returns the view which has the focus, so if the search view
                        //doesn't have the focus, it returns null OR any view which
                        //currently has the focus
                        searchView.findFocus();

                    }
                }, 200);
            }

            @Override
            public void onErrors(String error, boolean isNetError) {
                // Undoes the increment made by onLoadMore so the same page is asked for next time.
                // The floor of 1 covers a failed first page, which was never incremented.
                searchpageIndex--;
                if (searchpageIndex < 1) {
                    searchpageIndex = 1;
                }
                if (searchListData == null || searchListData.size() == 0) {
                    mSmartRefreshLayout.setEnableRefresh(true);
                } else {
                    mSmartRefreshLayout.setEnableRefresh(false);
                }
                finishRefresh();
                RingLog.i("获取群成员列表失败--" + error);
                RingToast.show(error);
            }
        }, mActivity);
    }

    public void finishRefresh() {
        // The null check allows calls before the refresh layout exists; both the refresh and
        // load-more animations are stopped.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
        }
    }
}

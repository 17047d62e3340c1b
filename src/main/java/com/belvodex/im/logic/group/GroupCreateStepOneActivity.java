/*
 * Runs one member-picking screen in four modes taken from the intent: choosing friends for a new
 * group, viewing or removing members, inviting friends, and transferring ownership. Rows come
 * either from the local roster or from paged POST requests. They are sorted into staticListData,
 * or into searchListData while a search runs, and drawn by the inner GroupMemberListAdapter.
 * Ticked rows are kept in showMapData keyed by user uid and copied into showListData for the
 * horizontal avatar strip. Each adapter refresh recounts the selection and enables or disables the
 * next button. That button dispatches on the mode, and the success callbacks update the cached
 * group, set a result and finish. onCreate must build the binding before initView reads the
 * intent, wires the listeners and loads data.
 */
package com.belvodex.im.logic.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.media.CurrentUser;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.CurrentUserChecks;

import app.databinding.ContactsFragmentBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selsatec.android.widget.ActivityClickListener;
import com.selsatec.android.widget.AListAdapter;
import com.selsatec.android.widget.HBaseActivity;
import com.selsatec.android.widget.MaxWidthRecyclerView;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.epc.common.util.CommonUtils;
import com.belvodex.im.ContactSortMapping;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.adapter.GroupAddMemberAvatarAdapter;
import com.belvodex.im.bean.EmptyBean;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.custom.VideoClassicsFooter;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.custom.view.SideBar;
import com.belvodex.im.custom.view.bottomview.fragment.PinyinComparator;
import com.belvodex.im.custom.view.bottomview.fragment.SendClickListener;
import com.belvodex.im.http.logic.dto.GroupMemberEntity;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.chat_group.utils.GChatDataHelper;
import com.belvodex.im.network.http.async.QueryFriendAsyc;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.utils.BroadcastToolKits;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.IntentFactory;
import com.belvodex.im.utils.PublicIdUtils;
import com.belvodex.im.utils.sortlist.BaseSortModel;
import com.belvodex.im.utils.sortlist.SortHelper;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import decoration.HorizontalDividerDecoration;

import views.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 群成员查看、添加、删除界面。
 */
public class GroupCreateStepOneActivity extends HBaseActivity {

    /**
     * Request code for the step-two activity; onActivityResult closes this screen only when a
     * reply with this code comes back as RESULT_OK.
     */
    private static final int REQUEST_CODE = 1000;
    /**
     * Mode values 0 to 3; initDataFromIntent copies one of them into usedForForInit, and every
     * branching method compares against these constants.
     */
    public static final int USED_FOR_CREATE_GROUP = 0;
    public static final int USED_FOR_VIEW_OR_MANAGER_MEMBERS = 1;
    public static final int USED_FOR_INVITE_MEMBERS = 2;
    public static final int USED_FOR_TRANSFER = 3;
    /**
     * Adapter of the horizontal avatar strip; it is built over showListData and redrawn whenever a
     * selection changes.
     */
    GroupAddMemberAvatarAdapter adapter;
    EditText searchView;
    private ListView groupListView;
    ContactsFragmentBinding binding;
    private GroupMemberListAdapter groupListAdapter;
    /**
     * Every row loaded so far for the current mode: paging appends to it, and replacing loads
     * clear it first. createListData also hands this same list object to the adapter.
     */
    private ArrayList<BaseSortModel<GroupMemberEntity>> staticListData = new ArrayList<>();
    /**
     * Keyword search results; once setData is called with it, the list view draws these rows
     * instead of staticListData.
     */
    private ArrayList<BaseSortModel<GroupMemberEntity>> searchListData = new ArrayList<>();
    /**
     * Snapshot of showMapData's values in map order. It is the same list object given to the
     * avatar adapter in initView, so it is always refilled in place and never reassigned.
     */
    private ArrayList<BaseSortModel<GroupMemberEntity>> showListData = new ArrayList<>();
    /**
     * Rows ticked in multi-select mode, keyed by user uid. Insertion order sets the avatar order
     * and the order of ids sent to the server or to step two. Ticking A, then B, then unticking A
     * leaves only B.
     */
    private Map<String, BaseSortModel<GroupMemberEntity>> showMapData = new LinkedHashMap<>();

    /**
     * Stays -1 until initDataFromIntent runs; -1 matches no mode, so every mode branch is skipped
     * until then.
     */
    private int usedForForInit = -1;
    private String gidForInit = null;
    private boolean isGroupOwnerForInit = false;
    /**
     * Set per mode in initView; it decides whether rows show a checkbox and whether a row tap
     * toggles selection or opens the member's profile.
     */
    private boolean showCheckBox = true;
    /**
     * True only in transfer mode, where a tap moves a single selected flag instead of filling
     * showMapData.
     */
    private boolean singleSelection = false;
    /**
     * One-based page of the unfiltered list; searchpageIndex is its counterpart for keyword
     * searches, and the error handlers keep both at 1 or more.
     */
    int pageIndex = 1;
    int searchpageIndex = 1;
    /**
     * Busy flag set by the refresh and load-more listeners and cleared by every list or search
     * callback; while it is set, a new pull only closes the indicator.
     */
    boolean isRefresh = false;
    /**
     * Index filled by each SortHelper call and then handed to the side bar after every sort.
     */
    Map<String, Integer> existMap = new HashMap<>();


    /**
     * Appends one page of results for the current mode and then points the adapter at
     * staticListData. A null result returns early with no redraw.
     */
    public void addToView(Object o) {
        if (o == null)
            return;
        RingLog.i("refreshToView====" + o);
        if (usedForForInit == USED_FOR_CREATE_GROUP) {
            List<BaseSortModel<GroupMemberEntity>> gmeSortList = SortHelper.toSortedModelList((ArrayList<GroupMemberEntity>) o, existMap, GroupMemberEntity::getNickname);
            binding.sideBar.setExistMap(existMap);
            staticListData.addAll(gmeSortList);
        } else if (usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS) {
            List<BaseSortModel<GroupMemberEntity>> gmeSortList = SortHelper.toSortedModelList((ArrayList<GroupMemberEntity>) o, existMap, GroupMemberEntity::getNickname);
            binding.sideBar.setExistMap(existMap);
            staticListData.addAll(gmeSortList);

        } else if (usedForForInit == USED_FOR_INVITE_MEMBERS) {
            // Invite mode appends through userInviteMember; passing true keeps earlier pages.
            userInviteMember(o, true);

        } else if (usedForForInit == USED_FOR_TRANSFER) {
            // Transfer mode drops the current user's own entry (first uid match) before sorting,
            // so owners are not offered themselves. For example, [me, A, B] becomes [A, B]. With
            // no current user or an empty page, nothing is added.
            LUserInfo currentUser = CurrentUser.getUserInfo();
            if (currentUser != null) {
                ArrayList<GroupMemberEntity> rawlist = (ArrayList<GroupMemberEntity>) o;
                if (!rawlist.isEmpty()) {
                    int index = -1;
                    for (int i = 0; i < rawlist.size(); i++) {
                        if (currentUser.getUser_uid().equals(rawlist.get(i).getUser_uid())) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        rawlist.remove(index);
                    }
                    List<BaseSortModel<GroupMemberEntity>> gmeSortList2 = SortHelper.toSortedModelList(rawlist, existMap, GroupMemberEntity::getNickname);
                    binding.sideBar.setExistMap(existMap);
                    staticListData.addAll(gmeSortList2);
                }
            }


        }
        // The adapter is reset and notified on every non-null call, even when nothing was
        // appended; its notify override also refreshes the next button.
        groupListAdapter.setListData(staticListData);
        groupListAdapter.notifyDataSetChanged();
    }

    /**
     * Closes both the header and the footer indicators, because the same callbacks answer both a
     * pull-to-refresh and a load-more.
     */
    public void finishRefresh() {
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    /**
     * One of several static wrappers that take the activity and expose a private field or method
     * to the inner adapter, listeners and callbacks.
     */
    public static String getGidForInit(GroupCreateStepOneActivity activity) {
        return activity.gidForInit;
    }

    public static GroupMemberListAdapter getGroupListAdapter(GroupCreateStepOneActivity activity) {
        return activity.groupListAdapter;
    }

    public static ListView getGroupListView(GroupCreateStepOneActivity activity) {
        return activity.groupListView;
    }

    /**
     * 获取群成员列表。
     */
    private void getGroupMemberList() {
        // Posts page pageIndex of 30 members for gidForInit. Used by the view, manage and transfer
        // modes, and by refresh and load-more outside the invite and create modes.
        ParamMap paramMap = new ParamMap();
        paramMap.put("groupId", gidForInit);
        paramMap.put("pageIndex", pageIndex + "");
        paramMap.put("pageSize", "30");

        HttpUtil.addPostRequest("api/group/groupMember", paramMap, new DataCallBack<ArrayList<GroupMemberEntity>>() {

            @Override
            public void onErrors(String e, boolean isException) {
                // Steps the page back so the next load-more asks for the same page again. For
                // example, a failed page 3 returns pageIndex to 2, and a failed page 1 goes to 0
                // and is clamped to 1.
                pageIndex--;
                if (pageIndex < 1) {
                    pageIndex = 1;
                }
                // Pull-to-refresh is enabled only while nothing is loaded, which leaves a retry
                // gesture after a failed first page.
                if (staticListData != null && staticListData.size() != 0) {
                    binding.refreshLayout.setEnableRefresh(false);
                } else {
                    binding.refreshLayout.setEnableRefresh(true);
                }
                finishRefresh();
                isRefresh = false;
                RingLog.i("获取群成员列表失败--" + e);
                RingToast.show(e);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(final ArrayList<GroupMemberEntity> data) {
                isRefresh = false;
                finishRefresh();
                RingLog.i("获取群成员列表成功onResponse--" + data);
                // Load-more stays enabled while pages return rows. A page of 30 keeps it on, and
                // an empty or null page turns it off.
                if (data != null && !data.isEmpty()) {
                    binding.refreshLayout.setEnableLoadMore(true);
                } else {
                    binding.refreshLayout.setEnableLoadMore(false);
                }
                // Page 0 replaces the list through refreshToView; any other page is appended
                // through addToView.
                if (pageIndex == 0) {
                    refreshToView(data);
                } else {
                    addToView(data);
                }
                if (staticListData != null && staticListData.size() != 0) {
                    binding.refreshLayout.setEnableRefresh(false);
                } else {
                    binding.refreshLayout.setEnableRefresh(true);
                }
            }

        }, mActivity);
    }

    /**
     * Same paging flow as getGroupMemberList, but against the invited-friends endpoint. Invite
     * mode's first load comes here, as do refresh and load-more in the invite and create modes.
     */
    private void getInvitedGroupMemberList() {
        ParamMap paramMap = new ParamMap();
        paramMap.put("groupId", gidForInit);
        paramMap.put("pageIndex", pageIndex + "");
        paramMap.put("pageSize", "30");

        HttpUtil.addPostRequest("api/group/getBeInvitedFriends", paramMap, new DataCallBack<ArrayList<GroupMemberEntity>>() {

            @Override
            public void onErrors(String e, boolean isException) {
                pageIndex--;
                if (pageIndex < 1) {
                    pageIndex = 1;
                }
                if (staticListData != null && staticListData.size() != 0) {
                    binding.refreshLayout.setEnableRefresh(false);
                } else {
                    binding.refreshLayout.setEnableRefresh(true);
                }
                finishRefresh();
                isRefresh = false;
                RingLog.i("获取群成员列表失败--" + e);
                RingToast.show(e);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(final ArrayList<GroupMemberEntity> data) {
                isRefresh = false;
                finishRefresh();
                RingLog.i("获取群成员列表成功onResponse--" + data);
                if (data != null && !data.isEmpty()) {
                    binding.refreshLayout.setEnableLoadMore(true);
                } else {
                    binding.refreshLayout.setEnableLoadMore(false);
                }
                if (pageIndex == 0) {
                    refreshToView(data);
                } else {
                    addToView(data);
                }
                if (staticListData != null && staticListData.size() != 0) {
                    binding.refreshLayout.setEnableRefresh(false);
                } else {
                    binding.refreshLayout.setEnableRefresh(true);
                }
            }

        }, mActivity);
    }

    /**
     * Builds a new list of the ticked beans in showMapData's insertion order. Single selection
     * never fills the map, so in transfer mode this list is empty.
     */
    private ArrayList<GroupMemberEntity> getSelectedItems() {
        ArrayList<GroupMemberEntity> gmes = new ArrayList<GroupMemberEntity>();
        for (BaseSortModel<GroupMemberEntity> model : showMapData.values()) {
            gmes.add(model.getBean());
        }
        return gmes;
    }

    /**
     * Returns the first row flagged as selected in whatever list the adapter currently shows,
     * either loaded or search rows; null when no row is flagged.
     */
    private GroupMemberEntity getSingleSelectedUser() {
        GroupMemberEntity gme = null;
        for (BaseSortModel<GroupMemberEntity> model : this.groupListAdapter.getListData()) {
            if (model.getBean().isSelected()) {
                gme = model.getBean();
                break;
            }
        }
        return gme;
    }

    public static boolean isGroupOwnerForInit(GroupCreateStepOneActivity activity) {
        return activity.isGroupOwnerForInit;
    }

    public static ArrayList getSearchListData(GroupCreateStepOneActivity activity) {
        return activity.searchListData;
    }

    /**
     * Sends the ticked friends' uids for gidForInit, keeping only entries that are non-null and
     * still flagged as selected.
     */
    private void inviteGroupMember() {
        StringBuffer stringBuffer = new StringBuffer();
        for (GroupMemberEntity g : this.getSelectedItems()) {
            if (g != null && g.isSelected()) {
                stringBuffer.append(g.getUser_uid() + ",");
            }
        }
        String useridsylist = null;
        try {
            // Drops the trailing comma: "a,b," becomes "a,b". With nothing ticked, substring(0,
            // -1) throws, the catch leaves the value null, and the method returns without a
            // request.
            useridsylist = stringBuffer.substring(0, stringBuffer.length() - 1);
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(useridsylist))
            return;

        ParamMap paramMap = new ParamMap();
        paramMap.put("groupId", gidForInit);
        paramMap.put("membersList", useridsylist);

        // The progress dialog opens on start and is dismissed on both error and success.
        HttpUtil.addPostRequest("api/group/groupMembersList", paramMap, new DataCallBack<EmptyBean>() {

            @Override
            public void onErrors(String e, boolean isException) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingLog.i("邀请群成员列表失败--" + e);
                RingToast.show(e);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onResponse(EmptyBean data) {
                RingLog.i("邀请群成员列表成功onResponse--" + data);
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingToast.show(getString(R.string.GroupMemberActivity8));
                ArrayList<GroupMemberEntity> alist = fetchSelectedItems(GroupCreateStepOneActivity.this);
                if (alist != null) {
                    getGroupListAdapter(GroupCreateStepOneActivity.this).getListData().removeAll(alist);
                    getGroupListAdapter(GroupCreateStepOneActivity.this).notifyDataSetChanged();
                }

                // Raises the cached member count by the number invited and stores the new count in
                // the result intent before finish.
                GroupCreateStepOneActivity.applyGroupMemberCountChange(GroupCreateStepOneActivity.this, getGidForInit(GroupCreateStepOneActivity.this), alist.size());

                // The avatar-cache broadcast is sent only when the group is cached locally.
                Group g = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(getGidForInit(GroupCreateStepOneActivity.this));

                if (g != null) {
                    BroadcastToolKits.resetGroupAvatarCache_SEND(GroupCreateStepOneActivity.this, getGidForInit(GroupCreateStepOneActivity.this));
                }
                finish();


            }

        }, mActivity);

    }

    public static boolean isShowCheckBox(GroupCreateStepOneActivity activity) {
        return activity.showCheckBox;
    }

    public static ArrayList getShowListData(GroupCreateStepOneActivity activity) {
        return activity.showListData;
    }

    public static Map getShowMapData(GroupCreateStepOneActivity activity) {
        return activity.showMapData;
    }

    public static void handleBackClick(GroupCreateStepOneActivity activity, View view) {
        activity.handleBackClick(view);
    }

    public static void handleNextClick(GroupCreateStepOneActivity activity, View view) {
        activity.handleNextClick(view);
    }

    private void handleBackClick(View view) {
        mActivity.finish();
    }

    /**
     * Dispatches the title-bar next button by mode; unknown modes do nothing.
     */
    private void handleNextClick(View view) {
        if (usedForForInit == USED_FOR_CREATE_GROUP) {
            // Create mode needs at least one ticked friend, otherwise an error toast is shown.
            ArrayList<GroupMemberEntity> gmes = this.getSelectedItems();
            if (!gmes.isEmpty()) {
                Intent i = new Intent(this, GroupCreateStepTwoActivity.class);
                ArrayList<GroupMemberEntity> ngmes = new ArrayList<GroupMemberEntity>();
                for (BaseSortModel<GroupMemberEntity> model : showMapData.values()) {
                    ngmes.add(model.getBean());
                }
                // The ArrayList goes as a Serializable extra, so its GroupMemberEntity elements
                // must serialize as well.
                i.putExtra("inviteMembers", ngmes);
                // Started for a result so that step two finishing with RESULT_OK also closes this
                // screen through onActivityResult.
                startActivityForResult(i, REQUEST_CODE);
            } else {
                WidgetUtils.showToast(getString(R.string.GroupMemberActivity6),
                        WidgetUtils.ToastType.ERROR);
            }
        } else if (usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS) {
            // Only the owner can delete; for other members the button does nothing in this mode.
            if (isGroupOwnerForInit) {
                delGroupMember();
            }
        } else if (usedForForInit == USED_FOR_INVITE_MEMBERS) {
            inviteGroupMember();
        } else if (usedForForInit == USED_FOR_TRANSFER) {
            transferGroup();
        }
    }

    /**
     * Maps a roster friend onto a member row for gidForInit, using the friend's remark as the
     * nickname and leaving it unselected. A null friend yields null, which loadData skips.
     */
    private GroupMemberEntity constructFromRosterElement(Friend re) {
        if (re != null) {
            GroupMemberEntity gme = new GroupMemberEntity();
            gme.setG_id(gidForInit);
            gme.setUser_uid(re.getUserUid());
            gme.setNickname(re.getRemark());
            gme.setBuddyRemark(re.getBuddyRemark());// 备注名的回显
            gme.setLocalChatId(re.getChatId());
            gme.setLocalLiveStatus(re.getLiveStatus());
            gme.setSelected(false);
            gme.setUserAvatarFileName(re.getAvatarUrl());
            return gme;
        }

        return null;
    }

    /**
     * Removes the ticked members from gidForInit and keeps the removed beans for the count change
     * and the system message after success.
     */
    private void delGroupMember() {
        StringBuffer stringBuffer = new StringBuffer();
        ArrayList<GroupMemberEntity> beRemovedMembers = new ArrayList<>();
        for (GroupMemberEntity g : this.getSelectedItems()) {
            if (g != null && g.isSelected()) {
                stringBuffer.append(g.getUser_uid() + ",");
                beRemovedMembers.add(g);
            }
        }

        // Same trailing-comma trim as in inviteGroupMember; an empty selection leaves the value
        // null and stops before any request.
        String useridsylist = null;
        try {
            useridsylist = stringBuffer.substring(0, stringBuffer.length() - 1);
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(useridsylist))
            return;

        ParamMap paramMap = new ParamMap();
        paramMap.put("groupId", gidForInit);
        paramMap.put("userUids", useridsylist);
        HttpUtil.addPostRequest("api/group/deleteMember", paramMap, new DataCallBack<EmptyBean>() {

            @Override
            public void onErrors(String e, boolean isException) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingLog.i("删除群成员失败--" + e);
                RingToast.show(e);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onResponse(EmptyBean data) {
                RingLog.i("删除群成员成功onResponse--" + data);
                DialogProgressUtils.getInstance().dismissProgressDialog();

                ArrayList<GroupMemberEntity> alist = beRemovedMembers == null ? fetchSelectedItems(GroupCreateStepOneActivity.this) : beRemovedMembers;
                getGroupListAdapter(GroupCreateStepOneActivity.this).getListData().removeAll(alist);
                getGroupListAdapter(GroupCreateStepOneActivity.this).notifyDataSetChanged();

                // Lowers the cached count by the number removed. For example, "10" minus 3 removed
                // gives "7", and the new count goes into the result intent.
                applyGroupMemberCountChange(GroupCreateStepOneActivity.this, getGidForInit(GroupCreateStepOneActivity.this), -alist.size());

                Group g = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(getGidForInit(GroupCreateStepOneActivity.this));

                // The local system message and the avatar-cache broadcast need the cached group,
                // which also supplies the group name.
                if (g != null) {
                    GChatDataHelper.addSystenInfo_removeMembersSucessForLocalUser(GroupCreateStepOneActivity.this, alist, getGidForInit(GroupCreateStepOneActivity.this), g.getGroupName());

                    BroadcastToolKits.resetGroupAvatarCache_SEND(GroupCreateStepOneActivity.this, getGidForInit(GroupCreateStepOneActivity.this));
                }

                finish();
            }
        }, mActivity);

    }

    /**
     * Starts the first load for the mode. Create mode builds rows from the local roster at once
     * and replaces the list; every other mode requests page pageIndex from the server.
     */
    private void loadData() {
        if (usedForForInit == USED_FOR_CREATE_GROUP) {
            ArrayList<GroupMemberEntity> gmes = new ArrayList<>();
            ArrayList<Friend> rosterElementEntitys = MyApplication
                    .getInstance().getIMClientManager().rosterProvider
                    .getRosterList();
            if (rosterElementEntitys != null && rosterElementEntitys.size() > 0) {
                GroupMemberEntity gme = null;
                for (Friend re : rosterElementEntitys) {
                    gme = this.constructFromRosterElement(re);
                    if (gme != null) {
                        gmes.add(gme);
                    }
                }
            }
            // An empty or null roster still reaches refreshToView with an empty list, which clears
            // the view.
            Log.e("usedForForInit", " loaddata ");
            refreshToView(gmes);
        } else if (usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS) {
            Log.e("usedForForInit", " 准备查看群成员数据00 ");
            getGroupMemberList();
        } else if (usedForForInit == USED_FOR_INVITE_MEMBERS) {
            getInvitedGroupMemberList();
        } else if (usedForForInit == USED_FOR_TRANSFER) {
            getGroupMemberList();
        }
    }

    public static boolean isSingleSelection(GroupCreateStepOneActivity activity) {
        return activity.singleSelection;
    }

    public static ArrayList getStaticListData(GroupCreateStepOneActivity activity) {
        return activity.staticListData;
    }

    public static int getUsedForForInit(GroupCreateStepOneActivity activity) {
        return activity.usedForForInit;
    }

    public static void clearGroupOwnerFlag(GroupCreateStepOneActivity activity) {
        activity.isGroupOwnerForInit = false;
    }

    public static void bindSubLinesForMember(GroupCreateStepOneActivity activity, GroupMemberEntity m, TextView nameSubLineView, TextView statusSubLineView) {
        activity.bindMemberSubLines(m, nameSubLineView, statusSubLineView);
    }

    public static void loadGroupMembers(GroupCreateStepOneActivity activity) {
        activity.getGroupMemberList();
    }

    public static void loadInvitedGroupMembers(GroupCreateStepOneActivity activity) {
        activity.getInvitedGroupMemberList();
    }

    /**
     * Searches members of gidForInit by keyword, 30 per page at searchpageIndex. Page 1 replaces
     * searchListData, and later pages append to it.
     */
    private void searchGroupMemberList(String worlds) {
        ParamMap paramMap = new ParamMap();
        paramMap.put("groupId", gidForInit);
        paramMap.put("pageIndex", searchpageIndex + "");
        paramMap.put("pageSize", "30");
        paramMap.put("keyWorld", worlds);

        HttpUtil.addPostRequest("api/group/groupMember", paramMap, new DataCallBack<ArrayList<GroupMemberEntity>>() {

            @Override
            public void onErrors(String e, boolean isException) {
                searchpageIndex--;
                if (searchpageIndex < 1) {
                    searchpageIndex = 1;
                }
                if (searchListData != null && !searchListData.isEmpty()) {
                    binding.refreshLayout.setEnableRefresh(false);
                } else {
                    binding.refreshLayout.setEnableRefresh(true);
                }
                finishRefresh();
                isRefresh = false;
                RingLog.i("获取群成员列表失败--" + e);
                RingToast.show(e);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(ArrayList<GroupMemberEntity> data) {
                isRefresh = false;
                finishRefresh();
                RingLog.i("获取群成员列表成功onResponse--" + data);
                DialogProgressUtils.getInstance().dismissProgressDialog();
                if (data != null && !data.isEmpty()) {
                    binding.refreshLayout.setEnableLoadMore(true);
                } else {
                    binding.refreshLayout.setEnableLoadMore(false);
                }

                if (searchpageIndex == 1) {
                    searchListData.clear();
                    List<BaseSortModel<GroupMemberEntity>> gmeSortList = SortHelper.toSortedModelList(
                            (List<GroupMemberEntity>) data, existMap, GroupMemberEntity::getNickname);
                    binding.sideBar.setExistMap(existMap);

                    searchListData.addAll(gmeSortList);
                } else {
                    // Later pages are sorted with a PinyinComparator(1) instead of the nickname
                    // getter used on page 1.
                    List<BaseSortModel<GroupMemberEntity>> gmeSortList = SortHelper.toSortedModelList((List<GroupMemberEntity>) data,
                            existMap, new PinyinComparator(1));
                    binding.sideBar.setExistMap(existMap);

                    searchListData.addAll(gmeSortList);
                }
                // Switches the adapter to searchListData; it keeps showing search rows until
                // another list is set on it.
                groupListAdapter.setData(searchListData);
                if (searchListData != null && !searchListData.isEmpty()) {
                    binding.refreshLayout.setEnableRefresh(false);
                } else {
                    binding.refreshLayout.setEnableRefresh(true);
                }
            }

        }, mActivity);
    }

    /**
     * Same search flow as searchGroupMemberList against the invited-friends endpoint; both pages
     * sort by nickname, and only page 1 clears searchListData first.
     */
    private void searchInvitedGroupMemberList(String worlds) {
        ParamMap paramMap = new ParamMap();
        paramMap.put("groupId", gidForInit);
        paramMap.put("pageIndex", searchpageIndex + "");
        paramMap.put("pageSize", "30");
        paramMap.put("keyWorld", worlds);

        HttpUtil.addPostRequest("api/group/getBeInvitedFriends", paramMap, new DataCallBack<ArrayList<GroupMemberEntity>>() {

            @Override
            public void onErrors(String e, boolean isException) {
                searchpageIndex--;
                if (searchpageIndex < 1) {
                    searchpageIndex = 1;
                }
                if (searchListData != null && searchListData.size() != 0) {
                    binding.refreshLayout.setEnableRefresh(false);
                } else {
                    binding.refreshLayout.setEnableRefresh(true);
                }
                finishRefresh();
                isRefresh = false;
                RingLog.i("获取群成员列表失败--" + e);
                RingToast.show(e);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(ArrayList<GroupMemberEntity> data) {
                isRefresh = false;
                finishRefresh();
                RingLog.i("获取群成员列表成功onResponse--" + data);
                DialogProgressUtils.getInstance().dismissProgressDialog();
                if (data != null && !data.isEmpty()) {
                    binding.refreshLayout.setEnableLoadMore(true);
                } else {
                    binding.refreshLayout.setEnableLoadMore(false);
                }
                if (searchpageIndex == 1) {
                    searchListData.clear();

                    List<BaseSortModel<GroupMemberEntity>> gmeSortList = SortHelper.toSortedModelList(data, existMap, GroupMemberEntity::getNickname);
                    binding.sideBar.setExistMap(existMap);
                    searchListData.addAll(gmeSortList);
                } else {
                    List<BaseSortModel<GroupMemberEntity>> ngmeSortList = SortHelper.toSortedModelList(data, existMap, GroupMemberEntity::getNickname);
                    binding.sideBar.setExistMap(existMap);
                    searchListData.addAll(ngmeSortList);
                }
                groupListAdapter.setData(searchListData);
                if (searchListData != null && searchListData.size() != 0) {
                    binding.refreshLayout.setEnableRefresh(false);
                } else {
                    binding.refreshLayout.setEnableRefresh(true);
                }
            }

        }, mActivity);
    }

    /**
     * Looks the next button up in the title bar's right view on each call. It is enabled for one
     * or more selected and disabled for zero.
     */
    private void setOkButtonForSelected(int num) {
        ViewGroup rightCV = this.binding.titleBar.getRightCustomView();
        Button nextStepBtn = (Button) rightCV.findViewById(R.id.common_title_bar_next_step_btn);
        if (num > 0) {
            nextStepBtn.setEnabled(true);

        } else {
            nextStepBtn.setEnabled(false);

        }
    }

    public static ArrayList fetchSelectedItems(GroupCreateStepOneActivity activity) {
        return activity.getSelectedItems();
    }

    /**
     * Hands ownership to the flagged member. If no row is flagged or the group is not cached, it
     * returns with no request and no message.
     */
    private void transferGroup() {
        GroupMemberEntity gme = this.getSingleSelectedUser();

        Group ge = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(gidForInit);

        RingLog.i("【转让群主-DEBUG-A】gme=" + gme + ", ge=" + ge + ", GroupsProvider.sie=" + MyApplication.getInstance().getIMClientManager().groupsProvider.groupsMap.size());

        if (gme == null || ge == null)
            return;

        ParamMap paramMap = new ParamMap();
        paramMap.put("groupId", gidForInit);
        paramMap.put("newLordId", gme.getUser_uid());

        HttpUtil.addPostRequest("api/group/transferGroup", paramMap, new DataCallBack<EmptyBean>() {

            @Override
            public void onErrors(String e, boolean isException) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingLog.i("转让群失败--" + e);
                RingToast.show(e);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onResponse(EmptyBean data) {
                RingLog.i("转让群成功onResponse--" + data);
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingToast.show(getString(R.string.GroupMemberActivity7));

                // Re-reads the selection when the reply arrives, so the target must still be
                // flagged then; if not, no result is set and the screen stays open.
                GroupMemberEntity gme = fetchSingleSelectedUser(GroupCreateStepOneActivity.this);
                RingLog.i("【转让群主-DEBUG-D】transferTo=" + gme);

                if (gme != null) {
                    Group ge = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(getGidForInit(GroupCreateStepOneActivity.this));
                    RingLog.i("【转让群主-DEBUG-E】ge=" + ge);
                    if (ge != null) {
                        ge.setOwnerUserUid(gme.getUser_uid());
                        String ownerNickName = gme.getNickname();
                        String ownerNickNameInGroup = gme.getNickname_ingroup();
                        // Uses the in-group nickname unless CommonUtils reports it empty, in which
                        // case the plain nickname is used instead.
                        ge.setGroupOwnerName(CommonUtils.isStringEmpty(ownerNickNameInGroup, true) ? ownerNickName : ownerNickNameInGroup);

                        // Clearing the flag turns off the owner-cannot-delete check in the adapter
                        // for this activity.
                        clearGroupOwnerFlag(GroupCreateStepOneActivity.this);
                        Intent i = new Intent();
                        // Returns the changed cached group under "__updatedGroupInfo__" with
                        // RESULT_OK before closing.
                        i.putExtra("__updatedGroupInfo__", ge);

                        GroupCreateStepOneActivity.this.setResult(RESULT_OK, i);
                        GroupCreateStepOneActivity.this.finish();
                        RingLog.i("【转让群主-DEBUG-F】activityFinish了！");
                    }
                }
            }

        }, mActivity);

    }

    public static GroupMemberEntity fetchSingleSelectedUser(GroupCreateStepOneActivity activity) {
        return activity.getSingleSelectedUser();
    }

    /**
     * Adds number to the cached member count, read with 1 passed as the fallback, and floors the
     * result at 1. "5" with -2 gives "3"; "2" with -3 gives -1, stored as "1". Nothing happens
     * when the group is not cached.
     */
    private void updateCurrentGroupMemberGroupAfterSubmit(String groupId, int number) {
        Group ge = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(groupId);
        if (ge != null) {
            int newMemberCount = CommonUtils.getIntValue(ge.getGroupMemberCount(), 1) + number;
            String newStatementsCountStr = "" + (newMemberCount < 1 ? 1 : newMemberCount);
            ge.setGroupMemberCount(newStatementsCountStr);
            Intent i = new Intent();
            i.putExtra("__currentGroupMemberCount__", newStatementsCountStr);

            this.setResult(RESULT_OK, i);
        }
    }

    /**
     * Null-safe; the ticked image comes from mipmap and the unticked one from drawable.
     */
    public static void updateMemberSelectIcon(ImageView contentCbBtn, boolean ifSelected) {
        if (contentCbBtn == null)
            return;

        contentCbBtn.setImageResource(ifSelected ? R.mipmap.common_check_box_big_on : R.drawable.common_check_box_big_off);
    }

    /**
     * Sorts one page of invite candidates. true appends to staticListData and relies on the caller
     * to set the adapter's list; false clears it, refills it and sets it on the adapter itself.
     */
    private void userInviteMember(Object o, boolean isLoadInvitedMember) {
        if (isLoadInvitedMember) {
            List<BaseSortModel<GroupMemberEntity>> gmeSortList = SortHelper.toSortedModelList((ArrayList<GroupMemberEntity>) o, existMap, GroupMemberEntity::getNickname);
            binding.sideBar.setExistMap(existMap);
            staticListData.addAll(gmeSortList);
        } else {
            List<BaseSortModel<GroupMemberEntity>> gmeSortList = SortHelper.toSortedModelList((ArrayList<GroupMemberEntity>) o, existMap, GroupMemberEntity::getNickname);
            binding.sideBar.setExistMap(existMap);
            staticListData.clear();
            staticListData.addAll(gmeSortList);
            groupListAdapter.setListData(staticListData);
        }
        groupListAdapter.notifyDataSetChanged();
    }

    public static void runGroupMemberSearch(GroupCreateStepOneActivity activity, String worlds) {
        activity.searchGroupMemberList(worlds);
    }

    public static void runInvitedMemberSearch(GroupCreateStepOneActivity activity, String worlds) {
        activity.searchInvitedGroupMemberList(worlds);
    }

    public static void refreshOkButton(GroupCreateStepOneActivity activity, int num) {
        activity.setOkButtonForSelected(num);
    }

    public static void applyGroupMemberCountChange(GroupCreateStepOneActivity activity, String groupId, int number) {
        activity.updateCurrentGroupMemberGroupAfterSubmit(groupId, number);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_create_step_one;
    }

    /**
     * Also refreshes showListData from showMapData as a side effect. With 3 entries in the map it
     * returns 3; with an empty map, as in single selection, it counts the flagged rows instead,
     * giving 0 or 1 in transfer mode.
     */
    public int getSelectedCount() {
        int count = 0;
        showListData.clear();
        // Refilled in place because the avatar adapter holds this exact list object.
        showListData.addAll(new ArrayList<>(showMapData.values()));
        if (showListData.size() > 0) {
            return showListData.size();
        }

        for (BaseSortModel<GroupMemberEntity> model : this.groupListAdapter.getListData()) {
            if (model.getBean().isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Reads mode, group id and owner flag from positions 0, 1 and 2 of the parsed list. A wrong
     * type fails the cast, and a null mode or owner flag fails on unboxing.
     */
    public void initDataFromIntent() {
        ArrayList dataList = IntentFactory.parseGroupMemberActivityIntent(getIntent());
        this.usedForForInit = (Integer) dataList.get(0);
        this.gidForInit = (String) dataList.get(1);
        this.isGroupOwnerForInit = (Boolean) dataList.get(2);

        RingLog.i("【群成员查看】Intent传进来的参数：usedForForInit=" + usedForForInit + ", gidForInit=" + this.gidForInit + ", isGroupOwnerForInit=" + isGroupOwnerForInit);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        this.binding.titleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);

    }

    /**
     * Reads the intent first because the title, side bar, refresh settings and adapter constructor
     * all depend on the mode and gidForInit. It relies on onCreate having already created binding.
     */
    @Override
    public void initView() {
        this.initDataFromIntent();

        ViewGroup leftCV = this.binding.titleBar.getLeftCustomView();
        leftCV.setOnClickListener(new ActivityClickListener(this, 1));

        ViewGroup rightCV = binding.titleBar.getRightCustomView();

        rightCV.findViewById(R.id.common_title_bar_next_step_btn).setOnClickListener(new SendClickListener(1, this));

        // The side bar is hidden in invite and view modes, matching getView, which hides letter
        // headers there.
        if (this.usedForForInit == USED_FOR_INVITE_MEMBERS || usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS) {
            this.binding.sideBar.setVisibility(View.GONE);
        }
        // Refresh starts off and is turned on by callbacks only when a load comes back empty.
        // Create mode also has load-more off, because its rows come from the local roster.
        binding.refreshLayout.setEnableRefresh(false);
        if (usedForForInit == USED_FOR_CREATE_GROUP) {
            binding.refreshLayout.setEnableLoadMore(false);
        }
        binding.refreshLayout.setRefreshFooter(new VideoClassicsFooter(mActivity));
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                        // A refresh resets paging to page 1. Without search text it reloads the
                        // list; with text it reruns the search. Invite and create modes use the
                        // invited-friends endpoint, and the others use the member endpoint.
                        if (!isRefresh) {
                            isRefresh = true;
                            pageIndex = 1;
                            binding.refreshLayout.setNoMoreData(false);
                            if (TextUtils.isEmpty(searchView.getText().toString().trim())) {
                                if (getUsedForForInit(GroupCreateStepOneActivity.this) == USED_FOR_INVITE_MEMBERS || getUsedForForInit(GroupCreateStepOneActivity.this) == USED_FOR_CREATE_GROUP) {
                                    loadInvitedGroupMembers(GroupCreateStepOneActivity.this);
                                } else {
                                    loadGroupMembers(GroupCreateStepOneActivity.this);
                                }
                            } else {
                                searchpageIndex = 1;
                                if (getUsedForForInit(GroupCreateStepOneActivity.this) == USED_FOR_INVITE_MEMBERS || getUsedForForInit(GroupCreateStepOneActivity.this) == USED_FOR_CREATE_GROUP) {
                                    runInvitedMemberSearch(GroupCreateStepOneActivity.this, searchView.getText().toString().trim());
                                } else {
                                    runGroupMemberSearch(GroupCreateStepOneActivity.this, searchView.getText().toString().trim());
                                }
                            }
                        } else {
                            // A request is already in flight, so the pull is just closed.
                            binding.refreshLayout.finishRefresh();
                        }
                    }
                }
        );
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more advances pageIndex, or searchpageIndex while text is present; a failed
                // request steps it back in the error callback.
                if (!isRefresh) {
                    isRefresh = true;
                    if (TextUtils.isEmpty(searchView.getText().toString().trim())) {
                        pageIndex++;
                        if (getUsedForForInit(GroupCreateStepOneActivity.this) == USED_FOR_INVITE_MEMBERS || getUsedForForInit(GroupCreateStepOneActivity.this) == USED_FOR_CREATE_GROUP) {
                            loadInvitedGroupMembers(GroupCreateStepOneActivity.this);
                        } else {
                            loadGroupMembers(GroupCreateStepOneActivity.this);
                        }
                    } else {
                        searchpageIndex++;
                        if (getUsedForForInit(GroupCreateStepOneActivity.this) == USED_FOR_INVITE_MEMBERS || getUsedForForInit(GroupCreateStepOneActivity.this) == USED_FOR_CREATE_GROUP) {
                            runInvitedMemberSearch(GroupCreateStepOneActivity.this, searchView.getText().toString().trim());
                        } else {
                            runGroupMemberSearch(GroupCreateStepOneActivity.this, searchView.getText().toString().trim());
                        }
                    }
                } else {
                    binding.refreshLayout.finishLoadMore();
                }
            }
        });
        // Assigned after the listeners above that read it, which is enough because they only read
        // it when they fire.
        searchView = this.binding.searchInput;
        searchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Each edit restarts the search at page 1 with the untrimmed text, unlike the
                // refresh paths, which trim. Clearing the field still sends a request with an
                // empty keyword.
                if (staticListData == null) {
                    return;
                }

                searchpageIndex = 1;
                searchListData.clear();
                // When the adapter is showing searchListData, the cleared rows disappear before
                // the new results arrive.
                groupListAdapter.notifyDataSetChanged();
                String searchText = s.toString();
                if (getUsedForForInit(GroupCreateStepOneActivity.this) == USED_FOR_INVITE_MEMBERS || getUsedForForInit(GroupCreateStepOneActivity.this) == USED_FOR_CREATE_GROUP) {
                    runInvitedMemberSearch(GroupCreateStepOneActivity.this, searchText);
                } else {
                    runGroupMemberSearch(GroupCreateStepOneActivity.this, searchText);
                }

            }
        });
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Done, Next and the Enter key are consumed and keep focus in the field; any other
                // action falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 请求焦点
                    searchView.requestFocus();
                    return true;
                }
                return false;
            }
        });

        groupListView = this.binding.listView;

        if (staticListData == null) {
            staticListData = new ArrayList<>();
        }
        // Must follow initDataFromIntent, because the adapter constructor looks up the cached
        // group by gidForInit.
        groupListAdapter = new GroupMemberListAdapter(this);
        groupListView.setAdapter(groupListAdapter);

        // 显示标签在中间的TextView.
        this.binding.sideBar.setTextView(this.binding.emptyText);
        // 设置右侧触摸监听
        this.binding.sideBar
                .setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(String s) {
                        // 该字母首次出现的位置
                        int position = getGroupListAdapter(GroupCreateStepOneActivity.this).getPositionForSection(s.charAt(0));
                        // The adapter compares the touched letter's first character with each
                        // row's upper-cased first letter; -1 means no row matches, so there is no
                        // scroll.
                        if (position != -1) {
                            getGroupListView(GroupCreateStepOneActivity.this).smoothScrollToPosition(position);
                        }
                    }
                });
        // Sets the title per mode. Non-owners viewing members get no checkboxes, so row taps open
        // profiles. Invite and transfer keep the default checkbox, and transfer also switches on
        // single selection.
        if (this.usedForForInit == USED_FOR_CREATE_GROUP) {
            this.binding.titleBar.getCenterTextView().setText(getString(R.string.group_add_members_title_bar));

            showCheckBox = true;
        } else if (this.usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS) {
            if (!this.isGroupOwnerForInit) {
                this.binding.titleBar.getCenterTextView().setText(getString(R.string.GroupMemberActivity2));

                showCheckBox = false;
            } else {
                this.binding.titleBar.getCenterTextView().setText(getString(R.string.GroupMemberActivity3));
                showCheckBox = true;
            }
        } else if (this.usedForForInit == USED_FOR_INVITE_MEMBERS) {
            this.binding.titleBar.getCenterTextView().setText(getString(R.string.GroupMemberActivity4));
        } else if (this.usedForForInit == USED_FOR_TRANSFER) {
            this.binding.titleBar.getCenterTextView().setText(getString(R.string.GroupMemberActivity5));
            singleSelection = true;
        }

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        binding.recyclerView.addItemDecoration(new HorizontalDividerDecoration(this));
        // Seeds showListData from the map, which is empty at first, and then hands that same list
        // object to the strip adapter for later in-place updates.
        this.showListData.clear();
        this.showListData.addAll(new ArrayList<>(this.showMapData.values()));
        adapter = new GroupAddMemberAvatarAdapter(showListData);
        binding.recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping an avatar unticks that member and drops it from the map. The list
                // adapter is notified first because its notify rebuilds showListData; only then is
                // the strip redrawn from the rebuilt list.
                if (position >= 0 && position < getShowListData(GroupCreateStepOneActivity.this).size()) {
                    BaseSortModel model = (BaseSortModel) getShowListData(GroupCreateStepOneActivity.this).get(position);
                    if (model != null && model.getBean() != null) {
                        ((GroupMemberEntity) model.getBean()).setSelected(false);
                        getShowMapData(GroupCreateStepOneActivity.this).remove(((GroupMemberEntity) model.getBean()).getUser_uid());
                        if (getGroupListAdapter(GroupCreateStepOneActivity.this) != null) {
                            getGroupListAdapter(GroupCreateStepOneActivity.this).notifyDataSetChanged();
                        }
                        GroupCreateStepOneActivity.this.adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Loads last, once the binding, adapters and listeners are all in place.
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode,
                                    int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Step two's RESULT_OK closes this screen too; other codes and results leave it open.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Inflates the layout and checks the required child views in order, setting missingId to
        // each one before its lookup, so the first view not found is the one reported.
        View rootView = getLayoutInflater().inflate(R.layout.activity_group_create_step_one, null, false);
        // 逐个查找布局中的必需控件，缺失时抛出异常并给出控件ID
        int missingId = R.id.group_create_step_one_page_add_group;
        if ((LinearLayout) ViewFinder.findChildViewById(R.id.group_create_step_one_page_add_group, rootView) != null) {
            missingId = R.id.group_create_step_one_page_avatar_list;
            MaxWidthRecyclerView recyclerList = (MaxWidthRecyclerView) ViewFinder.findChildViewById(R.id.group_create_step_one_page_avatar_list, rootView);
            if (recyclerList != null) {
                missingId = R.id.group_create_step_one_page_img;
                if ((ImageView) ViewFinder.findChildViewById(R.id.group_create_step_one_page_img, rootView) != null) {
                    missingId = R.id.group_create_step_one_page_list;
                    ListView listView = (ListView) ViewFinder.findChildViewById(R.id.group_create_step_one_page_list, rootView);
                    if (listView != null) {
                        missingId = R.id.group_create_step_one_page_record;
                        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewFinder.findChildViewById(R.id.group_create_step_one_page_record, rootView);
                        if (refreshLayout != null) {
                            missingId = R.id.group_create_step_one_page_search;
                            EditText searchInput = (EditText) ViewFinder.findChildViewById(R.id.group_create_step_one_page_search, rootView);
                            if (searchInput != null) {
                                missingId = R.id.group_create_step_one_page_sidebar;
                                SideBar sideBar = (SideBar) ViewFinder.findChildViewById(R.id.group_create_step_one_page_sidebar, rootView);
                                if (sideBar != null) {
                                    missingId = R.id.group_create_step_one_page_text_dialog;
                                    TextView textDialog = (TextView) ViewFinder.findChildViewById(R.id.group_create_step_one_page_text_dialog, rootView);
                                    if (textDialog != null) {
                                        missingId = R.id.group_create_step_one_page_title_bar;
                                        CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.group_create_step_one_page_title_bar, rootView);
                                        if (titleBar != null) {
                                            LinearLayout rootLayout = (LinearLayout) rootView;
                                            // Wraps the found views in the binding that the rest
                                            // of the class reads, and uses the root as the content
                                            // view.
                                            binding = new ContactsFragmentBinding(rootLayout, recyclerList, listView, refreshLayout, searchInput, sideBar, textDialog, titleBar);
                                            setContentView(rootLayout);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. If the search input is missing, for example,
        // the message names the search input's resource id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows and the next-button state on return; this relies on initView having created
        // the adapter.
        groupListAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the shown rows for the mode instead of appending; a null result returns with no
     * redraw.
     */
    public void refreshToView(Object o) {
        if (o == null)
            return;
        RingLog.i("refreshToView====" + o);
        if (usedForForInit == USED_FOR_CREATE_GROUP) {
            Log.e("usedForForInit", " 显示创建群数据 ");
            List<BaseSortModel<GroupMemberEntity>> gmeSortList = SortHelper.toSortedModelList((ArrayList<GroupMemberEntity>) o,
                    existMap, new ContactSortMapping(2));
            binding.sideBar.setExistMap(existMap);
            staticListData.clear();
            staticListData.addAll(gmeSortList);
        } else if (usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS) {
            Log.e("usedForForInit", " 显示查看群成员数据 ");
            List<BaseSortModel<GroupMemberEntity>> gmeSortList = SortHelper.toSortedModelList((ArrayList<GroupMemberEntity>) o, existMap, GroupMemberEntity::getNickname);
            binding.sideBar.setExistMap(existMap);
            staticListData.clear();
            staticListData.addAll(gmeSortList);
        } else if (usedForForInit == USED_FOR_INVITE_MEMBERS) {
            Log.e("usedForForInit", " 显示邀请入群数据 ");
            userInviteMember(o, false);
        } else if (usedForForInit == USED_FOR_TRANSFER) {
            Log.e("usedForForInit", " 转让群 ");
            // This transfer branch gets the current user from the IM client manager and, like
            // addToView, appends without clearing staticListData.
            LUserInfo currentUser = MyApplication.getInstance().getIMClientManager().getCurrentUser();
            if (currentUser != null) {
                ArrayList<GroupMemberEntity> rawlist = (ArrayList<GroupMemberEntity>) o;
                if (!rawlist.isEmpty()) {
                    int index = -1;
                    for (int i = 0; i < rawlist.size(); i++) {
                        if (currentUser.getUser_uid().equals(rawlist.get(i).getUser_uid())) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        rawlist.remove(index);
                    }
                    List<BaseSortModel<GroupMemberEntity>> gmeSortList2 = SortHelper.toSortedModelList(rawlist, existMap, GroupMemberEntity::getNickname);
                    binding.sideBar.setExistMap(existMap);
                    staticListData.addAll(gmeSortList2);
                }
            }


        }
        groupListAdapter.setListData(staticListData);
        groupListAdapter.notifyDataSetChanged();
    }

    @Override
    public void setListener() {

    }


    /**
     * Standalone removal of the given comma-separated uids from groupId. On success it only closes
     * the dialog and, for a cached group, sends the avatar-cache broadcast; it changes no list,
     * count or result and finishes nothing.
     */
    public static void delGroupMember(String useridsylist, String groupId, Activity mActivity) {
        ParamMap paramMap = new ParamMap();
        paramMap.put("groupId", groupId);
        paramMap.put("userUids", useridsylist);

        HttpUtil.addPostRequest("api/group/deleteMember", paramMap, new DataCallBack<EmptyBean>() {

            @Override
            public void onErrors(String e, boolean isException) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingLog.i("删除群成员失败--" + e);
                RingToast.show(e);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onResponse(EmptyBean data) {
                RingLog.i("删除群成员成功onResponse--" + data);
                DialogProgressUtils.getInstance().dismissProgressDialog();

                Group g = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(groupId);

                if (g != null) {
                    BroadcastToolKits.resetGroupAvatarCache_SEND(mActivity, groupId);
                }
            }
        }, mActivity);

    }

    /**
     * Inner list adapter that reads the activity's mode, selection map and flags directly to draw
     * each row and handle taps.
     */
    public class GroupMemberListAdapter extends AListAdapter<BaseSortModel<GroupMemberEntity>> {
        /**
         * Cached group looked up once in the constructor; when it is null, role labels stay
         * hidden.
         */
        Group groupEntity;

        @Override
        public ArrayList<BaseSortModel<GroupMemberEntity>> createListData() {
            // Returns the activity's own staticListData object, so the base adapter starts from
            // the same list the activity fills.
            return staticListData;
        }

        @Override
        public void notifyDataSetChanged() {
            // Every redraw recounts the selection, which rebuilds showListData and enables or
            // disables the next button.
            super.notifyDataSetChanged();
            // 根据选中数量刷新确定按钮的可用状态
            refreshOkButton(GroupCreateStepOneActivity.this, GroupCreateStepOneActivity.this.getSelectedCount());
        }

        public GroupMemberListAdapter(Activity mActivity) {
            super(mActivity, R.layout.adapter_group_add_member);
            groupEntity = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(getGidForInit(GroupCreateStepOneActivity.this));
        }

        /**
         * Replaces the shown list; null becomes an empty list, and the rows are redrawn along with
         * the button state.
         */
        public void setData(ArrayList<BaseSortModel<GroupMemberEntity>> newSearchFriendList) {
            this.listData = newSearchFriendList == null ? new ArrayList<>() : newSearchFriendList;
            this.notifyDataSetChanged();

        }

        /**
         * Returns the first row whose upper-cased first letter starts with the section character,
         * or -1. For example, touching "B" passes 66 and stops at the first row filed under B.
         */
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                if (getListData().get(i) != null) {
                    if (getListData().get(i).getFirstLetter().toUpperCase().charAt(0) == section) {
                        return i;
                    }
                }
            }
            return -1;
        }

        public boolean checkOwnerCannotDelete(GroupMemberEntity gme) {
            return this.isGroupOwnerCanNotDeleteHimself(gme);
        }

        /**
         * Clears the selected flag on every row of the shown list only; showMapData is left as it
         * is.
         */
        private void deSelectedAll() {
            for (BaseSortModel<GroupMemberEntity> m : this.getListData()) {
                m.getBean().setSelected(false);
            }
        }

        /**
         * True only when the owner, in view or manage mode, is looking at their own row; that row
         * gets no checkbox and ignores taps.
         */
        private boolean isGroupOwnerCanNotDeleteHimself(GroupMemberEntity gme) {
            return usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS
                    && isGroupOwnerForInit && isMyself(gme);
        }

        private boolean isMyself(GroupMemberEntity gme) {
            return gme != null
                    && CurrentUserChecks.isMe(gme.getUser_uid());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupMemberEntity gme = null;
            BaseSortModel<GroupMemberEntity> smItem = null;

            boolean ifInitView = convertView == null;

            gme = this.listData.get(position).getBean();
            smItem = this.listData.get(position);

            // A view is inflated only when none is recycled, and ifInitView records this so
            // listeners are created once per inflated view.
            convertView = ifInitView ? this.layoutInflater
                    .inflate(this.itemResId, null) : convertView;

            ViewGroup contentLL = (ViewGroup) convertView.findViewById(R.id.groupchat_groupmember_list_item_contentLL);
            TextView nameView = (TextView) convertView
                    .findViewById(R.id.user_list_item_name_view);

            TextView noteNameView = (TextView) convertView
                    .findViewById(R.id.user_list_item_note_name_view);

            TextView statusSubLineView = (TextView) convertView
                    .findViewById(R.id.user_list_item_sub_view);

            ImageView contentCbBtn = (ImageView) convertView
                    .findViewById(R.id.groupchat_groupmember_list_item_selectCb);
            ImageView avatarHeadView = (ImageView) convertView
                    .findViewById(R.id.groupchat_groupmember_list_item_imageView);

            TextView ownerFlagView = (TextView) convertView
                    .findViewById(R.id.groupchat_groupmember_list_item_ownerFlagView);

            TextView myselfFlagView = (TextView) convertView
                    .findViewById(R.id.groupchat_groupmember_list_item_myselfFlagView);


            TextView titleLetterView = convertView.findViewById(R.id.title_letter);
            // Letter headers appear only in create and transfer modes, and only on rows whose sort
            // type is 2.
            if (usedForForInit == USED_FOR_INVITE_MEMBERS || usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS) {
                titleLetterView.setVisibility(View.GONE);
            } else {
                if (smItem.getType() == 2) {
                    titleLetterView.setVisibility(View.VISIBLE);
                    titleLetterView.setText(smItem.getFirstLetter());

                } else {
                    titleLetterView.setVisibility(View.GONE);
                }
            }


            if (isShowCheckBox(GroupCreateStepOneActivity.this)) {
                boolean ifOwnerCannotDelete = this.isGroupOwnerCanNotDeleteHimself(gme);
                if (ifOwnerCannotDelete) {
                    contentCbBtn.setVisibility(View.GONE);
                } else {
                    contentCbBtn.setVisibility(View.VISIBLE);
                }
            } else {
                contentCbBtn.setVisibility(View.GONE);
            }

            if (groupEntity != null) {
                // Role "0" and role "1" each get their own label and background; any other role
                // hides the label.
                if (TextUtils.equals(gme.getRole(), "0")) {
                    ownerFlagView.setText(getString(R.string.GroupMemberActivity9));
                    ownerFlagView.setVisibility(View.VISIBLE);
                    ownerFlagView.setBackgroundResource(R.drawable.bg_role1);
                } else if (TextUtils.equals(gme.getRole(), "1")) {
                    ownerFlagView.setText(getString(R.string.GroupMemberActivity10));
                    ownerFlagView.setVisibility(View.VISIBLE);
                    ownerFlagView.setBackgroundResource(R.drawable.bg_role2);
                } else ownerFlagView.setVisibility(View.GONE);
            } else {
                ownerFlagView.setVisibility(View.GONE);
            }

            myselfFlagView.setVisibility(isMyself(gme) ? View.VISIBLE : View.GONE);

            // Listeners are created only for newly inflated views and stored in tags. The casts
            // further down assume showCheckBox has not changed since the view was inflated.
            if (ifInitView) {
                if (isShowCheckBox(GroupCreateStepOneActivity.this)) {
                    ContentOnClickListener contentOnClickListener = new ContentOnClickListener();
                    contentLL.setOnClickListener(contentOnClickListener);
                    contentLL.setTag(contentOnClickListener);
                } else {
                    HeadIconOnClickListener headIconOnClickListener = new HeadIconOnClickListener();
                    contentLL.setOnClickListener(headIconOnClickListener);
                    contentLL.setTag(headIconOnClickListener);
                }


                HeadIconOnClickListener headIconOnClickListener = new HeadIconOnClickListener();
                avatarHeadView.setOnClickListener(headIconOnClickListener);
                avatarHeadView.setTag(R.id.tag_first, headIconOnClickListener);
            }
            // 优先显示群内昵称

            String nickName = gme.getNickname();
            String nickNameInGroup = gme.getNickname_ingroup();

            // The in-group nickname wins unless CommonUtils reports it empty.
            nameView.setText(CommonUtils.isStringEmpty(nickNameInGroup, true) ? nickName
                    : nickNameInGroup);
            bindSubLinesForMember(GroupCreateStepOneActivity.this, gme, noteNameView, statusSubLineView);

            // The check icon reflects membership in showMapData, not only the row's own selected
            // flag. Single selection never fills the map, so there the row's own flag is shown.
            BaseSortModel<GroupMemberEntity> new_gme = (BaseSortModel<GroupMemberEntity>) getShowMapData(GroupCreateStepOneActivity.this).get(gme.getUser_uid());
            if (new_gme != null) {
                GroupCreateStepOneActivity.updateMemberSelectIcon(contentCbBtn, new_gme.getBean().isSelected());
            } else {
                GroupCreateStepOneActivity.updateMemberSelectIcon(contentCbBtn, isSingleSelection(GroupCreateStepOneActivity.this) && gme.isSelected());
            }
            gme.getUserAvatarFileName();
            // The avatar is loaded by user uid; the file name read on the line above is not used.
            AvatarLoader.loadUserAvatar(avatarHeadView, gme.getUser_uid());
            // Rebinds the recycled listeners to this position's row, so a tap acts on the row
            // currently shown.
            if (isShowCheckBox(GroupCreateStepOneActivity.this)) {
                ((ContentOnClickListener) contentLL.getTag()).setContentData(smItem);
            } else {
                ((HeadIconOnClickListener) contentLL.getTag()).setContentData(gme);
            }

            ((HeadIconOnClickListener) avatarHeadView.getTag(R.id.tag_first)).setContentData(gme);

            return convertView;
        }

        /**
         * Row tap handler for checkbox modes, pointed at the current row by setContentData on
         * every bind.
         */
        public class ContentOnClickListener implements View.OnClickListener {

            private BaseSortModel<GroupMemberEntity> contentData = null;

            @Override
            public void onClick(View v) {
                if (contentData != null) {
                    if (checkOwnerCannotDelete(contentData.getBean())) {
                        return;
                    }
                    // Multi-select toggles the row's flag and adds or removes it in showMapData.
                    // Single selection clears every flag in the shown list and flags only this
                    // row.
                    if (!isSingleSelection(GroupCreateStepOneActivity.this)) {
                        contentData.getBean().setSelected(!contentData.getBean().isSelected());
                        if (adapter != null) {
                            if (contentData.getBean().isSelected()) {
                                getShowMapData(GroupCreateStepOneActivity.this).put(contentData.getBean().getUser_uid(), contentData);
                            } else {
                                getShowMapData(GroupCreateStepOneActivity.this).remove(contentData.getBean().getUser_uid());
                            }
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                        }
                    } else {
                        deSelectedAll();
                        contentData.getBean().setSelected(true);
                    }
                    // This redraw also recounts the selection and updates the next button.
                    GroupMemberListAdapter.this.notifyDataSetChanged();
                }
            }

            public void setContentData(BaseSortModel<GroupMemberEntity> contentData) {
                this.contentData = contentData;
            }
        }

        /**
         * Opens a friend query for the member, giving both the public id and the uid to
         * preferPublicId, with gidForInit as context; a missing uid ignores the tap.
         */
        public class HeadIconOnClickListener implements View.OnClickListener {

            private GroupMemberEntity contentData = null;

            @Override
            public void onClick(View v) {
                if (contentData != null && contentData.getUser_uid() != null) {
                    QueryFriendAsyc queryFriendAsyc = new QueryFriendAsyc(mActivity);
                    queryFriendAsyc.queryFriend(PublicIdUtils.preferPublicId(contentData.getPublicId(), contentData.getUser_uid()), true,
                            getGidForInit(GroupCreateStepOneActivity.this));
                }
            }


            public void setContentData(GroupMemberEntity contentData) {
                this.contentData = contentData;
            }
        }
    }

    /**
     * Shows the buddy remark as the name sub-line, falling back to the local chat id, and hides
     * the line when both are empty. Does nothing when either view is null.
     */
    private void bindMemberSubLines(GroupMemberEntity m, TextView nameSubLineView, TextView statusSubLineView) {
        if (nameSubLineView == null || statusSubLineView == null) {
            return;
        }
        String alias = m.getBuddyRemark();
        if (TextUtils.isEmpty(alias))
            alias = m.getLocalChatId();
        if (TextUtils.isEmpty(alias)) {
            nameSubLineView.setVisibility(android.view.View.GONE);

        } else {
            nameSubLineView.setVisibility(android.view.View.VISIBLE);
            nameSubLineView.setText(alias);

        }
        Integer liveStatus = m.getLocalLiveStatus();
        // Only a live status of exactly 1 shows the online string; null or any other value shows
        // the other status string.
        if (liveStatus != null && liveStatus == 1) {
            statusSubLineView.setText(R.string.general_online);
        } else {
            statusSubLineView.setText(R.string.user_online_status);
        }
        statusSubLineView.setVisibility(android.view.View.VISIBLE);
    }
}

/*
 * Runs one screen that lists people for a group and acts on a chosen subset, in one of four modes
 * read from the launching Intent: picking friends to create a group, viewing or (as owner)
 * removing members, inviting friends, or transferring ownership. initView wires the title bar,
 * search box, pull-to-refresh and index side bar, then loadData fills staticListData from the
 * local roster or from paged POST requests, sorting each page with SortHelper. Row taps set each
 * bean's selected flag and, outside single selection, mirror picks into showListData, which the
 * horizontal avatar strip displays; tapping an avatar there undoes the pick. A search keyword
 * swaps the row adapter onto searchListData filled by server searches, and clearing the box swaps
 * back and re-marks picks. The title-bar button then posts the create, remove, invite or transfer
 * request and finishes the screen.
 */
package com.belvodex.im.logic.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.ContactListBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selsatec.android.widget.HBaseActivity;
import com.selsatec.android.widget.AListAdapter;
import com.selsatec.android.widget.MaxWidthRecyclerView;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.dialog.CreateGroupNameDialog;
import com.selsatec.epc.common.util.CommonUtils;
import com.belvodex.im.IMClientManager;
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
import com.belvodex.im.http.logic.dto.GroupMemberEntity;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.chat_group.utils.GChatDataHelper;
import com.belvodex.im.network.http.async.QueryFriendAsyc;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.utils.BroadcastToolKits;
import com.belvodex.im.utils.DialogExplainUtils;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.IntentFactory;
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

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc: 选择群成员
 */
public class GroupAddMemberActivity extends HBaseActivity {

    /**
     * Mode values stored in usedForForInit; the mode branches in this class compare against these
     * four values, and create mode is the only one whose list comes from the local roster instead
     * of a server request.
     */
    public static final int USED_FOR_CREATE_GROUP = 0;

    /**
     * View mode for any member; the title-bar button and the check marks only appear when
     * isGroupOwnerForInit is true, in which case the button removes the checked members.
     */
    public static final int USED_FOR_VIEW_OR_MANAGER_MEMBERS = 1;

    /**
     * Invite mode loads its candidates from api/group/getBeInvitedFriends and hides the letter
     * index side bar.
     */
    public static final int USED_FOR_INVITE_MEMBERS = 2;

    /**
     * Transfer mode turns on singleSelection and drops the current user from each loaded page so
     * they are not offered as the new owner.
     */
    public static final int USED_FOR_TRANSFER = 3;

    /**
     * Avatar strip adapter built over showListData in initView; it is notified whenever a pick is
     * added or removed so the strip follows the selection.
     */
    GroupAddMemberAvatarAdapter adapter;

    /**
     * Row adapter for the ListView; its list data is staticListData while the search box is empty
     * and searchListData while a keyword is active.
     */
    private GroupMemberListAdapter groupListAdapter;
    private ListView groupListView;

    /**
     * 添加群的容器之layout.
     */
    private ViewGroup addGroupLL = null;


    /**
     * Full list for the current mode, grown page by page by addToView or refilled by
     * refreshToView; it is also the list restored when the search box is emptied.
     */
    private ArrayList<BaseSortModel<GroupMemberEntity>> staticListData = new ArrayList<>();

    /**
     * searchListData holds the server search results for the current keyword; showListData holds
     * the picked members in pick order, is shared with the avatar strip, and the row click
     * listener keeps at most one entry per user uid in it.
     */
    private ArrayList<BaseSortModel<GroupMemberEntity>> searchListData = new ArrayList<>();
    private ArrayList<BaseSortModel<GroupMemberEntity>> showListData = new ArrayList<>();
    /**
     * 本页面启动（被使用）时指定的用途参数之一。取值有USED_FOR_CREATE_GROUP、
     * USED_FOR_VIEW_OR_MANAGER_MEMBERS、USED_FOR_INVITE_MEMBERS、USED_FOR_TRANSFER。
     */
    private int usedForForInit = -1;

    /**
     * 当前操作的群id。
     */
    private String gidForInit = null;

    /**
     * 由来查看群成员的用户身份是否群主的标识.
     */
    private boolean isGroupOwnerForInit = false;
    /**
     * true表示列表项显示选择框.
     */
    private boolean showCheckBox = true;

    /**
     * true表示只允许单选（转让群主时）.
     */
    private boolean singleSelection = false;
    /**
     * Static pass-throughs that take the activity explicitly and expose its private state and
     * methods; the inner adapter, listeners and network callbacks below mostly reach the activity
     * through them.
     */
    public static boolean isSingleSelection(GroupAddMemberActivity activity) {
        return activity.singleSelection;
    }
    public static boolean isShowCheckBox(GroupAddMemberActivity activity) {
        return activity.showCheckBox;
    }

    public static ArrayList<BaseSortModel<GroupMemberEntity>> getShowListData(GroupAddMemberActivity activity) {
        return activity.showListData;
    }

    public static ArrayList<BaseSortModel<GroupMemberEntity>> getSearchListData(GroupAddMemberActivity activity) {
        return activity.searchListData;
    }

    /**
     * Recomputes the title-bar button label and enabled state from a selection count; the row
     * adapter calls it after each notifyDataSetChanged.
     */
    public static void updateOkButtonCount(GroupAddMemberActivity activity, int count) {
        activity.setOkButtonForSelected(count);
    }
    /**
     * pageIndex and searchpageIndex are 1-based page numbers for the unfiltered and the keyword
     * requests; isRefresh is true while a paging request is outstanding so a second pull gesture
     * does not start another one.
     */
    int pageIndex = 1;
    int searchpageIndex = 1;
    boolean isRefresh = false;
    /**
     * Shared across every sort: passed to SortHelper.toSortedModelList with each loaded page and
     * then handed to the side bar through setExistMap.
     */
    Map<String, Integer> existMap = new HashMap<>();

    /**
     * A negative add lowers the cached member count (used after removal) and a positive one raises
     * it (used after inviting).
     */
    public static void adjustGroupMemberCount(GroupAddMemberActivity activity, String gid, int add) {
        activity.updateCurrentGroupMemberGroupAfterSubmit(gid, add);
    }

    public static boolean isGroupOwner(GroupAddMemberActivity activity) {
        return activity.isGroupOwnerForInit;
    }

    public static void clearGroupOwner(GroupAddMemberActivity activity) {
        activity.isGroupOwnerForInit = false;
    }

    public static void createGroupWithName(GroupAddMemberActivity activity, String gName) {
        activity.SubmitCreateGroup(gName);
    }

    public static void reloadGroupMembers(GroupAddMemberActivity activity) {
        activity.getGroupMemberList();
    }

    public static GroupMemberEntity getSingleSelectedMember(GroupAddMemberActivity activity) {
        return activity.getSingleSelectedUser();
    }

    public static void reloadInvitedMembers(GroupAddMemberActivity activity) {
        activity.getInvitedGroupMemberList();
    }

    public static ArrayList<GroupMemberEntity> fetchSelectedItems(GroupAddMemberActivity activity) {
        return activity.getSelectedItems();
    }

    public static void searchGroupMembers(GroupAddMemberActivity activity, String key) {
        activity.searchGroupMemberList(key);
    }

    public static void searchInvitedMembers(GroupAddMemberActivity activity, String key) {
        activity.searchInvitedGroupMemberList(key);
    }

    public static ArrayList<BaseSortModel<GroupMemberEntity>> getStaticListData(GroupAddMemberActivity activity) {
        return activity.staticListData;
    }

    public static int getUsedForForInit(GroupAddMemberActivity activity) {
        return activity.usedForForInit;
    }

    public static GroupMemberListAdapter getGroupListAdapter(GroupAddMemberActivity activity) {
        return activity.groupListAdapter;
    }

    public static ListView getGroupListView(GroupAddMemberActivity activity) {
        return activity.groupListView;
    }

    public static String getGroupId(GroupAddMemberActivity activity) {
        return activity.gidForInit;
    }

    /**
     * Owner-only removal reached from onNextStepClicked in view/manage mode; it reads the selected
     * flags from the adapter's current list rather than from showListData.
     */
    private void delGroupMember() {

        StringBuffer stringBuffer = new StringBuffer();
        ArrayList<GroupMemberEntity> beRemovedMembers = new ArrayList<>();
        // Collects uids and entities in one pass so the success callback reports exactly the
        // members that were sent to the server.
        for (int i = 0; i < groupListAdapter.getListData().size(); i++) {
            GroupMemberEntity groupMemberEntity = groupListAdapter.getListData().get(i).bean;
            if (groupMemberEntity != null && groupMemberEntity.isSelected()) {
                stringBuffer.append(groupMemberEntity.getUser_uid() + ",");
                beRemovedMembers.add(groupMemberEntity);
            }
        }
        // Trims the trailing comma: picks a and b give the buffer "a,b," and substring "a,b". With
        // nothing selected the buffer is empty, substring(0, -1) throws, the catch leaves
        // substring null and the empty check below returns without sending a request.
        String substring = null;
        try {
            substring = stringBuffer.substring(0, stringBuffer.length() - 1);
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(substring)) {
            return;
        }
        AbstractMap<String, String> stringStringMap = new ParamMap();
        stringStringMap.put("groupId", gidForInit);
        stringStringMap.put("userUids", substring);

        // Progress is shown for the whole request; success and failure both dismiss it, and
        // failure only shows the server message and leaves the screen open with the selection
        // intact.
        HttpUtil.addPostRequest("api/group/deleteMember", stringStringMap, new DataCallBack<EmptyBean>() {
            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onResponse(EmptyBean response) {
                RingLog.i("删除群成员成功onResponse--" + response);
                DialogProgressUtils.getInstance().dismissProgressDialog();

                ArrayList<GroupMemberEntity>  removes=beRemovedMembers;
                if(removes==null){
                    removes = fetchSelectedItems(GroupAddMemberActivity.this);
                }

                getGroupListAdapter(GroupAddMemberActivity.this).getListData().removeAll(removes);
                getGroupListAdapter(GroupAddMemberActivity.this).notifyDataSetChanged();
                // Lowers the cached count by the number sent: a stored count of "10" with two
                // removed becomes "8", and the new value is placed in the screen's result.
                adjustGroupMemberCount(GroupAddMemberActivity.this, getGroupId(GroupAddMemberActivity.this), -removes.size());

                // The system message and the avatar reset need the group's name and id, so both
                // are skipped when groupsProvider has no cached entry for this group id.
                Group group = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(getGroupId(GroupAddMemberActivity.this));
                if (group != null) {

                    GChatDataHelper.addSystenInfo_removeMembersSucessForLocalUser(GroupAddMemberActivity.this,
                            removes,getGroupId(GroupAddMemberActivity.this), group.getGroupName());
                    BroadcastToolKits.resetGroupAvatarCache_SEND(GroupAddMemberActivity.this,getGroupId(GroupAddMemberActivity.this));

                }


                // Finishing here lets the caller read the "__currentGroupMemberCount__" extra that
                // adjustGroupMemberCount set as the result.
                finish();
            }

            @Override
            public void onErrors(String errorMsg, boolean isNetError) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingLog.i("删除群成员失败--" + errorMsg);
                RingToast.show(errorMsg);
            }
        }, mActivity);
    }

    /**
     * Fetches one page of 30 members for gidForInit at the current pageIndex; view/manage and
     * transfer modes use it for the first load, pull-to-refresh and load-more.
     */
    private void getGroupMemberList() {
        AbstractMap<String, String> stringStringMap = new ParamMap();
        stringStringMap.put("groupId", gidForInit);
        stringStringMap.put("pageIndex", pageIndex + "");
        stringStringMap.put("pageSize", "30");
        HttpUtil.addPostRequest("api/group/groupMember", stringStringMap, new DataCallBack<ArrayList<GroupMemberEntity>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(ArrayList<GroupMemberEntity> response) {
                isRefresh = false;
                finishRefresh();
                RingLog.i("获取群成员列表成功onResponse--" + response);

                // An empty page turns load-more off, so paging stops at the first empty page; a
                // non-empty page leaves it on for the next pageIndex increment.
                if (response != null && !response.isEmpty()) {
                    binding.refreshLayout.setEnableLoadMore(true);
                } else {
                    binding.refreshLayout.setEnableLoadMore(false);
                }

                // pageIndex 0 takes the replace path through refreshToView; any other value
                // appends the page through addToView.
                if (pageIndex == 0) {
                    refreshToView(response);
                } else {
                    addToView(response);
                }
                // Pull-to-refresh stays enabled only while nothing has been loaded, which leaves
                // the user a way to retry after an empty first load.
                if (getStaticListData(GroupAddMemberActivity.this) == null ||
                        getStaticListData(GroupAddMemberActivity.this).size() == 0) {
                    binding.refreshLayout.setEnableRefresh(true);
                } else {
                    binding.refreshLayout.setEnableRefresh(false);
                }

            }

            @Override
            public void onErrors(String errorMsg, boolean isNetError) {
                // Rolls back the increment made by onLoadMore so the same page is requested next
                // time, without going below 1: page 3 failing leaves 2, while page 1 failing drops
                // to 0 and is reset to 1.
                if (--pageIndex < 1) {
                    pageIndex = 1;
                }

                if (getStaticListData(GroupAddMemberActivity.this) == null ||
                        getStaticListData(GroupAddMemberActivity.this).size() == 0) {
                    binding.refreshLayout.setEnableRefresh(true);
                } else {
                    binding.refreshLayout.setEnableRefresh(false);
                }
                finishRefresh();
                isRefresh = false;
                RingLog.i("获取群成员列表失败--" + errorMsg);
                RingToast.show(errorMsg);
            }
        }, mActivity);
    }

    /**
     * Same paging contract as getGroupMemberList but against api/group/getBeInvitedFriends, which
     * supplies invite candidates; the refresh and load-more listeners also route create mode here.
     */
    private void getInvitedGroupMemberList() {
        AbstractMap<String, String> stringStringMap = new ParamMap();
        stringStringMap.put("groupId", gidForInit);
        stringStringMap.put("pageIndex", pageIndex + "");
        stringStringMap.put("pageSize", "30");
        HttpUtil.addPostRequest("api/group/getBeInvitedFriends", stringStringMap, new DataCallBack<ArrayList<GroupMemberEntity>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(ArrayList<GroupMemberEntity> response) {
                isRefresh = false;
                finishRefresh();
                RingLog.i("获取群成员列表成功onResponse--" + response);


                if (response != null && !response.isEmpty()) {
                    binding.refreshLayout.setEnableLoadMore(true);
                } else {
                    binding.refreshLayout.setEnableLoadMore(false);
                }

                // Same replace-or-append choice by pageIndex, and the same load-more and refresh
                // rules, as the member list above.
                if (pageIndex == 0) {
                    refreshToView(response);
                } else {
                    addToView(response);
                }
                if (getStaticListData(GroupAddMemberActivity.this) == null ||
                        getStaticListData(GroupAddMemberActivity.this).size() == 0) {
                    binding.refreshLayout.setEnableRefresh(true);
                } else {
                    binding.refreshLayout.setEnableRefresh(false);
                }

            }

            @Override
            public void onErrors(String errorMsg, boolean isNetError) {
                if (--pageIndex < 1) {
                    pageIndex = 1;
                }

                if (getStaticListData(GroupAddMemberActivity.this) == null ||
                        getStaticListData(GroupAddMemberActivity.this).size() == 0) {
                    binding.refreshLayout.setEnableRefresh(true);
                } else {
                    binding.refreshLayout.setEnableRefresh(false);
                }
                finishRefresh();
                isRefresh = false;
                RingLog.i("获取群成员列表失败--" + errorMsg);
                RingToast.show(errorMsg);
            }
        }, mActivity);
    }

    /**
     * The next-step button is not a direct child of the layout but sits inside the title bar's
     * right custom view, so every lookup goes through getRightCustomView().
     */
    private Button getNextStepBtn() {
        return (Button) binding.titleBar.getRightCustomView().findViewById(R.id.common_title_bar_next_step_btn);
    }

    /**
     * Restores the disabled, count-free label for the mode: remove for an owner managing members,
     * transfer for transfer mode, and the generic next label for the rest.
     */
    private void _resetOkButton() {
        Button okBtn = getNextStepBtn();
        okBtn.setEnabled(false);
        if (usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS && isGroupOwnerForInit) {
            //群成员管理（群主），显示【移除】按钮
            okBtn.setText(getString(R.string.GroupMemberActivity13));
        } else if (usedForForInit == USED_FOR_TRANSFER) {
            //转让群主
            okBtn.setText(getString(R.string.GroupMemberActivity14));
        } else {
            okBtn.setText(getString(R.string.forget_pwd_page_next_btn_string));
        }
    }

    /**
     * Disabling goes through _resetOkButton so the label also loses any "(n)" count suffix;
     * enabling only flips the enabled state and leaves the label to setOkButtonForSelected.
     */
    private void _setOkButtonEnable(boolean enable) {
        Button okBtn = getNextStepBtn();
        if (enable) {
            okBtn.setEnabled(true);
        } else {
            _resetOkButton();
        }
    }

    /**
     * 根据好友对象构造一个 {@link GroupMemberEntity}对象，并返回。
     *
     * @param roster 好友
     * @return 本地定义的群成员对象
     */
    private GroupMemberEntity constructFromRosterElement(Friend roster) {
        // Maps a roster friend to an unselected member of the current group, using the friend's
        // remark as nickname and the avatar URL as avatar file name; a null friend yields null,
        // which loadData skips.
        if (roster != null) {
            GroupMemberEntity entity = new GroupMemberEntity();
            entity.setG_id(gidForInit);
            entity.setUser_uid(roster.getUserUid());
            entity.setNickname(roster.getRemark());
            entity.setSelected(false);
            entity.setUserAvatarFileName(roster.getAvatarUrl());

            return entity;
        }

        return null;
    }


    /**
     * 获取已经选中的成员列表.
     */
    private ArrayList<GroupMemberEntity> getSelectedItems() {
        // The source depends on state: when showListData has entries their beans are returned in
        // pick order; otherwise the adapter's current list is scanned for selected beans, which is
        // how transfer mode's pick is found, since its single-selection clicks do not touch
        // showListData.
        ArrayList<GroupMemberEntity> result = new ArrayList<>();

        if (showListData != null && !showListData.isEmpty()) {
            for (BaseSortModel<GroupMemberEntity> f : showListData) {
                if (f != null && f.getBean() != null) {
                    result.add(f.getBean());
                }
            }

            return result;
        } else {
            // A missing adapter or list data yields an empty list rather than null, so callers can
            // test size() directly.
            if (groupListAdapter == null || groupListAdapter.getListData() == null) {
                return result;
            }
        }

        for (BaseSortModel<GroupMemberEntity> f : groupListAdapter.getListData()) {
            if (f != null && f.getBean() != null && f.getBean().isSelected()) {
                result.add(f.getBean());
            }
        }

        return result;
    }

    /**
     * 获取已经选中的选项里面的成员
     */
    private GroupMemberEntity getSingleSelectedUser() {
        // Returns the bean of the first row in the adapter's current list whose selected flag is
        // set, or null when none is; in transfer mode deSelectedAll keeps at most one row
        // selected.
        GroupMemberEntity result = null;
        for (BaseSortModel<GroupMemberEntity> f : groupListAdapter.getListData()) {
            if (f.getBean().isSelected()) {
                result = f.getBean();
                break;
            }
        }

        return result;
    }

    /**
     * 按关键字搜索群成员列表.
     */
    private void searchGroupMemberList(String search_key) {


        // Keyword search over group members, paged with searchpageIndex separately from pageIndex;
        // the keyword is sent in the "keyWorld" parameter, and a progress dialog, if one is
        // showing, is dismissed on success.
        AbstractMap<String, String> stringStringMap = new ParamMap();
        stringStringMap.put("groupId", gidForInit);
        stringStringMap.put("pageIndex", searchpageIndex + "");
        stringStringMap.put("pageSize", "30");
        stringStringMap.put("keyWorld", search_key);
        HttpUtil.addPostRequest("api/group/groupMember", stringStringMap, new DataCallBack<ArrayList<GroupMemberEntity>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(ArrayList<GroupMemberEntity> response) {
                isRefresh = false;
                finishRefresh();
                RingLog.i("获取群成员列表成功onResponse--" + response);
                DialogProgressUtils.getInstance().dismissProgressDialog();
                if (response != null && !response.isEmpty()) {
                    binding.refreshLayout.setEnableLoadMore(true);
                } else {
                    binding.refreshLayout.setEnableLoadMore(false);
                }

                List<BaseSortModel<GroupMemberEntity>> sortModels;
                // Search page 1 starts a new result set by clearing searchListData before adding
                // its sorted models; later pages append their sorted models to the existing
                // results.
                if (searchpageIndex == 1) {
                    getSearchListData(GroupAddMemberActivity.this).clear();
                    sortModels = SortHelper.toSortedModelList(response, existMap, GroupMemberEntity::getNickname);
                    binding.sideBar.setExistMap(existMap);
                    getSearchListData(GroupAddMemberActivity.this).addAll(sortModels);
                } else {
                    sortModels = SortHelper.toSortedModelList(response, existMap, GroupMemberEntity::getNickname);
                    binding.sideBar.setExistMap(existMap);
                    getSearchListData(GroupAddMemberActivity.this).addAll(sortModels);
                }
                // Pointing the adapter at searchListData replaces the unfiltered list on screen;
                // afterTextChanged points it back at staticListData when the box is cleared.
                getGroupListAdapter(GroupAddMemberActivity.this).setData(getSearchListData(GroupAddMemberActivity.this));
                // Pull-to-refresh is allowed only while the search result list is empty.
                if (getSearchListData(GroupAddMemberActivity.this) == null ||
                        getSearchListData(GroupAddMemberActivity.this).size() == 0) {
                    binding.refreshLayout.setEnableRefresh(true);
                } else {
                    binding.refreshLayout.setEnableRefresh(false);
                }

            }

            @Override
            public void onErrors(String errorMsg, boolean isNetError) {
                // Same rollback rule as the member list, applied to searchpageIndex: a failed page
                // 1 leaves it at 1.
                if (--searchpageIndex < 1) {
                    searchpageIndex = 1;
                }

                if (getSearchListData(GroupAddMemberActivity.this) == null ||
                        getSearchListData(GroupAddMemberActivity.this).size() == 0) {
                    binding.refreshLayout.setEnableRefresh(true);
                } else {
                    binding.refreshLayout.setEnableRefresh(false);
                }
                finishRefresh();
                isRefresh = false;
                RingLog.i("获取群成员列表失败--" + errorMsg);
                RingToast.show(errorMsg);
            }
        }, mActivity);

    }

    /**
     * Invite-mode counterpart of searchGroupMemberList with the same paging and list swap, sending
     * the keyword to api/group/getBeInvitedFriends; refresh, load-more and typing also route
     * create mode here.
     */
    private void searchInvitedGroupMemberList(String search_key) {


        AbstractMap<String, String> stringStringMap = new ParamMap();
        stringStringMap.put("groupId", gidForInit);
        stringStringMap.put("pageIndex", searchpageIndex + "");
        stringStringMap.put("pageSize", "30");
        stringStringMap.put("keyWorld", search_key);
        HttpUtil.addPostRequest("api/group/getBeInvitedFriends", stringStringMap, new DataCallBack<ArrayList<GroupMemberEntity>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(ArrayList<GroupMemberEntity> response) {
                isRefresh = false;
                finishRefresh();
                RingLog.i("获取群成员列表成功onResponse--" + response);
                DialogProgressUtils.getInstance().dismissProgressDialog();
                if (response != null && !response.isEmpty()) {
                    binding.refreshLayout.setEnableLoadMore(true);
                } else {
                    binding.refreshLayout.setEnableLoadMore(false);
                }

                List<BaseSortModel<GroupMemberEntity>> sortModels;
                if (searchpageIndex == 1) {
                    getSearchListData(GroupAddMemberActivity.this).clear();
                    sortModels = SortHelper.toSortedModelList(response, existMap, GroupMemberEntity::getNickname);
                    binding.sideBar.setExistMap(existMap);
                    getSearchListData(GroupAddMemberActivity.this).addAll(sortModels);
                } else {
                    sortModels = SortHelper.toSortedModelList(response, existMap, GroupMemberEntity::getNickname);
                    binding.sideBar.setExistMap(existMap);
                    getSearchListData(GroupAddMemberActivity.this).addAll(sortModels);
                }
                getGroupListAdapter(GroupAddMemberActivity.this).setData(getSearchListData(GroupAddMemberActivity.this));
                if (getSearchListData(GroupAddMemberActivity.this) == null ||
                        getSearchListData(GroupAddMemberActivity.this).size() == 0) {
                    binding.refreshLayout.setEnableRefresh(true);
                } else {
                    binding.refreshLayout.setEnableRefresh(false);

                }

            }

            @Override
            public void onErrors(String errorMsg, boolean isNetError) {
                if (--searchpageIndex < 1) {
                    searchpageIndex = 1;
                }

                if (getSearchListData(GroupAddMemberActivity.this) == null ||
                        getSearchListData(GroupAddMemberActivity.this).size() == 0) {
                    binding.refreshLayout.setEnableRefresh(true);
                } else {
                    binding.refreshLayout.setEnableRefresh(false);
                }
                finishRefresh();
                isRefresh = false;
                RingLog.i("获取群成员列表失败--" + errorMsg);
                RingToast.show(errorMsg);
            }
        }, mActivity);

    }

    /**
     * 选项被选中后，让下一步操作按钮的信息更新一下（比如显示出当前的选中人数）.
     *
     * @param count 当前被选中的选项个数
     */
    private void setOkButtonForSelected(int count) {
        // The count comes from getSelectedCount. Example: an owner managing members with 3 checked
        // sees the remove label followed by "(3)"; transfer and the other modes keep a fixed
        // label; a count of 0 disables the button and resets its label.
        Button okBtn = getNextStepBtn();

        if (count > 0) {
            _setOkButtonEnable(true);
            if (usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS && isGroupOwnerForInit) {
                //群成员管理（群主），显示【移除】按钮
                okBtn.setText(getString(R.string.GroupMemberActivity13) + "(" + count + ")");
            } else if (usedForForInit == USED_FOR_TRANSFER) {
                //转让群主
                okBtn.setText(getString(R.string.GroupMemberActivity14));
            } else {
                okBtn.setText(getString(R.string.forget_pwd_page_next_btn_string));
            }
        } else {
            _setOkButtonEnable(false);
        }
    }


    /**
     * Creates the group from the picked members plus the current user; when the network check
     * fails it shows a toast and sends nothing.
     */
    private void SubmitCreateGroup(String gName) {
        if (!android.support.v4.media.NetworkChecks.isNetworkAvailable()) {
            RingToast.show(getString(R.string.app_login_out));
            return;
        }

        // Reads showListData, which in create mode holds the picked friends because
        // multi-selection row clicks add each checked row there.
        ArrayList<BaseSortModel<GroupMemberEntity>> memberList = showListData;

        // Builds the JSON array by hand: picks a and b with current user c give
        // [{"userUid":"a"},{"userUid":"b"},{"userUid":"c"}]; each pick ends with a comma and the
        // current user's entry closes the list, so no trailing comma remains.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[");

        for (int i = 0; i < memberList.size(); i++) {
            GroupMemberEntity bean = memberList.get(i).bean;
            if (bean != null) {
                stringBuffer.append("{\"userUid\":\"" + bean.getUser_uid() + "\"},");
            }
        }
        stringBuffer.append("{\"userUid\":\"" + MyApplication.getInstance().getIMClientManager().getCurrentUserId() + "\"}");

        stringBuffer.append("]");
        RingLog.i("stringBuffer---" + stringBuffer.toString());

        ParamMap stringStringMap = new ParamMap();
        stringStringMap.put("gName", gName);

        stringStringMap.put("members", stringBuffer.toString());
        // On success the returned group is added to groupsProvider before the chat screen is
        // opened for it, and RESULT_OK tells the caller a group was created; on failure an
        // explanation dialog shows the server message.
        HttpUtil.addPostRequest("api/group/createGroupChat", stringStringMap, new DataCallBack<Group>() {
            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onResponse(Group group) {
                RingLog.i("创建群组成功onResponse--" + group);
                DialogProgressUtils.getInstance().dismissProgressDialog();
                MyApplication.getInstance().getIMClientManager().groupsProvider.addGroup(mActivity, group);
                WidgetUtils.showToast(getString(R.string.GroupMemberActivity12), WidgetUtils.ToastType.OK);
                Intent it = IntentFactory.createGroupChatIntent(GroupAddMemberActivity.this, group.getGId(), group.getGroupName());
                startActivity(it);
                GroupAddMemberActivity.this.setResult(RESULT_OK);
                GroupAddMemberActivity.this.finish();
            }

            @Override
            public void onErrors(String errorMsg, boolean isNetError) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingLog.i("创建群组失败--" + errorMsg);
                HashMap<String, String> map = DialogExplainUtils.getInstance()
                        .getMap(getString(R.string.GroupMemberActivity11),
                        errorMsg, null,getString(R.string.app_konw));
                DialogExplainUtils.getInstance().showCustomDialog(mActivity, map);
            }
        }, mActivity);
    }

    /**
     * 点击了导航栏（上）上的【返回】按钮，直接关闭本界面.
     */
    public void onBackClicked(View paramView) {
        mActivity.finish();
    }

    /**
     * 点击了导航栏（上）上的【下一步】（或【移除】）按钮，进入下一步（或移除）操作.
     */
    public void onNextStepClicked(View paramView) {
        // A disabled button means no valid pick exists, so taps on it do nothing.
        if (!getNextStepBtn().isEnabled()) {
            return;
        }

        // Dispatches by mode; in view mode a non-owner gets no action, since the owner check below
        // fails and initView also hides the button.
        if (usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS) {
            //群成员管理（群主），显示【移除】按钮
            if (isGroupOwnerForInit) {
                delGroupMember();
            }
        } else if (usedForForInit == USED_FOR_INVITE_MEMBERS) {
            //邀请群成员
            inviteGroupMember();
        } else if (usedForForInit == USED_FOR_TRANSFER) {
            //转让群主
            transferGroup();
        } else if (usedForForInit == USED_FOR_CREATE_GROUP) {//创建群组


            // Create mode needs at least one pick and then asks for a group name; the dialog
            // callback leads through createGroupWithName to SubmitCreateGroup. With no picks a
            // warning toast is shown instead.
            if (getSelectedItems().size() > 0) {

                CreateGroupNameDialog createGroupNameDialog = new CreateGroupNameDialog(new CreateGroupNameDialog.GNameListener() {
                    @Override
                    public void setGName(String gName) {
                        createGroupWithName(GroupAddMemberActivity.this, gName);
                    }
                });
                createGroupNameDialog.show(getSupportFragmentManager());
            } else {
                WidgetUtils.showToast(getString(R.string.GroupMemberActivity6), WidgetUtils.ToastType.WARN);
            }
        }
    }


    /**
     * Sorts invite candidates into staticListData: isPush true appends a loaded page, while false
     * clears the list first and rebinds the adapter to it.
     */
    private void userInviteMember(Object response, boolean isPush) {

        if (isPush) {
            List<BaseSortModel<GroupMemberEntity>> sortModels = SortHelper.toSortedModelList((ArrayList<GroupMemberEntity>) response, existMap, GroupMemberEntity::getNickname);
            binding.sideBar.setExistMap(existMap);
            staticListData.addAll(sortModels); //邀请好友入群的情况
        } else {
            List<BaseSortModel<GroupMemberEntity>> sortModels = SortHelper.toSortedModelList((ArrayList<GroupMemberEntity>) response, existMap, GroupMemberEntity::getNickname);
            binding.sideBar.setExistMap(existMap);
            staticListData.clear();
            staticListData.addAll(sortModels);
            groupListAdapter.setListData(staticListData);
        }
        groupListAdapter.notifyDataSetChanged();

    }




    /**
     * 邀请群成员.
     */
    private void inviteGroupMember() {
        // Recomputes the picks at send time; an empty pick list shows a warning and no request is
        // made.
        ArrayList<GroupMemberEntity> selectedItems = getSelectedItems();
        if (selectedItems == null || selectedItems.isEmpty()) {
            WidgetUtils.showToast(getString(R.string.GroupMemberActivity6), WidgetUtils.ToastType.WARN);
            return;
        }

        // Joins uids with commas, skipping null entries and empty uids: ["u1", "", "u3"] becomes
        // "u1,u3". If every pick is skipped the joined string is empty and the same warning toast
        // is shown.
        StringBuffer stringBuffer = new StringBuffer();
        for (GroupMemberEntity inviteMember : selectedItems) {
            if (inviteMember == null || TextUtils.isEmpty(inviteMember.getUser_uid())) {
                continue;
            }
            if (stringBuffer.length() > 0) {
                stringBuffer.append(",");
            }
            stringBuffer.append(inviteMember.getUser_uid());
        }

        String substring = stringBuffer.toString();
        if (TextUtils.isEmpty(substring)) {
            WidgetUtils.showToast(getString(R.string.GroupMemberActivity6), WidgetUtils.ToastType.WARN);
            return;
        }

        AbstractMap<String, String> stringStringMap = new ParamMap();
        stringStringMap.put("groupId", gidForInit);
        stringStringMap.put("membersList", substring);

        // Success raises the cached member count by the number of picks, asks for the group avatar
        // to be rebuilt when the group is cached, and closes the screen; failure only shows the
        // server message.
        HttpUtil.addPostRequest("api/group/groupMembersList", stringStringMap, new DataCallBack<EmptyBean>() {
            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onResponse(EmptyBean response) {
                RingLog.i("邀请群成员列表成功onResponse--" + response);
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingToast.show(getString(R.string.GroupMemberActivity8));
                adjustGroupMemberCount(GroupAddMemberActivity.this, gidForInit, selectedItems.size());
                Group group = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(getGroupId(GroupAddMemberActivity.this));
                if (group != null) {
                    BroadcastToolKits.resetGroupAvatarCache_SEND(GroupAddMemberActivity.this,getGroupId(GroupAddMemberActivity.this));

                }
                finish();
            }

            @Override
            public void onErrors(String errorMsg, boolean isNetError) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingLog.i("邀请群成员列表失败--" + errorMsg);
                RingToast.show(errorMsg);
            }
        }, mActivity);
    }

    /**
     * Checks both the single pick and the cached group before sending, so nothing is posted when
     * either is missing; newLordId carries the chosen member's uid.
     */
    private void transferGroup() {
        GroupMemberEntity transferTo = getSingleSelectedUser();
        Group ge = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(gidForInit);
        RingLog.i("【转让群主-DEBUG-A】gme=" + transferTo + ", ge=" + ge + ", GroupsProvider.sie=" +
                MyApplication.getInstance().getIMClientManager().groupsProvider.groupsMap.size());
        if (transferTo == null || ge == null) {
            return;
        }
        AbstractMap<String, String> stringStringMap = new ParamMap();
        stringStringMap.put("groupId", gidForInit);
        stringStringMap.put("newLordId", transferTo.getUser_uid());
        HttpUtil.addPostRequest("api/group/transferGroup", stringStringMap, new DataCallBack<EmptyBean>() {
            @Override
            public void onResponse(EmptyBean response) {
                RingLog.i("转让群成功onResponse--" + response);
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingToast.show(getString(R.string.GroupMemberActivity7));

                // The pick and the group are looked up again in the callback, and the local group
                // is updated only when both still resolve.
                GroupMemberEntity transferTo = getSingleSelectedMember(GroupAddMemberActivity.this);
                RingLog.i("【转让群主-DEBUG-D】transferTo=" + transferTo);
                if (transferTo != null) {
                    Group ge = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(getGroupId(GroupAddMemberActivity.this));
                    RingLog.i("【转让群主-DEBUG-E】ge=" + ge);
                    if (ge != null) {
                        ge.setOwnerUserUid(transferTo.getUser_uid());
                        String show_new_owner_nickname = transferTo.getNickname();
                        String show_new_owner_nickname_ingroup = transferTo.getNickname_ingroup();
                        // The new owner's display name prefers the in-group nickname and falls
                        // back to the plain nickname when that is empty.
                        ge.setGroupOwnerName(CommonUtils.isStringEmpty(show_new_owner_nickname_ingroup, true) ? show_new_owner_nickname : show_new_owner_nickname_ingroup);

                        // 群主已不是自己，清除群主标识
                        clearGroupOwner(GroupAddMemberActivity.this);

                        // Returns the updated Group in the "__updatedGroupInfo__" extra with
                        // RESULT_OK before finishing, so the caller can refresh its view of the
                        // owner.
                        Intent it = new Intent();
                        it.putExtra("__updatedGroupInfo__", ge);
                        GroupAddMemberActivity.this.setResult(RESULT_OK, it);
                        GroupAddMemberActivity.this.finish();

                        RingLog.i("【转让群主-DEBUG-F】activityFinish了！");
                    }
                }
            }

            @Override
            public void onErrors(String errorMsg, boolean isNetError) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingLog.i("转让群失败--" + errorMsg);
                RingToast.show(errorMsg);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

        }, mActivity);
    }

    /**
     * 更新本地缓存中的群成员数，并把新的成员数作为结果返回.
     */
    private void updateCurrentGroupMemberGroupAfterSubmit(String gid, int add) {
        // Adjusts the cached member count and returns it as the "__currentGroupMemberCount__"
        // result extra. The stored string goes through CommonUtils.getIntValue with 1 as its
        // second argument, then the sum is floored at 1: "5" with add -2 gives "3"; "2" with add
        // -4 gives -2, stored as "1". An uncached group is left alone and no result is set.
        Group group = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(gid);
        if (group != null) {
            int newCount = CommonUtils.getIntValue(group.getGroupMemberCount(), 1) + add;
            String memberCount = new StringBuilder("").append(newCount < 1 ? "1" : (Object) Integer.valueOf(newCount)).toString();
            group.setGroupMemberCount(memberCount);
            Intent it = new Intent();
            it.putExtra("__currentGroupMemberCount__", memberCount);
            setResult(RESULT_OK, it);
        }
    }

    /**
     * 本页面的布局UI文件.
     *
     * @return layout布局id
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_group_add_member;
    }

    /**
     * View holder built in onCreate; initView, initImmersionBar and the network callbacks read it
     * without null checks, so it has to be assigned before any of them runs.
     */
    ContactListBinding binding;

    /**
     * Mirrors getSelectedItems: the size of showListData when it has entries, otherwise the number
     * of selected beans in the adapter's current list. Example: transfer mode with one row picked
     * leaves showListData empty and returns 1.
     */
    public int getSelectedCount() {
        int count = 0;
        if (showListData.size() > 0) {
            return showListData.size();
        }

        for (BaseSortModel<GroupMemberEntity> f : groupListAdapter.getListData()) {
            if (f.getBean().isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Reads the mode, the group id and the owner flag, in that order, from the list returned by
     * IntentFactory.parseGroupMemberActivityIntent; the casts depend on exactly that order and
     * those types.
     */
    public void initDataFromIntent() {
        // 初始化：从intent中获得本界面的用途参数值
        ArrayList<Object> intentParas = IntentFactory.parseGroupMemberActivityIntent(this.getIntent());
        this.usedForForInit = (int) intentParas.get(0);
        this.gidForInit = (String) intentParas.get(1);
        this.isGroupOwnerForInit = (boolean) intentParas.get(2);

        RingLog.i("【群成员查看】Intent传进来的参数：usedForForInit=" + usedForForInit
                + ", gidForInit=" + gidForInit + ", isGroupOwnerForInit=" + isGroupOwnerForInit);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();

        // Adds only a bold style to the title bar's center text on top of the base setup.
        binding.titleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);
    }


    @Override
    public void initView() {
        // Intent values are read first because every later branch here, and the adapter's
        // cached-group lookup, depend on usedForForInit, gidForInit and isGroupOwnerForInit.
        initDataFromIntent();
        /** 设置导航栏（上）上按钮的监听器*/
        binding.titleBar.getLeftCustomView().setOnClickListener(view -> onBackClicked(view));
        getNextStepBtn().setOnClickListener(view -> onNextStepClicked(view));

        // Invite and manage lists show no letter index, matching the adapter hiding section
        // letters in those two modes.
        if (usedForForInit == USED_FOR_INVITE_MEMBERS || usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS) {//隐藏索引栏
            binding.sideBar.setVisibility(View.GONE);
        }

        // Pull-to-refresh starts disabled and the load callbacks enable it only when a load leaves
        // the list empty; create mode also turns off load-more because its whole list comes from
        // the roster.
        binding.refreshLayout.setEnableRefresh(false);
        if (usedForForInit == USED_FOR_CREATE_GROUP) {
            binding.refreshLayout.setEnableLoadMore(false);
        }
        binding.refreshLayout.setRefreshFooter(new VideoClassicsFooter(mActivity));

        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts from page 1 and clears the no-more-data state; with a keyword
                // it restarts the search at search page 1. Invite and create modes use the
                // invited-friends requests, the other modes the member requests. While a request
                // is outstanding the gesture is just closed.
                if (!isRefresh) {
                    isRefresh = true;
                    pageIndex = 1;
                    if (binding.refreshLayout != null) {
                        binding.refreshLayout.setNoMoreData(false);

                    }

                    if (TextUtils.isEmpty(searchView.getText().toString().trim())) {

                        if (getUsedForForInit(GroupAddMemberActivity.this) == USED_FOR_INVITE_MEMBERS || getUsedForForInit(GroupAddMemberActivity.this) == USED_FOR_CREATE_GROUP) {
                            reloadInvitedMembers(GroupAddMemberActivity.this);
                        } else {
                            reloadGroupMembers(GroupAddMemberActivity.this);
                        }
                    } else {
                        searchpageIndex = 1;
                        if (getUsedForForInit(GroupAddMemberActivity.this) == USED_FOR_INVITE_MEMBERS || getUsedForForInit(GroupAddMemberActivity.this) == USED_FOR_CREATE_GROUP) {
                            searchInvitedMembers(GroupAddMemberActivity.this, searchView.getText().toString().trim());
                        } else {
                            searchGroupMembers(GroupAddMemberActivity.this, searchView.getText().toString().trim());
                        }

                    }

                } else {
                    binding.refreshLayout.finishRefresh();
                }
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more advances pageIndex or searchpageIndex, depending on whether the
                // trimmed search text is empty, then fetches that page; the failure callbacks undo
                // the increment.
                if (!isRefresh) {
                    isRefresh = true;
                    if (TextUtils.isEmpty(searchView.getText().toString().trim())) {
                        pageIndex++;

                        if (getUsedForForInit(GroupAddMemberActivity.this) == USED_FOR_INVITE_MEMBERS || getUsedForForInit(GroupAddMemberActivity.this) == USED_FOR_CREATE_GROUP) {
                            reloadInvitedMembers(GroupAddMemberActivity.this);
                        } else {
                            reloadGroupMembers(GroupAddMemberActivity.this);
                        }
                    } else {
                        searchpageIndex++;
                        if (getUsedForForInit(GroupAddMemberActivity.this) == USED_FOR_INVITE_MEMBERS || getUsedForForInit(GroupAddMemberActivity.this) == USED_FOR_CREATE_GROUP) {
                            searchInvitedMembers(GroupAddMemberActivity.this, searchView.getText().toString().trim());
                        } else {
                            searchGroupMembers(GroupAddMemberActivity.this, searchView.getText().toString().trim());
                        }
                    }
                } else {
                    binding.refreshLayout.finishLoadMore();
                }
            }
        });

        addGroupLL = binding.container;

        // The button starts disabled, showing its mode label, until the first pick.
        _setOkButtonEnable(false);


        searchView = binding.searchInput;
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit restarts the search from page 1 with an empty result list and redraws
                // the rows.
                if (getStaticListData(GroupAddMemberActivity.this) == null) return;
                searchpageIndex = 1;
                getSearchListData(GroupAddMemberActivity.this).clear();
                getGroupListAdapter(GroupAddMemberActivity.this).notifyDataSetChanged();

                String keyword = searchView.getText().toString();
                // An empty box returns to the full list. Picks made while searching live in
                // showListData, so they are copied back onto staticListData beans with the same
                // uid before the swap; 30 rows and 2 picks mean 60 comparisons.
                if (TextUtils.isEmpty(keyword)) {
                    for (int i = 0; i < getStaticListData(GroupAddMemberActivity.this).size(); i++) {
                        for (int j = 0; j < getShowListData(GroupAddMemberActivity.this).size(); j++) {
                            if (TextUtils.equals(getShowListData(GroupAddMemberActivity.this).get(j).getBean().getUser_uid(),
                                    getStaticListData(GroupAddMemberActivity.this).get(i).getBean().getUser_uid())) {
                                getStaticListData(GroupAddMemberActivity.this).get(i).getBean().setSelected(true);
                            }
                        }
                    }
                    getGroupListAdapter(GroupAddMemberActivity.this).setData(getStaticListData(GroupAddMemberActivity.this));

                } else {
                    // A non-empty keyword sends a server search on every edit, routed by mode the
                    // same way as the refresh listener.
                    if (getUsedForForInit(GroupAddMemberActivity.this) == USED_FOR_INVITE_MEMBERS || getUsedForForInit(GroupAddMemberActivity.this) == USED_FOR_CREATE_GROUP) {
                        searchInvitedMembers(GroupAddMemberActivity.this, keyword);
                    } else {
                        searchGroupMembers(GroupAddMemberActivity.this, keyword);
                    }

                }
            }
        });

        /** 初始化用户列表*/
        groupListView = binding.listView;
        if (staticListData == null) {
            staticListData = new ArrayList<>();
        }
        // Built after initDataFromIntent because the adapter looks up the cached group for
        // gidForInit when it is constructed.
        groupListAdapter = new GroupMemberListAdapter(this);
        groupListView.setAdapter(groupListAdapter);

        binding.sideBar.setTextView(binding.emptyText);
        //设置右侧触摸监听
        binding.sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = getGroupListAdapter(GroupAddMemberActivity.this).getPositionForSection(s.charAt(0));
                // getPositionForSection returns -1 when no row starts with the touched letter, and
                // then the list does not scroll.
                if (position != -1) {
                    getGroupListView(GroupAddMemberActivity.this).smoothScrollToPosition(position);
                }
            }
        });
        //更新界面UI
        if (usedForForInit == USED_FOR_CREATE_GROUP) {
            //群创建
            binding.titleBar.getCenterTextView().setText(getString(R.string.group_add_members_title_bar));
            showCheckBox = true;
        } else if (usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS) {
            // Non-owners only browse: the button is hidden and no check marks are shown, so a row
            // tap opens the member's profile instead of toggling a pick.
            if (!isGroupOwnerForInit) {
                //当不是群主时不显示【移除】按钮、导航栏标题也要做相应改变
                getNextStepBtn().setVisibility(View.GONE);
                binding.titleBar.getCenterTextView().setText(getString(R.string.GroupMemberActivity2));
                showCheckBox = false;
            } else {
                //仅群主时才显示【移除】按钮
                getNextStepBtn().setVisibility(View.VISIBLE);
                binding.titleBar.getCenterTextView().setText(getString(R.string.GroupMemberActivity3));
                showCheckBox = true;
            }
        } else if (usedForForInit == USED_FOR_INVITE_MEMBERS) {
            getNextStepBtn().setVisibility(View.VISIBLE);
            binding.titleBar.getCenterTextView().setText(getString(R.string.GroupMemberActivity4));
        } else if (usedForForInit == USED_FOR_TRANSFER) {
            binding.titleBar.getCenterTextView().setText(getString(R.string.GroupMemberActivity5));
            getNextStepBtn().setVisibility(View.VISIBLE);
            getNextStepBtn().setText(getString(R.string.GroupMemberActivity14));

            // Transfer mode allows a single pick; a row click then clears every other pick instead
            // of toggling.
            singleSelection = true;
            showCheckBox = true;
        }
        // The avatar strip is a horizontal list over showListData, the same instance the row click
        // listener edits.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerView.addItemDecoration(new HorizontalDividerDecoration(this));
        adapter = new GroupAddMemberAvatarAdapter(showListData);

        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Taps at positions outside showListData are ignored.
                if (position < 0 || position >= getShowListData(GroupAddMemberActivity.this).size())
                    return;

                BaseSortModel employee = getShowListData(GroupAddMemberActivity.this).get(position);
                if (employee != null && employee.getBean() != null) {
                    //更新item选择状态
                    ((GroupMemberEntity) employee.getBean()).setSelected(false);
                    // Unpicks the tapped member and removes every entry with its uid, walking
                    // backward so a removal does not shift indices still to be visited; both
                    // adapters are then notified and the button count refreshed.
                    for (int i = getShowListData(GroupAddMemberActivity.this).size() - 1; i >= 0; i--) {
                        BaseSortModel e = getShowListData(GroupAddMemberActivity.this).get(i);
                        if (e != null && e.getBean() != null && TextUtils.equals(((GroupMemberEntity) e.getBean()).getUser_uid(), ((GroupMemberEntity) employee.getBean()).getUser_uid())) {
                            getShowListData(GroupAddMemberActivity.this).remove(i);
                        }
                    }
                    GroupAddMemberActivity.this.adapter.notifyDataSetChanged();
                    if (getGroupListAdapter(GroupAddMemberActivity.this) != null) {
                        getGroupListAdapter(GroupAddMemberActivity.this).notifyDataSetChanged();
                    }

                    updateOkButtonCount(GroupAddMemberActivity.this, getSelectedCount());
                }

            }
        });
        // Data is loaded last, once the adapters and listeners exist to receive it.
        loadData();
    }

    /**
     * 按本界面的用途加载列表数据：创建群时取本地好友列表，其它情况从服务端获取.
     */
    private void loadData() {
        // Create mode builds its list locally from rosterProvider's friends and shows it at once;
        // the other modes start the first server page.
        if (usedForForInit == USED_FOR_CREATE_GROUP) {
            ArrayList<GroupMemberEntity> members = new ArrayList<>();
            ArrayList<Friend> rosterList = MyApplication.getInstance().getIMClientManager().rosterProvider.getRosterList();
            if (rosterList != null && rosterList.size() > 0) {
                for (Friend friend : rosterList) {
                    GroupMemberEntity entity = constructFromRosterElement(friend);
                    if (entity != null) {
                        members.add(entity);
                    }
                }
            }
            Log.e("usedForForInit", " loaddata ");
            refreshToView(members);
        } else if (usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS) {
            Log.e("usedForForInit", " 准备查看群成员数据00 ");
            getGroupMemberList();
        } else if (usedForForInit == USED_FOR_INVITE_MEMBERS) {
            getInvitedGroupMemberList();
        } else if (usedForForInit == USED_FOR_TRANSFER) {
            getGroupMemberList();
        }
    }

    /**
     * Appends a loaded page to staticListData, sorted according to the mode, then rebinds and
     * redraws the adapter; a null response is ignored.
     */
    public void addToView(Object response) {
        if (response == null) {
            return;
        }
        RingLog.i("refreshToView====" + response);

        if (usedForForInit == USED_FOR_CREATE_GROUP) {//新建群聊
            List<BaseSortModel<GroupMemberEntity>> sortModels = SortHelper.toSortedModelList((ArrayList<GroupMemberEntity>) response, existMap, GroupMemberEntity::getNickname);
            binding.sideBar.setExistMap(existMap);
            staticListData.addAll(sortModels);
        } else if (usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS) {//管理群成员
            // Manage mode sorts its pages with PinyinComparator(1) instead of by nickname.
            List<BaseSortModel<GroupMemberEntity>> sortModels = SortHelper.toSortedModelList((ArrayList<GroupMemberEntity>) response, existMap, new PinyinComparator(1));
            binding.sideBar.setExistMap(existMap);
            staticListData.addAll(sortModels);
        } else if (usedForForInit == USED_FOR_INVITE_MEMBERS) {//邀请好友入群
            userInviteMember(response, true);
        } else if (usedForForInit == USED_FOR_TRANSFER) {

            //列表中去除自己
            LUserInfo currentUserInfo = android.support.v4.media.CurrentUser.getUserInfo();
            if (currentUserInfo != null) {
                ArrayList<GroupMemberEntity> onData = ((ArrayList<GroupMemberEntity>) response);
                int removePosition = -1;
                if (onData.size() > 0) {
                    for (int i = 0; i < onData.size(); i++) {
                        if (currentUserInfo.getUser_uid().equals(onData.get(i).getUser_uid())) {
                            removePosition = i;
                            break;
                        }
                    }
                    if (removePosition != -1) {
                        onData.remove(removePosition);
                    }

                    List<BaseSortModel<GroupMemberEntity>> sortModels = SortHelper.toSortedModelList(onData, existMap, GroupMemberEntity::getNickname);
                    binding.sideBar.setExistMap(existMap);
                    staticListData.addAll(sortModels);

                }
            }

        }

        groupListAdapter.setListData(staticListData);

        groupListAdapter.notifyDataSetChanged();
    }

    /**
     * Ends both the refresh and the load-more animations, whichever one is running.
     */
    public void finishRefresh() {
        if (binding.refreshLayout != null) {
            binding.refreshLayout.finishRefresh();
            binding.refreshLayout.finishLoadMore();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Inflates the layout and checks each required child in turn; missingId is set to each id
        // before it is looked up, so a missing view throws with that view's resource name. When
        // all are found, binding is built from them and the root becomes the content view.
        View rootView = getLayoutInflater().inflate(R.layout.activity_group_add_member, null, false);
        // 依次查找布局中必需的子View，缺少任何一个时抛出异常
        int missingId = R.id.group_add_member_page_add_group;
        LinearLayout container = (LinearLayout) ViewFinder.findChildViewById(R.id.group_add_member_page_add_group, rootView);
        if (container != null) {
            missingId = R.id.group_add_member_page_avatar_list;
            MaxWidthRecyclerView recyclerView = (MaxWidthRecyclerView) ViewFinder.findChildViewById(R.id.group_add_member_page_avatar_list, rootView);
            if (recyclerView != null) {
                missingId = R.id.group_add_member_page_img;
                if ((ImageView) ViewFinder.findChildViewById(R.id.group_add_member_page_img, rootView) != null) {
                    missingId = R.id.group_add_member_page_list;
                    ListView listView = (ListView) ViewFinder.findChildViewById(R.id.group_add_member_page_list, rootView);
                    if (listView != null) {
                        missingId = R.id.group_add_member_page_record;
                        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewFinder.findChildViewById(R.id.group_add_member_page_record, rootView);
                        if (refreshLayout != null) {
                            missingId = R.id.group_add_member_page_search;
                            EditText searchInput = (EditText) ViewFinder.findChildViewById(R.id.group_add_member_page_search, rootView);
                            if (searchInput != null) {
                                missingId = R.id.group_add_member_page_sidebar;
                                SideBar sideBar = (SideBar) ViewFinder.findChildViewById(R.id.group_add_member_page_sidebar, rootView);
                                if (sideBar != null) {
                                    missingId = R.id.group_add_member_page_text_dialog;
                                    TextView emptyText = (TextView) ViewFinder.findChildViewById(R.id.group_add_member_page_text_dialog, rootView);
                                    if (emptyText != null) {
                                        missingId = R.id.group_add_member_page_title_bar;
                                        CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.group_add_member_page_title_bar, rootView);
                                        if (titleBar != null) {
                                            // The root is cast to LinearLayout, so the layout's
                                            // root element has to be one.
                                            LinearLayout root = (LinearLayout) rootView;
                                            binding = new ContactListBinding(root, container, recyclerView, listView, refreshLayout,
                                                    searchInput, sideBar, emptyText, titleBar);
                                            setContentView(root);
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
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows and, through the adapter's notifyDataSetChanged override, re-syncs the
        // button with the current selection when the screen comes back.
        groupListAdapter.notifyDataSetChanged();


    }

    /**
     * 用新获取的数据重新填充列表.
     */
    public void refreshToView(Object response) {
        // Fills staticListData afresh with the sorted response in create and manage modes; invite
        // mode goes through userInviteMember with isPush false. A null response is ignored.
        if (response == null) {
            return;
        }
        RingLog.i("refreshToView====" + response);

        if (usedForForInit == USED_FOR_CREATE_GROUP) {//新建群聊
            Log.e("usedForForInit", " 显示创建群数据 ");
            List<BaseSortModel<GroupMemberEntity>> sortModels = SortHelper.toSortedModelList((ArrayList<GroupMemberEntity>) response, existMap, GroupMemberEntity::getNickname);
            binding.sideBar.setExistMap(existMap);

            staticListData.clear();
            staticListData.addAll(sortModels);
        } else if (usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS) {//管理群成员
            Log.e("usedForForInit", " 显示查看群成员数据 ");
            List<BaseSortModel<GroupMemberEntity>> sortModels = SortHelper.toSortedModelList((ArrayList<GroupMemberEntity>) response, existMap, GroupMemberEntity::getNickname);
            binding.sideBar.setExistMap(existMap);

            staticListData.clear();
            staticListData.addAll(sortModels);
        } else if (usedForForInit == USED_FOR_INVITE_MEMBERS) {//邀请好友入群
            Log.e("usedForForInit", " 显示邀请入群数据 ");
            userInviteMember(response, false);
        } else if (usedForForInit == USED_FOR_TRANSFER) {//转让群主
            Log.e("usedForForInit", " 转让群 ");

            // Same self-removal as in addToView, here taking the current user from
            // IMClientManager.getCurrentUser before the page is sorted and added.
            LUserInfo currentUserInfo = IMClientManager.getCurrentUser();
            if (currentUserInfo != null) {
                ArrayList<GroupMemberEntity> onData = ((ArrayList<GroupMemberEntity>) response);
                int removePosition = -1;
                if (onData.size() > 0) {
                    for (int i = 0; i < onData.size(); i++) {
                        if (currentUserInfo.getUser_uid().equals(onData.get(i).getUser_uid())) {
                            removePosition = i;
                            break;
                        }
                    }
                    if (removePosition != -1) {
                        onData.remove(removePosition);
                    }

                    List<BaseSortModel<GroupMemberEntity>> sortModels = SortHelper.toSortedModelList(onData, existMap, GroupMemberEntity::getNickname);
                    binding.sideBar.setExistMap(existMap);


                    staticListData.addAll(sortModels);
                }
            }
        }

        groupListAdapter.setListData(staticListData);

        groupListAdapter.notifyDataSetChanged();
    }

    @Override
    public void setListener() {
    }

    EditText searchView;

    /**
     * Row adapter that shows section letters, check marks, role badges and a self marker;
     * depending on showCheckBox a row either toggles a pick or opens the member's profile.
     */
    public class GroupMemberListAdapter extends AListAdapter<BaseSortModel<GroupMemberEntity>> {
        /**
         * 群信息
         */
        Group ge = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(getGroupId(GroupAddMemberActivity.this));


        public GroupMemberListAdapter(Activity context) {
            super(context, R.layout.adapter_group_add_member);

        }

        @Override
        public ArrayList<BaseSortModel<GroupMemberEntity>> createListData() {
            // Supplies the activity's staticListData as the adapter's list data.
            return getStaticListData(GroupAddMemberActivity.this);
        }

        /**
         * 根据首字母找到在list适配器数据中的位置
         */
        public int getPositionForSection(int paramInt) {
            // Linear scan of the current list for the first row whose first letter, upper-cased,
            // has the given character code; returns -1 when none matches.
            for (int i = 0; i < this.getCount(); i++) {
                if ((this.getListData().get(i) != null) && (this.getListData().get(i).getFirstLetter().toUpperCase().charAt(0) == paramInt)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {

            // True when a new row view has to be inflated; only then are click listeners created
            // and stored in view tags, while reused rows just get fresh data set on the stored
            // listeners.
            boolean convertView = paramView == null ? true : false;
            // 获得此行对应的数据Bean对象
            GroupMemberEntity member = this.getListData().get(paramInt).bean;
            BaseSortModel friend = this.getListData().get(paramInt);

            View itemView;

            if (convertView) {
                itemView = this.layoutInflater.inflate(itemResId, null);
            } else {
                itemView = paramView;
            }

            View contentLL = (ViewGroup) itemView.findViewById(R.id.groupchat_groupmember_list_item_contentLL);
            TextView nameView = (TextView) itemView.findViewById(R.id.user_list_item_name_view);
            ImageView selectView = (ImageView) itemView.findViewById(R.id.groupchat_groupmember_list_item_selectCb);
            ImageView headIcon = (ImageView) itemView.findViewById(R.id.groupchat_groupmember_list_item_imageView);
            TextView ownerFlagView = (TextView) itemView.findViewById(R.id.groupchat_groupmember_list_item_ownerFlagView);
            TextView myselfFlagView = (TextView) itemView.findViewById(R.id.groupchat_groupmember_list_item_myselfFlagView);
            TextView title_letter = (TextView) itemView.findViewById(R.id.title_letter);

            // Section letters appear only outside invite and manage modes, and only on rows whose
            // sort model type is 2.
            if(usedForForInit == USED_FOR_INVITE_MEMBERS || usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS){
                title_letter.setVisibility(View.GONE);
            }else {
                if (friend.getType() == 2) {
                    title_letter.setVisibility(View.VISIBLE);
                    title_letter.setText(friend.getFirstLetter());
                } else {
                    title_letter.setVisibility(View.GONE);
                }
            }
            // The owner's own row in manage mode gets no check mark because the owner cannot
            // remove themself.
            if (isShowCheckBox(GroupAddMemberActivity.this)) {
                if (isGroupOwnerCanNotDeleteHimself(member)) {
                    selectView.setVisibility(View.GONE);
                } else {
                    selectView.setVisibility(View.VISIBLE);
                }
            } else {
                selectView.setVisibility(View.GONE);
            }

            // Role badges need the cached group: role "0" and role "1" get their own badge text
            // and background, any other role no badge.
            if (ge != null) {
                if (TextUtils.equals(member.getRole(), "0")) {
                    ownerFlagView.setText(getString(R.string.GroupMemberActivity9));
                    ownerFlagView.setVisibility(View.VISIBLE);
                    ownerFlagView.setBackgroundResource(R.drawable.bg_role1);
                } else if (TextUtils.equals(member.getRole(), "1")) {
                    ownerFlagView.setText(getString(R.string.GroupMemberActivity10));
                    ownerFlagView.setVisibility(View.VISIBLE);
                    ownerFlagView.setBackgroundResource(R.drawable.bg_role2);
                } else {
                    ownerFlagView.setVisibility(View.GONE);
                }
            } else {
                ownerFlagView.setVisibility(View.GONE);
            }
            myselfFlagView.setVisibility(isMyself(member) ? View.VISIBLE : View.GONE);

            // With check marks the row body toggles a pick; without them it opens the profile like
            // the head icon. The listener type chosen here is what the casts further down expect
            // to read back from the tag.
            if (convertView) {
                if (isShowCheckBox(GroupAddMemberActivity.this)) {
                    ContentOnClickListener contentOnClickListener = new ContentOnClickListener();
                    contentLL.setOnClickListener(contentOnClickListener);
                    contentLL.setTag(contentOnClickListener);
                } else {
                    HeadIconOnClickListener contentOnClickListener = new HeadIconOnClickListener();
                    contentLL.setOnClickListener(contentOnClickListener);
                    contentLL.setTag(contentOnClickListener);
                }

                HeadIconOnClickListener headIconOnClickListener = new HeadIconOnClickListener();
                headIcon.setOnClickListener(headIconOnClickListener);
                headIcon.setTag(R.id.tag_first, headIconOnClickListener);
            }

            final String nickname = member.getNickname();
            final String nicknameInGroup = member.getNickname_ingroup();
            // Shows the in-group nickname first and falls back to the plain nickname when that is
            // empty.
            nameView.setText(CommonUtils.isStringEmpty(nicknameInGroup, true) ? nickname : nicknameInGroup);//先显示群昵称

            GroupCreateStepOneActivity.updateMemberSelectIcon(selectView, member.isSelected());
            AvatarLoader.loadUserAvatar(headIcon, member.getUser_uid());

            if (isShowCheckBox(GroupAddMemberActivity.this)) {
                ContentOnClickListener contentOnClickListener = (ContentOnClickListener) contentLL.getTag();
                contentOnClickListener.setContentData(friend);
            } else {
                HeadIconOnClickListener contentOnClickListener = (HeadIconOnClickListener) contentLL.getTag();
                contentOnClickListener.setContentData(member);
            }
            HeadIconOnClickListener oc = (HeadIconOnClickListener) headIcon.getTag(R.id.tag_first);
            oc.setContentData(member);

            return itemView;
        }

        @Override
        public void notifyDataSetChanged() {
            // Each call also recounts the picks and updates the title-bar button, so callers only
            // need to notify after changing the selection or the list.
            super.notifyDataSetChanged();

            updateOkButtonCount(GroupAddMemberActivity.this, getSelectedCount());
        }

        /**
         * Swaps which list the adapter shows, static or search, and redraws; a null argument
         * becomes an empty list.
         */
        public void setData(ArrayList<BaseSortModel<GroupMemberEntity>> items) {
            if (items == null) {
                items = new ArrayList<BaseSortModel<GroupMemberEntity>>();
            }
            this.listData = items;
            notifyDataSetChanged();
        }

        /**
         * 全部去选中.
         */
        private void deSelectedAll() {
            // Clears every pick in the current list; single selection calls it before setting the
            // new pick.
            for (BaseSortModel<GroupMemberEntity> f : this.getListData()) {
                f.getBean().setSelected(false);
            }
        }

        /**
         * @param member
         * @return true表示此成员是当前群的群主，且此成员就是自己
         */
        private boolean isGroupOwnerCanNotDeleteHimself(GroupMemberEntity member) {
            // True only in manage mode, for an owner, on the owner's own row; such rows get no
            // check mark and ignore taps.
            return usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS
                    && isGroupOwner(GroupAddMemberActivity.this)
                    && isMyself(member);
        }

        /**
         * 本方法判断用户是否为自己
         */
        private boolean isMyself(GroupMemberEntity member) {
            return member != null && androidx.recyclerview.widget.CurrentUserChecks.isMe(member.getUser_uid());
        }

        //内容点击事件

        public class ContentOnClickListener implements View.OnClickListener {
            private BaseSortModel<GroupMemberEntity> contentData = null;

            public void setContentData(BaseSortModel<GroupMemberEntity> data) {
                this.contentData = data;
            }

            private ContentOnClickListener() {
            }

            @Override
            public void onClick(View paramView) {
                // Ignores taps before data is bound and on the owner's own row. Single selection
                // clears the others and sets this one, leaving showListData alone; otherwise the
                // flag flips and showListData gains the row if no entry has its uid, or loses
                // every entry with its uid, walking backward.
                if (contentData != null && !GroupMemberListAdapter.this.isGroupOwnerCanNotDeleteHimself(contentData.getBean())) {
                    if (isSingleSelection(GroupAddMemberActivity.this)) {
                        GroupMemberListAdapter.this.deSelectedAll();
                        contentData.getBean().setSelected(true);
                    } else {
                        contentData.getBean().setSelected(!contentData.getBean().isSelected());
                        //更新item选择状态
                        if (adapter != null) {
                            boolean isExist = false;
                            if (contentData.getBean().isSelected()) {
                                for (int i = 0; i < getShowListData(GroupAddMemberActivity.this).size(); i++) {
                                    if (TextUtils.equals(getShowListData(GroupAddMemberActivity.this).get(i).getBean().getUser_uid(),
                                            contentData.getBean().getUser_uid())) {
                                        isExist = true;
                                        break;
                                    }
                                }
                                if (!isExist) {
                                    getShowListData(GroupAddMemberActivity.this).add(contentData);
                                }
                            } else {
                                for (int i = getShowListData(GroupAddMemberActivity.this).size() - 1; i >= 0; i--) {
                                    if (TextUtils.equals(getShowListData(GroupAddMemberActivity.this).get(i).getBean().getUser_uid(),
                                            contentData.getBean().getUser_uid())) {
                                        getShowListData(GroupAddMemberActivity.this).remove(i);
                                    }
                                }
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                        }
                    }
                    // Redraws the rows and, through the override, updates the button count.
                    GroupMemberListAdapter.this.notifyDataSetChanged();
                }
            }
        }

        //头像点击事件

        public class HeadIconOnClickListener implements View.OnClickListener {
            private GroupMemberEntity contentData = null;

            public void setContentData(GroupMemberEntity data) {
                this.contentData = data;
            }

            private HeadIconOnClickListener() {
            }

            @Override
            public void onClick(View paramView) {
                // Opens the member's profile through QueryFriendAsyc with the current group id;
                // rows whose bean has no uid do nothing.
                if (contentData != null && contentData.getUser_uid() != null) {
                    new QueryFriendAsyc(mActivity).queryFriend(contentData.getUser_uid(), true, getGroupId(GroupAddMemberActivity.this));
                }
            }
        }
    }

    /**
     * Removal for callers outside this screen: takes a ready comma-separated uid string, shows
     * progress on the given activity, and on success only asks for the group avatar to be rebuilt
     * when the group is cached; it changes no list, count or result.
     */
    public static void delGroupMember(String removeMemberUids, String gidForInit, Activity mActivity) {
        AbstractMap<String, String> stringStringMap = new ParamMap();
        stringStringMap.put("groupId", gidForInit);
        stringStringMap.put("userUids", removeMemberUids);


        HttpUtil.addPostRequest("api/group/deleteMember", stringStringMap, new DataCallBack<EmptyBean>() {
            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

            @Override
            public void onResponse(EmptyBean response) {
                RingLog.i("删除群成员成功onResponse--" + response);
                DialogProgressUtils.getInstance().dismissProgressDialog();
                Group group = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(gidForInit);
                if (group != null) {
                    BroadcastToolKits.resetGroupAvatarCache_SEND(mActivity,gidForInit);
                }
            }

            @Override
            public void onErrors(String errorMsg, boolean isNetError) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingLog.i("删除群成员失败--" + errorMsg);
                RingToast.show(errorMsg);
            }
        }, mActivity);
    }

}

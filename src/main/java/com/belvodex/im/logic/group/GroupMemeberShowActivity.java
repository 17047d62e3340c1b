/*
 * Shows a group's members as a five-column avatar grid, loaded page by page from the
 * "api/group/groupMember" endpoint, with a local nickname search. The Group passed in through go()
 * is read in initView(), which wires up the grid, the click handling and the search box and then
 * fetches page 1. setListener() hooks pull-to-refresh and load-more to the same fetch. The full
 * list and the search results are kept in two lists, each ending with an add tile (type 1) and,
 * for roles "0" and "1", a remove tile (type 2). The add and remove screens are opened for a
 * result, and a successful return reloads from page 1.
 */
package com.belvodex.im.logic.group;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selsatec.android.widget.CustomStatus;
import com.selsatec.android.widget.HBaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.R;
import com.belvodex.im.adapter.GroupInfoMemeberAdapter;
import com.belvodex.im.custom.VideoClassicsFooter;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.http.logic.dto.GroupMemberEntity;
import com.belvodex.im.logic.alarm.ImmersionBarHelper;
import com.belvodex.im.logic.chat_group.impl.GroupsProvider;
import com.belvodex.im.network.http.async.QueryFriendAsyc;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.utils.AppUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.IntentFactory;
import com.belvodex.im.utils.PublicIdUtils;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import decoration.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

public class GroupMemeberShowActivity extends HBaseActivity {

    @BindView(R.id.group_add_member_page_avatar_list)
    RecyclerView recyclerView;

    GroupInfoMemeberAdapter adapter;
    /**
     * Every loaded member in server order, followed by the action tiles; this is the list the
     * adapter shows when no search is active.
     */
    List<GroupMemberEntity> groupMemberEntities = new ArrayList<>();
    /**
     * Members whose nickname matched the last submitted search, followed by the same action tiles;
     * click positions index into this list while the search box has text and the list is
     * non-empty.
     */
    List<GroupMemberEntity> searchEntities = new ArrayList<>();
    @BindView(R.id.toolbar)
    CustomStatus customStatus;
    @BindView(R.id.bb_smartRefresh_record)
    SmartRefreshLayout mSmartRefresh;
    /**
     * Next page to request, counting from 1; it is reset to 1 for a refresh or after an add/remove
     * result, and advanced only after a successful response.
     */
    private int mPage = 1;

    @BindView(R.id.bb_keyword_edit)
    EditText searchTextView;

    /**
     * Set while a pull-refresh or load-more request is in flight, so a second gesture just ends
     * its animation instead of starting an overlapping request; cleared on both success and error.
     */
    private boolean isRefresh = false;

    /**
     * Posts the group id, the current page, the page size and a fixed "1" flag; it reads
     * groupInfoForInit, so it may only run after initView() has read the intent extra.
     */
    private void getGroupMemberList() {
        ParamMap paramMap = new ParamMap();
        paramMap.put("groupId", groupInfoForInit.getGId());
        paramMap.put("pageIndex", mPage + "");
        paramMap.put("pageSize", pageSize + "");
        paramMap.put("fromViewUserInfoPermission", "1");
        HttpUtil.addPostRequest("api/group/groupMember", paramMap, new DataCallBack<ArrayList<GroupMemberEntity>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onErrors(String msg, boolean isShow) {
                RingToast.show(msg);
                // Clears the in-flight flag and stops both animations so the user can retry; mPage
                // is left unchanged, so a retry asks for the same page.
                isRefresh = false;
                finishRefresh();
            }

            @Override
            public void onResponse(ArrayList<GroupMemberEntity> entityList) {
                RingLog.i("获取群成员列表成功onResponse--" + entityList);
                // Page 1 rebuilds the list from scratch and appends the action tiles, which are
                // entity objects carrying only a type.
                if (mPage == 1) {
                    groupMemberEntities.clear();
                    groupMemberEntities.addAll(entityList);
                    GroupMemberEntity entity = new GroupMemberEntity();
                    entity.setType(1);
                    groupMemberEntities.add(entity);
                    if (TextUtils.equals(groupInfoForInit.getRole(), "0") || TextUtils.equals(groupInfoForInit.getRole(), "1")) {
                        GroupMemberEntity removeEntity = new GroupMemberEntity();
                        removeEntity.setType(2);
                        groupMemberEntities.add(removeEntity);
                    }
                } else {
                    // Later pages are inserted just before the trailing tiles so the tiles stay
                    // last: two tiles for roles "0" and "1", otherwise one. Example with pageSize
                    // 60: for role "1", page 1 returning 60 members gives 62 entries; page 2
                    // returning 15 goes in at index 60, giving 77.
                    if (TextUtils.equals(groupInfoForInit.getRole(), "0") || TextUtils.equals(groupInfoForInit.getRole(), "1")) {
                        //管理员或者群主
                        groupMemberEntities.addAll(groupMemberEntities.size() - 2, entityList);
                    } else {
                        groupMemberEntities.addAll(groupMemberEntities.size() - 1, entityList);
                    }
                }
                // A page shorter than pageSize is taken as the last one, so the footer stops
                // offering load-more; in the example above, 15 < 60 ends paging.
                if (entityList.size() < pageSize) {
                    mSmartRefresh.setNoMoreData(true);
                } else {
                    mSmartRefresh.setNoMoreData(false);
                }
                // adapter is created in initView() before the first request, so the page counter
                // moves on after each successful response.
                if (adapter != null) {
                    mPage++;
                }
                // Switches the adapter back to the full list even if search results were showing.
                adapter.setNewData(groupMemberEntities);
                isRefresh = false;
                finishRefresh();
            }
        }, mActivity);
    }

    Group groupInfoForInit;
    /**
     * Starts the screen with the Group stored as a serializable extra under "groupEntity", the key
     * that initView() reads back.
     */
    public static void go(Context context,Group info){
        Intent intent = new Intent(context,GroupMemeberShowActivity.class);
        intent.putExtra("groupEntity",info);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_memeber_show;
    }

    @Override
    public void initData() {
        super.initData();
    }
    /**
     * Ends both the refresh and the load-more animation, because one response callback serves both
     * gestures.
     */
    public void finishRefresh() {
        if (mSmartRefresh != null) {
            mSmartRefresh.finishRefresh();
            mSmartRefresh.finishLoadMore();
        }
    }
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBarHelper.setupStatusBar(ImmersionBar.with(this), customStatus);
    }
    @BindView(R.id.tv_title_center)
    TextView mTvTitleCenter;
    @BindView(R.id.iv_title_left)
    ImageView toolBarBack;
    @Override
    public void initView() {
        super.initView();

        // Must come first, because the click handlers and getGroupMemberList() all read this
        // group's id and role.
        groupInfoForInit = (Group) getIntent().getSerializableExtra("groupEntity");

        toolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        mTvTitleCenter.setText(getString(R.string.groupmemeber));

        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        // Spacing for the five-column grid, converted from 20dp and 27dp to pixels.
        recyclerView.addItemDecoration(new GridSpacingDecoration(5, (int) AppUtils.dp2px(this, 20), (int) AppUtils.dp2px(this, 27)));
        adapter = new GroupInfoMemeberAdapter(groupMemberEntities);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Picks the list that is on screen: the full list when the search box is empty or
                // no search results exist, otherwise the search results.
                if (TextUtils.isEmpty(searchTextView.getText().toString()) || searchEntities.size() <= 0) {
                    if (groupMemberEntities.get(position).getType() == 1) {//添加成员按钮
                        // Roles "0" and "1" may always open the add screen (mode 2, request 2);
                        // other members may open it only when the group grants invite permission,
                        // and otherwise the tap does nothing. The last argument says whether the
                        // current user owns the group.
                        if (TextUtils.equals(groupInfoForInit.getRole(), "0") || TextUtils.equals(groupInfoForInit.getRole(), "1")) {
                            startActivityForResult(IntentFactory.createGroupMemberActivityIntent(GroupMemeberShowActivity.this, 2, groupInfoForInit.getGId(), GroupsProvider.isCurrentUser(groupInfoForInit.getOwnerUserUid())), 2);
                        } else {
                            if (groupInfoForInit.isInviteUserPermission()) {
                                startActivityForResult(IntentFactory.createGroupMemberActivityIntent(GroupMemeberShowActivity.this, 2, groupInfoForInit.getGId(), GroupsProvider.isCurrentUser(groupInfoForInit.getOwnerUserUid())), 2);
                            }
                        }
                    } else if (groupMemberEntities.get(position).getType() == 2) {//移除群成员按钮
                        // Opens mode 1 with request code 1, passing whether the user holds role
                        // "0" or "1".
                        startActivityForResult(IntentFactory.createGroupMemberActivityIntent(GroupMemeberShowActivity.this, 1, groupInfoForInit.getGId(), TextUtils.equals(groupInfoForInit.getRole(), "0") || TextUtils.equals(groupInfoForInit.getRole(), "1")), 1);
                    } else {//成员item点击事件
                        GroupMemberEntity member = groupMemberEntities.get(position);
                        // Resolves the member's id from publicId and user_uid through
                        // PublicIdUtils, then queries that user in the context of this group.
                        String publicId = PublicIdUtils.preferPublicId(member.getPublicId(), member.getUser_uid());
                        new QueryFriendAsyc(mActivity).queryFriend(publicId, true,groupInfoForInit.getGId());
                    }
                } else {
                    // Same rules as above, applied to positions in the search result list.
                    if (searchEntities.get(position).getType() == 1) {//添加成员按钮
                        if (TextUtils.equals(groupInfoForInit.getRole(), "0") || TextUtils.equals(groupInfoForInit.getRole(), "1")) {
                            startActivityForResult(IntentFactory.createGroupMemberActivityIntent(GroupMemeberShowActivity.this, 2, groupInfoForInit.getGId(), GroupsProvider.isCurrentUser(groupInfoForInit.getOwnerUserUid())), 2);
                        } else {
                            if (groupInfoForInit.isInviteUserPermission()) {
                                startActivityForResult(IntentFactory.createGroupMemberActivityIntent(GroupMemeberShowActivity.this, 2, groupInfoForInit.getGId(), GroupsProvider.isCurrentUser(groupInfoForInit.getOwnerUserUid())), 2);
                            }
                        }
                    } else if (searchEntities.get(position).getType() == 2) {//移除群成员按钮
                        startActivityForResult(IntentFactory.createGroupMemberActivityIntent(GroupMemeberShowActivity.this, 1, groupInfoForInit.getGId(), TextUtils.equals(groupInfoForInit.getRole(), "0") || TextUtils.equals(groupInfoForInit.getRole(), "1")), 1);
                    } else {//成员item点击事件
                        GroupMemberEntity member = searchEntities.get(position);
                        String publicId = PublicIdUtils.preferPublicId(member.getPublicId(), member.getUser_uid());
                        new QueryFriendAsyc(mActivity).queryFriend(publicId, true,groupInfoForInit.getGId());
                    }
                }

            }
        });
        recyclerView.setAdapter(adapter);
        searchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action filters; a keyword that is blank after
                // trimming returns false, so the action is not consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWord = String.valueOf(searchTextView.getText()).trim();
                    if (TextUtils.isEmpty(keyWord)) {
                        return false;
                    }
                    // Pull-refresh and load-more are disabled while filtered, so paging cannot
                    // change the list behind the results.
                    mSmartRefresh.setEnabled(false);
                    searchEntities.clear();
                    for (int i = 0; i < groupMemberEntities.size(); i++) {
                        GroupMemberEntity entity = groupMemberEntities.get(i);
                        // Case-sensitive substring match on nickname over everything loaded so
                        // far; members on pages not yet fetched are not searched.
                        if (entity.getNickname().contains(keyWord)) {
                            searchEntities.add(entity);
                        }
                    }
                    // The results get the same trailing tiles, so add and remove stay reachable
                    // during a search.
                    GroupMemberEntity entity = new GroupMemberEntity();
                    entity.setType(1);
                    searchEntities.add(entity);
                    if (TextUtils.equals(groupInfoForInit.getRole(), "0") || TextUtils.equals(groupInfoForInit.getRole(), "1")) {
                        GroupMemberEntity removeEntity = new GroupMemberEntity();
                        removeEntity.setType(2);
                        searchEntities.add(removeEntity);
                    }
                    adapter.setNewData(searchEntities);
                    return true;
                }
                return false;
            }
        });
        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box restores the full list and re-enables paging; changing it to
                // other non-empty text keeps the last results until search is submitted again.
                if (TextUtils.isEmpty(searchTextView.getText().toString())) {
                    adapter.setNewData(groupMemberEntities);
                    mSmartRefresh.setEnabled(true);
                }
            }
        });
        // Initial load of page 1; unlike the gesture handlers, it does not set isRefresh.
        getGroupMemberList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request codes 1 (remove screen) and 2 (add screen) are handled the same way. On
        // RESULT_OK the list reloads from page 1, and old search results are dropped so taps index
        // the fresh full list; other result codes leave the list as it is.
        switch (requestCode) {
            case 1:
            case 2:
                if (resultCode == RESULT_OK) {
                    mPage = 1;
                    searchEntities.clear();
                    getGroupMemberList();
                }
                break;
            default:
                // Any other request code is only logged.
                androidx.exifinterface.media.TaggedLog.log("!!! onActivityResult-> requestCode=", requestCode, TAG);
                break;
        }
    }
    /**
     * Members requested per page; it is also the threshold for detecting the last page.
     */
    int pageSize = 60;

    @Override
    public void setListener() {
        super.setListener();
        mSmartRefresh.setRefreshFooter(new VideoClassicsFooter(mActivity));

        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 and re-allows load-more before fetching.
                if (!isRefresh) {
                    isRefresh = true;
                    mPage = 1;
                    if (mSmartRefresh != null) {
                        mSmartRefresh.setNoMoreData(false);
                    }
                    getGroupMemberList();
                } else {
                    mSmartRefresh.finishRefresh();
                }
            }
        });
        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more fetches the page held in mPage, which the previous successful response
                // already advanced.
                if (!isRefresh) {
                    isRefresh = true;
                    getGroupMemberList();
                } else {
                    mSmartRefresh.finishLoadMore();
                }
            }
        });
    }
}

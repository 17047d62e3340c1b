/*
 * Shows one group's profile screen and sends the changes made there to the server: the name, the
 * owner, the local user's nickname in the group, the notice, the member count, a paged member list
 * with a long-press menu, and the mute, pin and group-operation rows. The Group read from the
 * launching intent is kept in groupInfoForInit, which is patched from the GroupsProvider cache on
 * resume and from ViewInfoEvent. applyGroupPermissionUi then decides which sections show from the
 * role, where "0" and "1" count as owner or admin, and from the group's permission flags. Server
 * calls go through HttpUtil.addPostRequest with a DataCallBack whose onResponse updates
 * groupInfoForInit, the groupsProvider and alarmsProvider held by IMClientManager, and the views.
 * onCreate must build binding before initView and setListener touch it, and listener classes in
 * this package reach the private actions through the static forwarding methods near the end.
 */
package com.belvodex.im.logic.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.CurrentUser;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.CurrentUserChecks;
import androidx.room.GroupInfoScrollTask;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.databinding.ProfileBinding;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selsatec.android.widget.HBaseActivity;
import com.selsatec.android.widget.dialog.CommonDialog;
import com.selsatec.epc.common.util.CommonUtils;
import com.belvodex.im.IMClientManager;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.adapter.GroupInfoMemeberAdapter;
import com.belvodex.im.base.MenuClickListener;
import com.belvodex.im.base.PageClickListener;
import com.belvodex.im.bean.EmptyBean;
import com.belvodex.im.bean.SuccessBean;
import com.belvodex.im.bean.lines.ActionClickListener;
import com.belvodex.im.bean.lines.ClickDispatcher;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.eventbus.event.ViewInfoEvent;
import com.belvodex.im.eventbus.rxbus.support.Subscribe;
import com.belvodex.im.http.logic.dto.GroupMemberEntity;
import com.belvodex.im.http.logic.dto.GroupNamChangeEvent;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.alarm.AlarmMessageType;
import com.belvodex.im.logic.alarm.AlarmsProviders;
import com.belvodex.im.logic.chat_friend.DispatchClickListener;
import com.belvodex.im.logic.chat_friend.RouteClickListener;
import com.belvodex.im.logic.chat_friend.utils.ChatDataHelper;
import com.belvodex.im.logic.chat_group.impl.GroupsProvider;
import com.belvodex.im.logic.chat_group.utils.GMessageHelper;
import com.belvodex.im.logic.more.QRCodeActivity;
import com.belvodex.im.network.http.async.QueryFriendAsyc;
import com.belvodex.im.room.entity.ChatSession;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.utils.BroadcastToolKits;
import com.belvodex.im.utils.DialogExplainUtils;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.IntentFactory;
import com.belvodex.im.utils.PreferencesToolkits;
import com.jalletia.devring.DevRing;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import views.ViewFinder;

import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Besides its own click handling, the activity owns the shared screen state (groupInfoForInit, the
 * member rows, the paging counters) that the separate listener classes read and change through the
 * static accessors declared further down.
 */
public class GroupInfoActivity extends HBaseActivity implements View.OnClickListener {

    /**
     * These views are looked up with findViewById in initView rather than held by the binding, so
     * the helpers that touch viewMemberCount and memberSectionContainer check them for null before
     * using them.
     */
    private TextView viewOwnerName;
    private View btnClickNickNameInGroup;
    private TextView viewNickNameInGroup; // 群昵称
    private ViewGroup layoutNotice;
    private TextView viewNotice;
    private TextView viewMemberCount;
    /** 添加成员 + 群成员列表的外层容器 */
    private View memberSectionContainer;

    private static String TAG = GroupInfoActivity.class.getSimpleName();

    /**
     * Request codes passed to startActivityForResult; onActivityResult handles the view-members
     * and invite codes in one shared branch, and the transfer code separately.
     */
    public static final int REQUEST_CODE_FOR_VIEW_MEMBERS = 1;
    public static final int REQUEST_CODE_FOR_INVITE_MEMBERS = 2;
    public static final int REQUEST_CODE_FOR_TRANSFER = 3;
    /**
     * Result codes set just before finish() after a successful dismiss or quit, so the caller can
     * tell the two endings apart from a normal back press.
     */
    public static final int RESULT_CODE_FOR_DISMISS_GROUP = 901;
    public static final int RESULT_CODE_FOR_QUIT_GROUP = 902;
    /** 传入的群信息 */
    private Group groupInfoForInit = null;
    /**
     * One-based page number sent as pageIndex. A response for page 1 replaces the rows and any
     * later page appends to them; pull-to-refresh and reloadMemberListForDisplay reset it to 1,
     * and the scroll listener raises it by one before each fetch.
     */
    private int pageIndex = 1;
    /** 主界面定义 */
    private ProfileBinding binding;
    /** 消息提醒类型（是否置顶，是否免打扰等） */
    private boolean isMute, isPinned;
    /**
     * Package-visible so MemberMenuSelectListener can redraw rows after a ban; it is built over
     * groupMemberEntities, and its touchRawX/touchRawY values position the long-press menu.
     */
    GroupInfoMemeberAdapter adapter;
    /**
     * Guards against overlapping member-list requests. It is set when a request goes out and
     * cleared in both callbacks and whenever the list is hidden; the scroll listener and both
     * reload helpers do nothing while it is true.
     */
    private boolean fetchingMemberList = false;
    /**
     * The rows shown by the adapter. The field is never reassigned, only cleared and refilled in
     * place, so the adapter and MemberMenuSelectListener's indexOf always see the same list
     * object.
     */
    List<GroupMemberEntity> groupMemberEntities = new ArrayList<>();

    /**
     * The nickname dialog is kept in a field so that a second tap on the nickname row can find it
     * and dismiss it while it is still visible.
     */
    GroupNickNameFragment groupNickNameFragment;
    GroupNoticeFragment groupNoticeFragment;

    /**
     * Registered in onCreate and launched by openGroupEditAt; its callback replaces
     * groupInfoForInit with the edited Group returned by the edit screen.
     */
    private ActivityResultLauncher<Intent> activityResultLauncher;

    @Override
    public int getLayoutId() {
        return R.layout.group_info;
    }

    /**
     * Takes the first element that IntentFactory parses from the launch intent and casts it to
     * Group; an element of any other type throws ClassCastException here.
     */
    public void initDataFromIntent() {
        // 获取传入的群信息
        groupInfoForInit = (Group) IntentFactory.parseGroupInfoIntent(getIntent()).get(0);
    }

    @Override
    public void initImmersionBar(){
        super.initImmersionBar();
    }

    /**
     * Needs the binding built in onCreate. It reads the group, binds the views kept outside the
     * binding, builds the operation menu and the profile texts, then sets up the member list, the
     * title bar and the paging listeners.
     */
    @Override
    public void initView() {
        // 传入的群信息
        initDataFromIntent();
        // 顶部标题布局初始化
        binding.titleBar.getLeftCustomView().setOnClickListener(new MenuClickListener(3,this));
        // Jumps to the top at once and also posts a GroupInfoScrollTask, which runs later on the
        // UI thread, after the work already queued there.
        binding.scrollView.scrollTo(0, 0);
        binding.scrollView.post(new GroupInfoScrollTask(1, this));
        viewOwnerName = findViewById(R.id.bb_groupchat_groupinfo_ownerName_text);
        btnClickNickNameInGroup = findViewById(R.id.bb_groupchat_groupinfo_nickNameInGroupBtn);
        viewNickNameInGroup = findViewById(R.id.bb_groupchat_groupinfo_nickNameInGroup_text);
        layoutNotice = (ViewGroup) findViewById(R.id.bb_groupchat_groupinfo_notice_LL);
        viewNotice = (TextView) findViewById(R.id.bb_groupchat_groupinfo_noticeView);
        viewMemberCount = findViewById(R.id.group_info_member_count);
        memberSectionContainer = findViewById(R.id.group_info_member_section);
        // 群操作菜单
        refreshButtonsVisible();
        // 根据群信息刷新界面
        refreshToView(groupInfoForInit);
        // 初始化列表布局和适配器
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter keeps a reference to groupMemberEntities; later code mutates that list in
        // place and passes the same object back through setNewData.
        adapter = new GroupInfoMemeberAdapter(groupMemberEntities);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows of type 1 ignore taps, type 2 opens the full member screen (with a flag
                // that is true for roles "0" and "1"), and every other type opens that member's
                // profile via QueryFriendAsyc.
                if(groupMemberEntities.get(position).getType() != 1){
                    if(groupMemberEntities.get(position).getType() == 2){
                        // 查看全部
                        startActivityForResult(IntentFactory.createGroupMemberActivityIntent(GroupInfoActivity.this, REQUEST_CODE_FOR_VIEW_MEMBERS, groupInfoForInit.getGId(), TextUtils.equals(groupInfoForInit.getRole(), "0") || TextUtils.equals(groupInfoForInit.getRole(), "1")), REQUEST_CODE_FOR_VIEW_MEMBERS);
                    }else {
                        // 查看用户信息
                        new QueryFriendAsyc(mActivity).queryFriend(groupMemberEntities.get(position).getUser_uid(), true,groupInfoForInit.getGId());
                    }
                }
            }
        });
        adapter.setOnItemLongClickListener(new GroupListenerAdapter(this));
        binding.recyclerView.setAdapter(adapter);

        binding.thirdRow.setOnClickListener(new ClickDispatcher(2,this));
        // For anyone but role "0" or "1" the title bar's right button is made INVISIBLE, so it
        // keeps its space in the bar; its click listener is attached either way.
        if(!TextUtils.equals(groupInfoForInit.getRole(), "0") && !TextUtils.equals(groupInfoForInit.getRole(), "1")){
            binding.titleBar.getRightCustomView().setVisibility(View.INVISIBLE);
        }else {
            binding.titleBar.getRightCustomView().setVisibility(View.VISIBLE);
        }
        binding.titleBar.getRightCustomView().setOnClickListener(new ActionClickListener(3,this));
        // Run again here because the earlier call from refreshToView happened before the adapter
        // existed, so the list-clearing branch in refreshMemberListVisibility could not reach it
        // then.
        applyGroupPermissionUi();
        // Pull-to-refresh restarts at page 1 and empties the rows first. If a fetch is already in
        // flight, getGroupMemberList returns at once, and the spinner only stops when that earlier
        // request's callback runs.
        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                groupMemberEntities.clear();
                loadGroupMembers(GroupInfoActivity.this);
            }
        });

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if(layoutManager != null){
                    // Loads the next page when the last visible position equals item count minus
                    // 6. With 20 rows and no extra header or footer items, page 2 is requested
                    // once position 14 becomes the last visible one.
                    if (!fetchingMemberList && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 6)
                    {
                        pageIndex += 1;
                        loadGroupMembers(GroupInfoActivity.this);
                    }
                }
            }
        });

    }
    @Override
    public boolean isUseEventBus() {
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // 查看群成员
            case REQUEST_CODE_FOR_VIEW_MEMBERS:
            // 邀请成员
            case REQUEST_CODE_FOR_INVITE_MEMBERS:
            {
                // On RESULT_OK the member count returned by the member or invite screen replaces
                // the stored one. The menu and texts are then rebuilt, and the list reloads from
                // page 1 unless a fetch is already running.
                if(resultCode == Activity.RESULT_OK) {
                    String strCurrentGroupMemberCount = data.getStringExtra("__currentGroupMemberCount__");
                    groupInfoForInit.setGroupMemberCount(strCurrentGroupMemberCount);

                    refreshDatas();
                    reloadMemberListForDisplay();
                }
                break;
            }
            case REQUEST_CODE_FOR_TRANSFER: {
                // After a transfer, the returned Group (if any) becomes groupInfoForInit and the
                // views are rebuilt, but on RESULT_OK the screen finishes either way.
                if(resultCode == Activity.RESULT_OK) {
                    Group groupInfo = (Group) data.getSerializableExtra("__updatedGroupInfo__");
                    if(groupInfo != null){
                        groupInfoForInit = groupInfo;
                        refreshDatas();
                    }
                    finish();
                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * Only the QR-code button is handled here. It sends the whole Group to QRCodeActivity as a
     * Serializable under groupEntity, inside a Bundle that travels as the intent extra named
     * bundle.
     */
    @Override
    public void onClick(View v) {
        if(v == null){
            return;
        }
        switch (v.getId()) {
            // 群二维码按钮
            case R.id.bb_groupchat_groupinfo_qrcode_btn: {
                if (groupInfoForInit == null) {
                    return;
                }
                Intent intent = new Intent(GroupInfoActivity.this,QRCodeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("groupEntity",groupInfoForInit);
                intent.putExtra("bundle",bundle);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds ProfileBinding by hand: it inflates the layout without a parent and checks the
     * required ids one by one in a fixed order. The first id that is missing ends the labeled
     * block with id still holding it, and that id's resource name goes into the
     * NullPointerException.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        View view = getLayoutInflater().inflate(getLayoutId(), null, false);
        // 逐个校验布局中必需的控件，缺失时抛出异常
        int id;
        // A break out of missingId skips the return at the end of the block, so reaching the throw
        // means id names the first view that was not found.
        missingId:
        {
            id = R.id.bb_groupchat_groupinfo_nickNameInGroupBtn;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            id = R.id.bb_groupchat_groupinfo_nickNameInGroup_text;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            id = R.id.bb_groupchat_groupinfo_notice_LL;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            id = R.id.bb_groupchat_groupinfo_noticeView;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            id = R.id.bb_groupchat_groupinfo_ownerName_text;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            id = R.id.bb_groupchat_groupinfo_qrcode_arrow;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            id = R.id.bb_groupchat_groupinfo_qrcode_btn;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here, before the remaining checks run.
            LinearLayout rootView = (LinearLayout) view;
            id = R.id.button1_icon;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            id = R.id.button1_text;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            id = R.id.button2_icon;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            id = R.id.button2_text;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            id = R.id.button3_icon;
            // Views held in locals are the ones handed to ProfileBinding; the rest are only
            // checked for presence and are looked up again later where they are needed.
            ImageView avatarImage = (ImageView) ViewFinder.findChildViewById(id, view);
            if (avatarImage == null) {
                break missingId;
            }
            id = R.id.button3_text;
            TextView nameLabel = (TextView) ViewFinder.findChildViewById(id, view);
            if (nameLabel == null) {
                break missingId;
            }
            id = R.id.button4_icon;
            ImageView badgeImage = (ImageView) ViewFinder.findChildViewById(id, view);
            if (badgeImage == null) {
                break missingId;
            }
            id = R.id.button4_text;
            TextView descLabel = (TextView) ViewFinder.findChildViewById(id, view);
            if (descLabel == null) {
                break missingId;
            }
            id = R.id.button5_icon;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            id = R.id.button5_text;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            id = R.id.frinend_info_horizontal_menu;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            id = R.id.group_info_avatar;
            CircleImageView circleAvatar = (CircleImageView) ViewFinder.findChildViewById(id, view);
            if (circleAvatar == null) {
                break missingId;
            }
            id = R.id.group_info_call;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            id = R.id.group_info_iscert;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            id = R.id.group_info_member_count;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            id = R.id.group_info_member_section;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            id = R.id.group_info_more;
            LinearLayout firstRow = (LinearLayout) ViewFinder.findChildViewById(id, view);
            if (firstRow == null) {
                break missingId;
            }
            id = R.id.group_info_mute;
            LinearLayout secondRow = (LinearLayout) ViewFinder.findChildViewById(id, view);
            if (secondRow == null) {
                break missingId;
            }
            id = R.id.group_info_name;
            TextView statusLabel = (TextView) ViewFinder.findChildViewById(id, view);
            if (statusLabel == null) {
                break missingId;
            }
            id = R.id.group_info_page_add_member;
            LinearLayout thirdRow = (LinearLayout) ViewFinder.findChildViewById(id, view);
            if (thirdRow == null) {
                break missingId;
            }
            id = R.id.group_info_page_list;
            RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(id, view);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.group_info_page_owner_item;
            FrameLayout contentFrame = (FrameLayout) ViewFinder.findChildViewById(id, view);
            if (contentFrame == null) {
                break missingId;
            }
            id = R.id.group_info_page_scroll_view;
            ScrollView scrollView = (ScrollView) ViewFinder.findChildViewById(id, view);
            if (scrollView == null) {
                break missingId;
            }
            id = R.id.group_info_page_swipe_refresh_layout;
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewFinder.findChildViewById(id, view);
            if (refreshLayout == null) {
                break missingId;
            }
            id = R.id.group_info_page_title_bar;
            CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(id, view);
            if (titleBar == null) {
                break missingId;
            }
            id = R.id.group_info_page_update_whatsup_clear_btn;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            id = R.id.group_info_pin;
            LinearLayout footerRow = (LinearLayout) ViewFinder.findChildViewById(id, view);
            if (footerRow == null) {
                break missingId;
            }
            id = R.id.group_info_profile_info;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            id = R.id.group_info_video;
            if (ViewFinder.findChildViewById(id, view) == null) {
                break missingId;
            }
            // The binding names do not follow the ids: button3 becomes avatarImage/nameLabel (the
            // mute row), button4 becomes badgeImage/descLabel (the pin row), and group_info_more,
            // _mute, _page_add_member and _pin become firstRow, secondRow, thirdRow and footerRow.
            // group_info_name becomes statusLabel and group_info_page_owner_item becomes
            // contentFrame.
            binding = new ProfileBinding(rootView, avatarImage, nameLabel, badgeImage, descLabel, circleAvatar,
                    firstRow, secondRow, statusLabel, thirdRow, recyclerView, contentFrame, scrollView,
                    refreshLayout, titleBar, footerRow);
            // Shows the same inflated tree the binding points into, so the later findViewById
            // calls in initView resolve views inside it.
            setContentView(rootView);
            // 编辑群资料返回后刷新
            activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        // Only an OK result that carries data is applied. The groupInfo extra
                        // replaces groupInfoForInit as a whole, and refreshDatas then rebuilds the
                        // menu and the texts from it.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                groupInfoForInit = (Group) data.getSerializableExtra("groupInfo");
                                refreshDatas();
                            }
                        }
                    });
            // Leaving here skips the throw below, which is reached only through a break.
            return;
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Re-resolves pin and mute, reloads the avatar, then merges the GroupsProvider copy into
     * groupInfoForInit. Non-null permissions and a non-empty member count are copied over, while
     * pin, mute and unNotify are always copied. Finally the permission-driven UI is recomputed.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshPinState();
        refreshMuteState();
        String gId = groupInfoForInit.getGId();
        AvatarLoader.loadGroupAvatar(binding.circleAvatar, gId);
        Group g = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(groupInfoForInit.getGId());
        if (g != null) {
            if (g.getViewMemberCountPermission() != null) {
                groupInfoForInit.setViewMemberCountPermission(g.getViewMemberCountPermission());
            }
            if (g.getViewUserInfoPermission() != null) {
                groupInfoForInit.setViewUserInfoPermission(g.getViewUserInfoPermission());
            }
            if (g.getInviteUserPermission() != null) {
                groupInfoForInit.setInviteUserPermission(g.getInviteUserPermission());
            }
            if (!TextUtils.isEmpty(g.getGroupMemberCount())) {
                groupInfoForInit.setGroupMemberCount(g.getGroupMemberCount());
            }
            groupInfoForInit.setTop(g.isTop());
            groupInfoForInit.setMute(g.isMute());
            groupInfoForInit.setUnNotify(g.getUnNotify());
        }
        applyGroupPermissionUi();
        // This may start a fetch if permissions changed while away and the list is now needed.
        reloadMemberListIfNeeded();
    }
    /**
     * Applies only events for this group. Each non-null permission and a non-empty member count
     * are copied onto groupInfoForInit and, when the group is cached, onto the GroupsProvider copy
     * as well, so the merge in onResume later reads the same values back.
     */
    @Subscribe
    public void onViewInfoUpdate(ViewInfoEvent event) {
        if (event == null || event.getGroupEntity() == null || groupInfoForInit == null) {
            return;
        }
        if (!TextUtils.equals(event.getGroupEntity().getGId(), groupInfoForInit.getGId())) {
            return;
        }
        Group g = event.getGroupEntity();
        if (g.getViewMemberCountPermission() != null) {
            groupInfoForInit.setViewMemberCountPermission(g.getViewMemberCountPermission());
        }
        if (g.getViewUserInfoPermission() != null) {
            groupInfoForInit.setViewUserInfoPermission(g.getViewUserInfoPermission());
        }
        if (g.getInviteUserPermission() != null) {
            groupInfoForInit.setInviteUserPermission(g.getInviteUserPermission());
        }
        if (!TextUtils.isEmpty(g.getGroupMemberCount())) {
            groupInfoForInit.setGroupMemberCount(g.getGroupMemberCount());
        }
        Group local = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(groupInfoForInit.getGId());
        if (local != null) {
            if (g.getViewMemberCountPermission() != null) {
                local.setViewMemberCountPermission(g.getViewMemberCountPermission());
            }
            if (g.getViewUserInfoPermission() != null) {
                local.setViewUserInfoPermission(g.getViewUserInfoPermission());
            }
            if (g.getInviteUserPermission() != null) {
                local.setInviteUserPermission(g.getInviteUserPermission());
            }
            if (!TextUtils.isEmpty(g.getGroupMemberCount())) {
                local.setGroupMemberCount(g.getGroupMemberCount());
            }
        }
        applyGroupPermissionUi();
        reloadMemberListIfNeeded();
    }

    /**
     * Takes an Object: anything that is not a Group, null included, only shows the
     * GroupInfoActivity8 dialog and leaves every view unchanged.
     */
    public void refreshToView(Object obj)
    {
        if(obj == null || !(obj instanceof Group)){
            new CommonDialog.Builder().setTitle(getString(R.string.general_tip)).setMessage(getString(R.string.GroupInfoActivity8)).setConfirmBtn(mGetString(R.string.general_ok),null).build().show(getSupportFragmentManager());
            return;
        }
        Group group = (Group) obj;
        {
            // statusLabel is the group_info_name view, so it carries the group name.
            binding.statusLabel.setText(group.getGroupName());
            viewOwnerName.setText(group.getGroupOwnerName());
            // 未设置群昵称时使用本地用户的备注
            String nickNameInGroup = group.getNicknameIngroup();
            // With no group nickname, the local user's remark from CurrentUser.getUserInfo() is shown. If that is
            // null, an empty string is shown.
            if (CommonUtils.isStringEmpty(nickNameInGroup, true)) {
                LUserInfo localUser = CurrentUser.getUserInfo();
                if (localUser != null) {
                    nickNameInGroup = localUser.getRemark();
                } else {
                    nickNameInGroup = "";
                }
            }
            viewNickNameInGroup.setText(nickNameInGroup);
            // Called here so that a Group arriving through refreshDatas also updates the member
            // count and the section visibility.
            applyGroupPermissionUi();
            // When isStringEmpty reports the notice as empty, the GroupInfoActivity7 placeholder
            // string is shown in its place.
            boolean noticeEmpty = CommonUtils.isStringEmpty(group.getNotice(),true);
            viewNotice.setText(noticeEmpty ? getString(R.string.GroupInfoActivity7):group.getNotice());
        }
    }

    @Override
    public void setListener() {
        MyApplication.getInstance().getIMClientManager().getCurrentUser();

        // The owner row opens the owner's profile through the same QueryFriendAsyc lookup used for
        // member rows, passing the group id.
        binding.contentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new QueryFriendAsyc(mActivity).queryFriend(groupInfoForInit.getOwnerUserUid(), true,groupInfoForInit.getGId());
            }
        });
        // 群二维码
        findViewById(R.id.bb_groupchat_groupinfo_qrcode_btn).setOnClickListener(new DispatchClickListener(1,this));
        // Seeds the isMute field before the mute row can be tapped; onMuteClickAt re-resolves it
        // on every tap anyway.
        isMute = refreshMuteState();
        // 免打扰
        binding.secondRow.setOnClickListener(new RouteClickListener(1,this));
        // 置顶聊天选择
        refreshPinState();

        // 置顶
        binding.footerRow.setOnClickListener(new PageClickListener(2,this));

        binding.statusLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(groupInfoForInit.getRole(), "0")) {
                } else if (TextUtils.equals(groupInfoForInit.getRole(), "1")) {
                }
            }
        });

        // 群公告: roles 0 and 1 may edit it there; a changed text is saved here.
        layoutNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupNoticeFragment groupNoticeFragment = new GroupNoticeFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("groupInfo", groupInfoForInit);
                groupNoticeFragment.setArguments(bundle);
                groupNoticeFragment.setListenner(new GroupNoticeFragment.ChangeNoticeListener() {
                    @Override
                    public void noticechanged(String notice) {
                        // Only a notice that differs from the current one is sent, and
                        // updateGroupNotice also drops an empty text.
                        if (!TextUtils.equals(groupInfoForInit.getNotice(), notice)) {
                            updateGroupNotice(notice);
                        }
                    }
                });
                groupNoticeFragment.show(getSupportFragmentManager(), "GroupNoticeFragment");
            }
        });

        btnClickNickNameInGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap while the dialog is still visible dismisses it instead of stacking
                // a new one.
                if (groupNickNameFragment != null && groupNickNameFragment.isVisible()) {
                    groupNickNameFragment.dismiss();
                } else {
                    groupNickNameFragment = new GroupNickNameFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("groupInfo", groupInfoForInit);
                    groupNickNameFragment.setArguments(bundle);
                    groupNickNameFragment.setListenner(new GroupNickNameFragment.ChangeGroupNickNameListener() {
                        @Override
                        public void changeGroupName(String name) {
                            // The server is called only when CurrentUser.getUserInfo() is non-null and the name
                            // actually differs from the current one.
                            if (CurrentUser.getUserInfo() != null) {
                                if (!TextUtils.equals(groupInfoForInit.getNicknameIngroup(),name)) {
                                    // 请求服务器更改群昵称
                                    updateMyNameInGroup(name);
                                }
                            }
                        }
                    });
                    groupNickNameFragment.show(getSupportFragmentManager(), "GroupNoticeFragment");
                }
            }
        });
    }
    /**
     * Only redraws the mute row: true shows chat_mute_string with the mute icon, and false shows
     * chat_unmute_string with the unmute icon. It changes neither isMute nor any stored flag; the
     * log line reads the stored tone flag for this group.
     */
    public void updateMute(boolean needMute) {
        String title;
        Log.e("GroupInfoActivity.this","alrm显示 gid "+groupInfoForInit.getGId()+"  "+PreferencesToolkits.isGroupMsgToneOpen(GroupInfoActivity.this, groupInfoForInit.getGId()));
        if (needMute) {
            title = getString(R.string.chat_mute_string);
            binding.avatarImage.setImageResource(R.mipmap.friend_info_mute_icon);
        } else {
            title = getString(R.string.chat_unmute_string);
            binding.avatarImage.setImageResource(R.mipmap.friend_info_unmute_icon);
        }
        binding.nameLabel.setText(title);
    }
    /**
     * Stores the value in isPinned, which onPinClickAt inverts for the next request. The label
     * switches between alarmsfragment5 and friend_info_pin_string, while the icon stays the same
     * in both states.
     */
    public void updatePin(boolean pinTop) {
        this.isPinned = pinTop;
        if (isPinned) {
            binding.descLabel.setText(R.string.alarmsfragment5);
        }
        else {
            binding.descLabel.setText(R.string.friend_info_pin_string);
        }
        binding.badgeImage.setImageResource(R.mipmap.friend_info_pin_icon);
    }
    /**
     * Syncs pin and mute from the cache first, so that ChatDataHelper resolves them from the
     * group's ChatSession (possibly null) together with up-to-date fields on groupInfoForInit.
     */
    private void refreshPinState() {
        syncGroupProfileFromCache();
        isPinned = ChatDataHelper.resolvePinnedState(getChatSession(), groupInfoForInit);
        updatePin(isPinned);
    }

    /**
     * Returns the tone state that ChatDataHelper resolves for the group and also stores it in
     * isMute; onMuteClickAt uses that value to decide which request to send.
     */
    private boolean refreshMuteState() {
        syncGroupProfileFromCache();
        isMute = ChatDataHelper.resolveGroupChatToneOpen(this, getChatSession(), groupInfoForInit);
        updateMute(isMute);
        return isMute;
    }

    /**
     * Does nothing until both the group and the binding exist. Each of the four steps works its
     * visibility out from groupInfoForInit alone, so their order does not matter.
     */
    private void applyGroupPermissionUi() {
        if (groupInfoForInit == null || binding == null) {
            return;
        }
        refreshMemberCountView(groupInfoForInit);
        refreshAddMemberVisibility();
        refreshMemberListVisibility();
        refreshMemberSectionContainer();
    }

    /**
     * Owners and admins always see the add-member row; anyone else sees it only when the group's
     * invite permission is set.
     */
    private boolean shouldShowAddMember() {
        if (groupInfoForInit == null) {
            return false;
        }
        return isGroupAdminOrOwner() || groupInfoForInit.isInviteUserPermission();
    }

    /**
     * Owners and admins always see the list; anyone else only when isFriendsProfile returns true
     * for the group.
     */
    private boolean shouldShowMemberList() {
        if (groupInfoForInit == null) {
            return false;
        }
        if (isGroupAdminOrOwner()) {
            return true;
        }
        return groupInfoForInit.isFriendsProfile();
    }

    /**
     * Gates every fetch. It currently matches shouldShowMemberList, so no request goes out for a
     * list the user cannot see.
     */
    private boolean shouldRequestMemberList() {
        if (groupInfoForInit == null) {
            return false;
        }
        return shouldShowMemberList();
    }

    /**
     * Hidden as INVISIBLE, keeping its space, when canViewMemberCount is false or no count is
     * known. An empty count on g falls back to the cached Group: with g's count empty and the
     * cached count "12", the text becomes the format string filled with "12".
     */
    private void refreshMemberCountView(Group g) {
        if (viewMemberCount == null || g == null) {
            return;
        }
        if (!g.canViewMemberCount()) {
            viewMemberCount.setText("");
            viewMemberCount.setVisibility(View.INVISIBLE);
            return;
        }

        String count = g.getGroupMemberCount();
        if (TextUtils.isEmpty(count)) {
            Group local = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(g.getGId());
            if (local != null) {
                count = local.getGroupMemberCount();
            }
        }

        if (TextUtils.isEmpty(count)) {
            viewMemberCount.setText("");
            viewMemberCount.setVisibility(View.INVISIBLE);
            return;
        }

        viewMemberCount.setText(getString(R.string.group_info_member_count_format, count));
        viewMemberCount.setVisibility(View.VISIBLE);
    }

    private void refreshAddMemberVisibility() {
        if (groupInfoForInit == null || binding == null) {
            return;
        }
        binding.thirdRow.setVisibility(shouldShowAddMember()
                ? View.VISIBLE : View.GONE);
    }

    /**
     * Hiding the list also clears the rows and the in-flight flag, so rows loaded under an earlier
     * permission do not stay on screen and a later reload is not held back.
     */
    private void refreshMemberListVisibility() {
        if (groupInfoForInit == null || binding == null) {
            return;
        }
        boolean showList = shouldShowMemberList();
        binding.refreshLayout.setVisibility(showList
                ? View.VISIBLE : View.GONE);
        if (!showList) {
            fetchingMemberList = false;
            if (adapter != null) {
                groupMemberEntities.clear();
                adapter.setNewData(groupMemberEntities);
            }
        }
    }

    /**
     * The outer section stays visible while either the add-member row or the list is shown, and
     * collapses with GONE only when both are hidden.
     */
    private void refreshMemberSectionContainer() {
        if (memberSectionContainer == null) {
            return;
        }
        boolean showSection = shouldShowAddMember() || shouldShowMemberList();
        memberSectionContainer.setVisibility(showSection ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends one page request for the current pageIndex. When the response arrives, page 1 replaces
     * the rows and later pages append, but only if the list may still be shown at that moment.
     */
    private void getGroupMemberList() {
        if (fetchingMemberList || groupInfoForInit == null || !shouldRequestMemberList()) {
            return;
        }
        fetchingMemberList = true;
        AbstractMap<String, String> map = new ParamMap();
        map.put("groupId", groupInfoForInit.getGId());
        map.put("pageIndex", pageIndex + "");
        // The page size is fixed at 20, which is what the onScrolled trigger works with.
        map.put("pageSize", "20");
        map.put("fromViewUserInfoPermission", "1");
        HttpUtil.addPostRequest("api/group/groupMember", map, new DataCallBack<ArrayList<GroupMemberEntity>>() {
            @Override
            public void onResponse(ArrayList<GroupMemberEntity> data) {
                RingLog.i("获取群成员列表成功onResponse--" + data);
                // Both callbacks clear the flag and stop the pull-to-refresh spinner, so the next
                // scroll or refresh can fetch again.
                fetchingMemberList = false;
                binding.refreshLayout.setRefreshing(false);
                if (isMemberListAllowed(GroupInfoActivity.this)) {
                    if (pageIndex == 1) {
                        groupMemberEntities.clear();
                    }
                    // A null or empty page adds nothing, but setNewData still runs with the same
                    // list, so a page past the end leaves the rows as they were.
                    if (data != null && !data.isEmpty()) {
                        groupMemberEntities.addAll(data);
                    }
                    if (adapter != null) {
                        adapter.setNewData(groupMemberEntities);
                    }
                }
                // Reapplied after every response, because the list may have changed.
                applyPermissionUi(GroupInfoActivity.this);
            }

            @Override
            public void onErrors(String msg, boolean error) {
                RingLog.i("获取群成员列表失败--" + msg);
                fetchingMemberList = false;
                binding.refreshLayout.setRefreshing(false);
                RingToast.show(msg);
            }

            @Override
            public void onStart() {

            }

        }, mActivity);
    }

    /**
     * Writes a non-empty count to groupInfoForInit and, when the group is cached, to the
     * GroupsProvider copy too, so the merge in onResume does not bring the old value back.
     */
    private void persistMemberCount(String count) {
        if (groupInfoForInit == null || TextUtils.isEmpty(count)) {
            return;
        }
        groupInfoForInit.setGroupMemberCount(count);
        GroupsProvider groupsProvider = MyApplication.getInstance().getIMClientManager().groupsProvider;
        String gId = groupInfoForInit.getGId();
        // 同步更新本地缓存中的群成员数
        if (!TextUtils.isEmpty(gId) && !TextUtils.isEmpty(count)) {
            Group local = groupsProvider.getGroup(gId);
            if (local != null) {
                local.setGroupMemberCount(count);
            }
        }
    }

    /**
     * Copies pin, mute and unNotify from the cached Group onto groupInfoForInit, and does nothing
     * when the group is not cached.
     */
    private void syncGroupProfileFromCache() {
        if (groupInfoForInit == null) {
            return;
        }
        Group g = MyApplication.getInstance().getIMClientManager().groupsProvider
                .getGroup(groupInfoForInit.getGId());
        if (g == null) {
            return;
        }
        groupInfoForInit.setTop(g.isTop());
        groupInfoForInit.setMute(g.isMute());
        groupInfoForInit.setUnNotify(g.getUnNotify());
    }

    /**
     * Rebuilds the operation menu for the current role before the texts, so a role change (for
     * example after a transfer) also changes the menu entries.
     */
    private void refreshDatas() {
        refreshButtonsVisible();
        refreshToView(groupInfoForInit);
    }
    /**
     * Looks up this group's session in alarmsProvider under type 9, the same code pinTop reads
     * back after pinning; the result may be null.
     */
    private ChatSession getChatSession() {
        if (groupInfoForInit == null) {
            return null;
        }
        IMClientManager ic = MyApplication.getInstance().getIMClientManager();
        return ic.alarmsProvider.getAlarmMessage(groupInfoForInit.getGId(), 9);
    }

    /**
     * Posts mute as the negation of its argument. On success it stores the argument as the group's
     * tone-open preference, stores the negation as the group's mute flag, makes sure a group
     * ChatSession exists, and redraws the row with the argument.
     */
    private void setUPNonotify(boolean isMute) {
        if (groupInfoForInit == null) {
            return;
        }
        AbstractMap<String, String> map = new ParamMap();
        map.put("gId", groupInfoForInit.getGId());
        map.put("type", "2");
        map.put("mute",""+!isMute);
        HttpUtil.addPostRequest("api/msg/setMuteInfo", map, new DataCallBack<SuccessBean>() {
            @Override
            public void onResponse(SuccessBean data) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                if (isMute) {
                    PreferencesToolkits.setGroupMsgToneOpen(GroupInfoActivity.this,true,groupInfoForInit.getGId());
                } else {
                    PreferencesToolkits.setGroupMsgToneOpen(GroupInfoActivity.this,false,groupInfoForInit.getGId());
                }
                groupInfoForInit.setMute(!isMute);
                IMClientManager ic = MyApplication.getInstance().getIMClientManager();
                ic.alarmsProvider.ensureEmptyGroupChatSession(groupInfoForInit);
                // 及时更新界面效果
                updateMute(isMute);
            }

            @Override
            public void onErrors(String msg, boolean error) {
                CurrentUserChecks.showError(msg);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

        }, mActivity);
    }

    /**
     * On success it makes sure a session exists, marks it always-top, and pushes the refreshed
     * session entry to the session list's observers. The local top flag and the row follow the
     * requested value even when no session comes back.
     */
    private void pinTop(boolean needTop) {
        if (groupInfoForInit == null) {
            return;
        }
        AbstractMap<String, String> map = new ParamMap();
        map.put("gId",groupInfoForInit.getGId());
        map.put("type", "2");
        map.put("pin",needTop+"");
        HttpUtil.addPostRequest("api/msg/setPinInfo", map, new DataCallBack<SuccessBean>() {
            @Override
            public void onResponse(SuccessBean data) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                // 设置置顶
                IMClientManager ic = MyApplication.getInstance().getIMClientManager();
                ChatSession cs = ic.alarmsProvider.ensureEmptyGroupChatSession(groupInfoForInit);
                if (cs != null) {
                    AlarmsProviders holder = ic.alarmsProvider;
                    // 设置置顶
                    holder.setAlwaysTop(mActivity, needTop, cs);
                    // 刷新会话列表中该群的条目
                    ChatSession alarmMessage = holder.getAlarmMessage(groupInfoForInit.getGId(), 9);
                    if (alarmMessage != null) {
                        holder.getDataObservable().notifySet(AlarmsProviders.transformAlarm(alarmMessage), true);
                    }
                }
                groupInfoForInit.setTop(needTop);
                // 及时更新界面效果
                updatePin(needTop);
            }

            @Override
            public void onErrors(String msg, boolean error) {
                CurrentUserChecks.showError(msg);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

        }, mActivity);
    }

    /**
     * true sends bannedType "0" together with bannedTime "-1", and false sends "2" with no time. A
     * success only shows a toast; no local state changes.
     */
    private void changeGroupSpeakStaus(boolean checkStatus) {
        if (groupInfoForInit == null) {
            return;
        }
        String bannedType = checkStatus ? "0" : "2";
        AbstractMap<String, String> map = new ParamMap();
        map.put("bannedGroupId", groupInfoForInit.getGId());
        map.put("bannedType", bannedType );
        if(checkStatus){
            map.put("bannedTime", "-1");
        }
        HttpUtil.addPostRequest("api/group/groupBanned", map, new DataCallBack<EmptyBean>() {
            @Override
            public void onResponse(EmptyBean data) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingToast.show(getString(R.string.app_handle_scues));
            }

            @Override
            public void onErrors(String msg, boolean error) {
                CurrentUserChecks.showError(msg);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

        }, mActivity);
    }
    /**
     * A delay of "-1" sends nothing. Any other value is posted, and the delay permission from the
     * server's response, not the requested value, is stored on groupInfoForInit.
     */
    private void setDelaySend(String delaySecond) {
        if (groupInfoForInit == null) {
            return;
        }
        if (TextUtils.equals(delaySecond, "-1")) {

        } else {
            AbstractMap<String, String> map = new ParamMap();
            map.put("groupId", groupInfoForInit.getGId());
            map.put("delaySecond", delaySecond);
            HttpUtil.addPostRequest("api/group/setDelaySendMsgPermission", map, new DataCallBack<Group>() {
                @Override
                public void onResponse(Group data) {
                    groupInfoForInit.setDelaySendMsgPermission(data.getDelaySendMsgPermission());
                    DialogProgressUtils.getInstance().dismissProgressDialog();
                    RingToast.show(getString(R.string.app_handle_scues));
                }

                @Override
                public void onErrors(String msg, boolean error) {
                    CurrentUserChecks.showError(msg);
                }

                @Override
                public void onStart() {
                    DialogProgressUtils.getInstance().showProgressDialog(mActivity);
                }

            }, mActivity);
        }
    }

    /**
     * On success the role is set on the same entity object the adapter shows, and the whole list
     * is redrawn. MemberMenuSelectListener sends "1" for set-admin and "2" for remove-admin.
     */
    private void requestRole(GroupMemberEntity entity, String role) {
        // When CurrentUserChecks.isMe accepts the member's uid, a toast is shown and no request is sent.
        if (CurrentUserChecks.isMe(entity.getUser_uid())) {
            RingToast.show(getString(R.string.GroupMemberManagerActivity2));
            return;
        }
        AbstractMap<String, String> map = new ParamMap();
        map.put("groupId", groupInfoForInit.getGId());
        map.put("role", role);
        map.put("userUid",entity.getUser_uid());
        HttpUtil.addPostRequest("api/group/groupAdministrator", map, new DataCallBack<EmptyBean>() {
            @Override
            public void onResponse(EmptyBean data) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                entity.setRole(role);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErrors(String msg, boolean error) {
                CurrentUserChecks.showError(msg);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

        }, mActivity);
    }

    /**
     * position is the row to drop after success. An out-of-range value removes no row, but the
     * count is still lowered: it is the stored count minus one with a floor of 1, so "5" becomes
     * "4" and "1" stays "1". The avatar cache reset is broadcast only while the group is still
     * cached.
     */
    private void delGroupMember(String userUids, String gId, Activity activity, int position) {
        AbstractMap<String, String> map = new ParamMap();
        map.put("groupId", gId);
        map.put("userUids", userUids);
        HttpUtil.addPostRequest("api/group/deleteMember", map, new DataCallBack<EmptyBean>() {
            @Override
            public void onResponse(EmptyBean data) {
                RingLog.i("删除群成员成功onResponse--" + data + "," + position);
                DialogProgressUtils.getInstance().dismissProgressDialog();
                if (position >= 0 && position < groupMemberEntities.size()) {
                    groupMemberEntities.remove(position);
                }
                adapter.setNewData(groupMemberEntities);
                persistMemberCount(String.valueOf(Math.max(1, CommonUtils.getIntValue(groupInfoForInit.getGroupMemberCount(), 1) - 1)));
                refreshMemberCountView(groupInfoForInit);
                // 群仍在本地缓存中时重置群头像缓存
                if (MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(gId) != null) {
                    BroadcastToolKits.resetGroupAvatarCache_SEND(activity, gId);
                }
            }

            @Override
            public void onErrors(String msg, boolean error) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingLog.i("删除群成员失败--" + msg);
                RingToast.show(msg);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(activity);
            }

        }, activity);
    }

    /**
     * On success it removes this group's chat session and the cached group, updates the group
     * avatar, rebuilds the views, and finishes with RESULT_CODE_FOR_DISMISS_GROUP so the caller
     * can drop its entry.
     */
    private void deleteGroup() {
        if(!localUserIsGroupOwner() || groupInfoForInit == null){
            return;
        }
        AbstractMap<String, String> map = new ParamMap();
        map.put("groupId", groupInfoForInit.getGId());
        HttpUtil.addPostRequest("api/group/deleteGroup", map, new DataCallBack<EmptyBean>() {
            @Override
            public void onErrors(String msg,boolean error) {
                CurrentUserChecks.showError(msg);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }
            @Override
            public void onResponse(EmptyBean data) {
                IMClientManager ic = MyApplication.getInstance().getIMClientManager();
                // 移除会话
                ic.alarmsProvider.removeAlarm(groupInfoForInit.getGId(), AlarmMessageType.groupChatMessage);
                // 移除群
                ic.groupsProvider.removeGroup(groupInfoForInit.getGId());
                ic.groupsProvider.updateGroupAvatar(getApplicationContext(), groupInfoForInit);
                // 刷新界面
                refreshDatasOf(GroupInfoActivity.this);
                DialogProgressUtils.getInstance().dismissProgressDialog();

                setResult(GroupInfoActivity.RESULT_CODE_FOR_DISMISS_GROUP);
                finish();
            }
        }, mActivity);
    }

    /**
     * The mirror image of deleteGroup: an owner returns at once. On success the session and cached
     * group are removed in the same way, and the screen finishes with RESULT_CODE_FOR_QUIT_GROUP.
     */
    private void quitGroup() {
        if(localUserIsGroupOwner() || groupInfoForInit == null){
            return;
        }
        AbstractMap<String, String> map = new ParamMap();
        map.put("groupId", groupInfoForInit.getGId());
        HttpUtil.addPostRequest("api/group/memberExitGroup", map, new DataCallBack<EmptyBean>() {
            @Override
            public void onErrors(String msg,boolean error) {
                CurrentUserChecks.showError(msg);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }
            @Override
            public void onResponse(EmptyBean data) {
                IMClientManager ic = MyApplication.getInstance().getIMClientManager();
                // 移除会话
                ic.alarmsProvider.removeAlarm(groupInfoForInit.getGId(),AlarmMessageType.groupChatMessage);
                // 移除群
                ic.groupsProvider.removeGroup(groupInfoForInit.getGId());
                MyApplication.getInstance().getIMClientManager().groupsProvider.updateGroupAvatar(getApplicationContext(), groupInfoForInit);
                // 刷新界面
                refreshDatasOf(GroupInfoActivity.this);
                DialogProgressUtils.getInstance().dismissProgressDialog();

                setResult(GroupInfoActivity.RESULT_CODE_FOR_QUIT_GROUP);
                finish();
            }

        }, mActivity);
    }

    /**
     * Empty names are never sent. On success the name returned by the server is stored and a
     * GroupNamChangeEvent with that name and group id is posted on the DevRing bus for
     * subscribers.
     */
    private void updateNameGroup(String groupName){
        if (groupInfoForInit == null || TextUtils.isEmpty(groupName)) {
            return;
        }
        AbstractMap<String, String> map = new ParamMap();
        map.put("groupId", groupInfoForInit.getGId());
        map.put("groupName",groupName);
        HttpUtil.addPostRequest("api/group/updateGroup", map, new DataCallBack<Group>() {
            @Override
            public void onResponse(Group data) {
                groupInfoForInit.setGroupName(data.getGroupName());
                MyApplication.getInstance().getIMClientManager().groupsProvider.updateGroupAvatar(getApplicationContext(), groupInfoForInit);
                refreshDatasOf(GroupInfoActivity.this);
                DevRing.busManager().postEvent(new GroupNamChangeEvent(data.getGroupName(),data.getGId()));
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingToast.show(getString(R.string.ForgetPassWordActivity13));
            }

            @Override
            public void onErrors(String msg,boolean error) {
                CurrentUserChecks.showError(msg);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

        }, mActivity);
    }

    /**
     * The requested nickname is stored as it is, because the response body is an EmptyBean with
     * nothing to read it back from.
     */
    private void updateMyNameInGroup(String nickNameInGroup){
        if (groupInfoForInit == null || TextUtils.isEmpty(nickNameInGroup)) {
            return;
        }
        AbstractMap<String, String> map = new ParamMap();
        map.put("groupId", groupInfoForInit.getGId());
        map.put("nicknameIngroup",nickNameInGroup);
        HttpUtil.addPostRequest("api/group/updateGroupStaff", map, new DataCallBack<EmptyBean>() {
            @Override
            public void onResponse(EmptyBean data) {
                groupInfoForInit.setNicknameIngroup(nickNameInGroup);
                Log.e("pFromServer"," 群昵称 "+groupInfoForInit.getNicknameIngroup());
                MyApplication.getInstance().getIMClientManager().groupsProvider.updateGroupAvatar(getApplicationContext(), groupInfoForInit);
                refreshDatasOf(GroupInfoActivity.this);
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingToast.show(getString(R.string.ForgetPassWordActivity13));
            }

            @Override
            public void onErrors(String msg,boolean error) {
                CurrentUserChecks.showError(msg);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

        }, mActivity);
    }

    /**
     * On success the notice and its editor fields come from the server's response, while the
     * update time is the device's current local time in yyyy-MM-dd HH:mm format. A dialog then
     * offers to announce the notice in the group as a text message beginning with "@".
     */
    private void updateGroupNotice(String notice){
        if(groupInfoForInit == null || TextUtils.isEmpty(notice)){
            return;
        }
        AbstractMap<String, String> map = new ParamMap();
        map.put("groupId", groupInfoForInit.getGId());
        map.put("releaseDetail",notice);
        HttpUtil.addPostRequest("api/group/updateGroupBulletin", map, new DataCallBack<Group>() {
            @Override
            public void onResponse(Group data) {
                groupInfoForInit.setNotice(data.getNotice());
                groupInfoForInit.setGroupNoticeUpdateUId(data.getGroupNoticeUpdateUId());
                groupInfoForInit.setGroupNoticeUpdateNick(data.getGroupNoticeUpdateNick());
                groupInfoForInit.setNoticeUpdateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                MyApplication.getInstance().getIMClientManager().groupsProvider.updateGroupAvatar(getApplicationContext(), groupInfoForInit);
                refreshDatasOf(GroupInfoActivity.this);
                DialogProgressUtils.getInstance().dismissProgressDialog();

                //提示是否要发送到群里
                HashMap<String, String> groupNotice = DialogExplainUtils.getInstance().getMap(getString(R.string.GroupInfoActivity9),getString(R.string.GroupInfoActivity10),getString(R.string.general_no),getString(R.string.GroupInfoActivity11));
                DialogExplainUtils.getInstance().showCustomDialog(mActivity, groupNotice, new DialogExplainUtils.OnDialogBtnClickListener() {
                    @Override
                    public void onPositiveClick() {
                        //发送艾特消息
                        String sendContent = "@" + getString(R.string.GroupInfoActivity12) + "\n" + getString(R.string.GroupInfoActivity13) + data.getNotice();
                        GMessageHelper.sendPlainTextMessageAsync(GroupInfoActivity.this, groupInfoForInit.getGId(), sendContent, new Observer() {
                            @Override
                            public void update(Observable o, Object arg) {
                                RingToast.show(getString(R.string.GroupInfoActivity14));
                            }
                        });
                    }

                    @Override
                    public void onNegativeClick() {}
                });
            }
            @Override
            public void onErrors(String msg,boolean error) {
                CurrentUserChecks.showError(msg);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(mActivity);
            }

        }, mActivity);
    }

    /**
     * Called after permission changes (on resume and on ViewInfoEvent) so that a list that has
     * just become visible gets its first page. A list that already has rows is left alone.
     */
    private void reloadMemberListIfNeeded() {
        if (!shouldRequestMemberList() || fetchingMemberList) {
            return;
        }
        // The full list is reloaded only while it is visible and empty.
        if (shouldShowMemberList() && groupMemberEntities.isEmpty()) {
            reloadMemberListForDisplay();
        }
    }

    /**
     * Unlike pull-to-refresh, it does not clear the rows first; the page 1 response replaces them
     * once it arrives.
     */
    private void reloadMemberListForDisplay() {
        if (fetchingMemberList || groupInfoForInit == null || !shouldRequestMemberList()) {
            return;
        }
        // Always start from page 1, the only page that replaces the rows.
        pageIndex = 1;
        getGroupMemberList();
    }

    /**
     * Dereferences groupInfoForInit without a check, so the callers test it for null first.
     */
    private boolean isGroupAdminOrOwner() {
        return TextUtils.equals(groupInfoForInit.getRole(), "0")
                || TextUtils.equals(groupInfoForInit.getRole(), "1");
    }

    /**
     * Ownership is decided by comparing the owner uid with the current user, not by role, so an
     * admin with role "1" is not treated as owner here.
     */
    private boolean localUserIsGroupOwner() {
        return GroupsProvider.isCurrentUser(groupInfoForInit.getOwnerUserUid());
    }

    // 供各点击监听器和回调调用的入口
    public static boolean isMemberListAllowed(GroupInfoActivity activity) {
        return activity.shouldShowMemberList();
    }

    /**
     * Each static method below forwards to a private member or field, so that listener classes in
     * this package such as MemberMenuSelectListener can reach it; none of them adds a check of its
     * own.
     */
    public static void updateMyNameInGroupOf(GroupInfoActivity activity, String nickNameInGroup) {
        activity.updateMyNameInGroup(nickNameInGroup);
    }

    public static void toggleNoNotify(GroupInfoActivity activity, View view) {
        activity.onMuteClickAt(view);
    }

    public static void togglePinTop(GroupInfoActivity activity, View view) {
        activity.onPinClickAt(view);
    }

    public static boolean onMemberLongClick(GroupInfoActivity activity, BaseQuickAdapter adapter, View view, int position) {
        return activity.onMemberLongClickAt(adapter, view, position);
    }

    public static void closeActivity(GroupInfoActivity activity, View view) {
        activity.onBackClickAt(view);
    }

    public void onAddMemberClick(View view) {
        onAddMemberClickAt(view);
    }

    public static void scrollToTop(GroupInfoActivity activity) {
        activity.scrollToTopAt();
    }

    public static void openGroupEdit(GroupInfoActivity activity, View view) {
        activity.openGroupEditAt(view);
    }

    public static void showGroupOperationMenu(GroupInfoActivity activity, List<String> groupMenuList, String deleteGroupStr,
                                              String goOutGroupStr, String transferGroupStr, View view) {
        activity.showGroupOperationMenuAt(groupMenuList, deleteGroupStr, goOutGroupStr, transferGroupStr, view);
    }

    public static ProfileBinding getBinding(GroupInfoActivity activity) {
        return activity.binding;
    }

    public static Group getGroupInfo(GroupInfoActivity activity) {
        return activity.groupInfoForInit;
    }

    public static int getPageIndex(GroupInfoActivity activity) {
        return activity.pageIndex;
    }

    public static void finishFetchingMemberList(GroupInfoActivity activity) {
        activity.fetchingMemberList = false;
    }

    public static void setPageIndex(GroupInfoActivity activity, int pageIndex) {
        activity.pageIndex = pageIndex;
    }

    public static void applyPermissionUi(GroupInfoActivity activity) {
        activity.applyGroupPermissionUi();
    }

    /**
     * hostActivity shows the progress dialog and sends the avatar-cache broadcast, while activity
     * still supplies the row list and the adapter.
     */
    public static void removeGroupMember(GroupInfoActivity activity, String userUids, String gId,
                                         HBaseActivity hostActivity, int position) {
        activity.delGroupMember(userUids, gId, hostActivity, position);
    }

    public static void deleteGroupOf(GroupInfoActivity activity) {
        activity.deleteGroup();
    }

    public static void loadGroupMembers(GroupInfoActivity activity) {
        activity.getGroupMemberList();
    }

    public static void persistMemberCountOf(GroupInfoActivity activity, String count) {
        activity.persistMemberCount(count);
    }

    public static void quitGroupOf(GroupInfoActivity activity) {
        activity.quitGroup();
    }

    public static void refreshDatasOf(GroupInfoActivity activity) {
        activity.refreshDatas();
    }

    public static void changeMemberRole(GroupInfoActivity activity, GroupMemberEntity entity, String role) {
        activity.requestRole(entity, role);
    }

    private void onBackClickAt(View view) {
        mActivity.finish();
    }

    private void scrollToTopAt() {
        binding.scrollView.scrollTo(0, 0);
    }

    /**
     * The resolved tone state goes in, negated. Example: with the tone open, isMute is true, so
     * setUPNonotify(false) posts mute=true, stores tone-open false, sets the group's mute flag to
     * true and redraws the row with false.
     */
    private void onMuteClickAt(View view) {
        isMute = refreshMuteState();
        setUPNonotify(!isMute);
    }

    /**
     * Requests the opposite of the last state drawn by updatePin; the row changes only after the
     * server accepts.
     */
    private void onPinClickAt(View view) {
        pinTop(!isPinned);
    }

    /**
     * Builds a new listener on every call, so after a role change the operation row opens a menu
     * that matches the new role.
     */
    private void refreshButtonsVisible() {
        // 群主或管理员可转让群、解散群，普通成员可退出群
        List<String> groupMenuList = new ArrayList<>();
        String transferGroupStr = getResources().getString(R.string.groupchat_groupinfo15);
        String deleteGroupStr = getResources().getString(R.string.groupchat_groupinfo16);
        String goOutGroupStr = getResources().getString(R.string.groupchat_groupinfo17);

        // Roles "0" and "1" get the transfer and dismiss labels, everyone else only the leave
        // label. deleteGroup and quitGroup
        // still recheck ownership themselves.
        if(TextUtils.equals(groupInfoForInit.getRole(), "0") || TextUtils.equals(groupInfoForInit.getRole(), "1")){
            groupMenuList.add(transferGroupStr);
            groupMenuList.add(deleteGroupStr);
        }else {
            groupMenuList.add(goOutGroupStr);
        }
        binding.firstRow.setOnClickListener(new GroupInfoClickListener(this, groupMenuList, deleteGroupStr, goOutGroupStr, transferGroupStr));
    }

    /**
     * Only role "0" or "1" users get a menu, and never for a member whose role is "0". An owner
     * pressing an admin sees remove-admin; an owner pressing a member sees set-admin, ban and
     * remove; an admin pressing a member sees ban and remove; an admin pressing another admin gets
     * an empty list.
     */
    private boolean onMemberLongClickAt(BaseQuickAdapter adapter, View view, int position) {
        if (TextUtils.equals(groupInfoForInit.getRole(), "0") || TextUtils
                .equals(groupInfoForInit.getRole(), "1")) {
            GroupMemberEntity entity = (GroupMemberEntity) adapter.getItem(position);
            if (!TextUtils.equals(entity.getRole(), "0")) {
                List<String> list = new ArrayList<>();
                String removeAdminStr = getResources().getString(R.string.group_member_remove_admin);
                String setAdminStr = getResources().getString(R.string.group_member_set_admin);
                String setBanMessage = getResources().getString(R.string.groupchat_groupinfo7);

                String removeMember = getResources().getString(R.string.group_member_remove_member);

                if (TextUtils.equals(entity.getRole(), "1") && TextUtils
                        .equals(groupInfoForInit.getRole(), "0")) {
                    list.add(removeAdminStr);
                }

                if (TextUtils.equals(entity.getRole(), "2")) {
                    if (TextUtils
                            .equals(groupInfoForInit.getRole(), "0")) {
                        list.add(setAdminStr);
                    }
                    //群成员禁言
                    list.add(setBanMessage);
                }

                //普通成员显示踢出成员
                if (TextUtils.equals(entity.getRole(), "2")){
                    list.add(removeMember);
                }

                // The popup is attached to the pressed row and shifted right by the screen width
                // minus the raw touch X recorded by the adapter: on a 1080-pixel screen, a touch
                // at x=300 gives offsetX 780.
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                 int[] touchPoint = new int[] { this.adapter.touchRawX,
                         this.adapter.touchRawY};
                 new XPopup.Builder(this).hasStatusBarShadow(false)
                         .isRequestFocus(false).hasShadowBg(Boolean.FALSE)
                         .atView(view).offsetX(width - touchPoint[0])
                         .asAttachList(list.stream().toArray(String[]::new), new int[]{},
                                 new MemberMenuSelectListener(this,setAdminStr, entity, removeAdminStr, removeMember, setBanMessage),
                                 0, 0).show();
            }
        }
        // Always reports the long press as consumed, even when no menu is shown.
        return true;
    }

    private void onAddMemberClickAt(View view) {
        // Roles "0" and "1" open the invite flow, other members with invite permission the member
        // screen; either result refreshes the count and the list.
        if (TextUtils.equals(groupInfoForInit.getRole(), "0")
                || TextUtils.equals(groupInfoForInit.getRole(), "1")) {
            // 管理员直接邀请成员入群
            Intent intent = IntentFactory.createGroupStepOneActivityIntent(mActivity, REQUEST_CODE_FOR_INVITE_MEMBERS,groupInfoForInit.getGId(), true);
            startActivityForResult(intent, REQUEST_CODE_FOR_INVITE_MEMBERS);
        }else if(groupInfoForInit.isInviteUserPermission()){
            //普通用户点击邀请朋友按钮
            startActivityForResult(IntentFactory.createGroupMemberActivityIntent(this, REQUEST_CODE_FOR_INVITE_MEMBERS, groupInfoForInit.getGId(), GroupsProvider.isCurrentUser(groupInfoForInit.getOwnerUserUid())), REQUEST_CODE_FOR_INVITE_MEMBERS);
        }
    }

    /**
     * Sends the Group under __groupInfo__; the launcher registered in onCreate reads the edited
     * copy back from the groupInfo extra.
     */
    private void openGroupEditAt(View view) {
        Intent intent = new Intent(this, GroupInfoEditActivity.class);
        intent.putExtra("__groupInfo__", groupInfoForInit);
        Log.i("group edit info 1", String.format("群组信息：%s", JSON.toJSONString(groupInfoForInit)));
        activityResultLauncher.launch(intent);
    }

    /**
     * Matches the choice by its label text, not its position. A transfer opens the member screen
     * with REQUEST_CODE_FOR_TRANSFER, and a successful transfer result finishes this screen.
     */
    private void showGroupOperationMenuAt(List<String> groupMenuList, final String deleteGroupStr,
                                          final String goOutGroupStr, final String transferGroupStr, View view) {
        new XPopup.Builder(this)
                .hasStatusBarShadow(false)
                .isRequestFocus(false)
                .hasShadowBg(Boolean.FALSE)
                .atView(view)
                .asAttachList(groupMenuList.stream().toArray(String[]::new), new int[]{}, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        if (!TextUtils.isEmpty(text) && text.equals(deleteGroupStr)) {
                            deleteGroup();
                        }
                        if (!TextUtils.isEmpty(text) && text.equals(goOutGroupStr)) {
                            quitGroup();
                        }
                        if (!TextUtils.isEmpty(text) && text.equals(transferGroupStr)) {
                            Intent intent = IntentFactory.createGroupMemberActivityIntent(GroupInfoActivity.this, REQUEST_CODE_FOR_TRANSFER, groupInfoForInit.getGId(), GroupsProvider.isCurrentUser(groupInfoForInit.getOwnerUserUid()));
                            startActivityForResult(intent,REQUEST_CODE_FOR_TRANSFER);
                        }

                    }
                }, 0, 0)
                .show();
    }

}

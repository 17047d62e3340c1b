/*
 * Shows one user's profile page, built from the Friend parsed out of the launch intent and
 * reconciled with the local roster. onCreate inflates the layout and builds the view binding, and
 * initView and setListener both read that binding. initView fills the fields and chooses which
 * rows are visible from group origin, block state and roster membership. setListener wires the
 * rows and menu to server requests for block, delete, pin, mute, the album list and the profile
 * lookup, whose callbacks update the roster and alarm providers and the shared friend object. The
 * static accessors hand mActivity to those anonymous callbacks for dialogs and intents.
 */
package com.belvodex.im.logic.sns;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.media.CurrentUser;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.CurrentUserChecks;

import databinding.ActivityFriendInfoBinding;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selsatec.android.widget.HBaseActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.app.AlertDialog;
import com.selsatec.android.widget.dialog.CommonDialog;
import com.selsatec.epc.common.util.CommonUtils;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.adapter.FriendInfoPIcAdapter;
import com.belvodex.im.bean.CircleAlbumBean;
import com.belvodex.im.bean.EmptyBean;
import com.belvodex.im.bean.SuccessBean;
import com.belvodex.im.bean.lines.ActionClickListener;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.DialogActionClickListener;
import com.belvodex.im.logic.alarm.AlarmMessageType;
import com.belvodex.im.logic.alarm.AlarmsProviders;
import com.belvodex.im.logic.chat_friend.impl.RosterProvider;
import com.belvodex.im.logic.chat_friend.utils.ChatDataHelper;
import com.belvodex.im.logic.chat_group.ChatGroupClickListener;
import com.belvodex.im.logic.circlefriend.LifeCircleActivity;
import com.belvodex.im.logic.launch.MainActivity;
import com.belvodex.im.room.entity.ChatSession;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.utils.DialogExplainUtils;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.IntentFactory;
import com.belvodex.im.utils.PreferencesToolkits;
import com.jalletia.devring.DevRing;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import decoration.HorizontalDividerDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import views.ViewFinder;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class FriendInfoActivity extends HBaseActivity {
    public static final int DEFAULT_FLAG = 0;

    public LinearLayout deleteFriendLayout;
    public TextView remarkView;
    public TextView nicknameView = null;
    public TextView chatIdView = null;
    public Button addFriendButton;
    public TextView onlineStatusView = null;
    public ImageView genderView = null;
    public CircleImageView avatarView = null;
    /**
     * The user being shown. It stays null when the intent carried no friend, and most methods
     * return early in that case.
     */
    public Friend friend = null;
    /**
     * Set from the "ifGroup" extra. It hides the pictures row and, for users not in the roster,
     * lets the friend's add permission choose between the add button and the delete row.
     */
    public boolean isGroup;
    /**
     * Set from the "isScanCode" extra and forwarded to AddFriendSureActivity when the add button
     * is used.
     */
    public boolean isScanCode = false;

    /**
     * Backs picAdapter. requestData replaces its whole contents with the first album page.
     */
    public final ArrayList<CircleAlbumBean> pictures = new ArrayList<>();
    /**
     * requestData always asks for this page with a page size of 40, so only the first 40 items are
     * shown.
     */
    public final int firstPageIndex = 1;
    /**
     * Created only when the pictures row is visible, so setListener checks it for null before
     * attaching a listener.
     */
    public FriendInfoPIcAdapter picAdapter;
    public ActivityFriendInfoBinding binding;
    /**
     * Holds the tone flag resolved in setListener, the same value given to updateMute.
     */
    public boolean isMuted;
    /**
     * Written only by updatePin, so it mirrors the pin label currently shown.
     */
    public boolean isPinned;

    /**
     * This accessor and the ones below it return the same mActivity field. Callbacks use the
     * result as the host for progress dialogs and as the context for intents.
     */
    public static HBaseActivity getFinishActivity(FriendInfoActivity activity) {
        return activity.mActivity;
    }

    public static void ensureActivity(FriendInfoActivity activity) {
        if (activity.mActivity != null) {
        }
    }

    public static HBaseActivity getProgressActivity(FriendInfoActivity activity) {
        return activity.mActivity;
    }

    public static HBaseActivity getRequestActivity(FriendInfoActivity activity) {
        return activity.mActivity;
    }

    public static HBaseActivity getMuteProgressActivity(FriendInfoActivity activity) {
        return activity.mActivity;
    }

    public static HBaseActivity getPinProgressActivity(FriendInfoActivity activity) {
        return activity.mActivity;
    }

    public static HBaseActivity getPinActivity(FriendInfoActivity activity) {
        return activity.mActivity;
    }

    /**
     * Opens the life circle only when a friend is loaded, not blocked, and either is the current
     * user or is in the roster. Any other case makes the click do nothing.
     */
    public static void openLifeCircle(FriendInfoActivity activity) {
        if (null == activity.friend) {
            return;
        }
        if (activity.isBlocked()) {
            return;
        }
        if (activity.isInContacts()) {
            LifeCircleActivity.start(activity.mActivity, 2, activity.friend.getUserUid());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_info;
    }


    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    /**
     * Order matters here: the intent is read first, then the title bar and menu are wired, view
     * fields are bound, and block state is reconciled with the roster. Only after that are
     * visibility and text set, and the visibility steps read the reconciled block state.
     */
    @Override
    public void initView() {
        //界面初始化
        friend = (Friend) IntentFactory.parseFriendInfoIntent(getIntent()).get(0);
        // The defaults are the fields' current values (false), so a missing extra leaves both
        // flags off.
        isGroup = getIntent().getBooleanExtra("ifGroup", isGroup);
        isScanCode = getIntent().getBooleanExtra("isScanCode", isScanCode);
        binding.titleBar.getLeftCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFinishActivity(FriendInfoActivity.this).finish();
            }
        });
        View qrCodeImageView;

        // Either lookup may return null, so the QR code view is hidden only when the right custom
        // view exists and contains it.
        View rightCustomView = binding.titleBar.getRightCustomView();
        if (rightCustomView != null) {
            View tmp = rightCustomView.findViewById(R.id.more_page_title_bar_qr_code);
            if (tmp != null) {
                qrCodeImageView = tmp;
                qrCodeImageView.setVisibility(View.GONE);
            }
        }
        binding.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final FriendInfoActivity activity = FriendInfoActivity.this;
                // The menu's item clicks are routed to onPopupMenuItemClick, which handles the
                // block and delete items.
                PopupMenu popupMenu = new PopupMenu(FriendInfoActivity.this, view);
                popupMenu.getMenuInflater().inflate(R.menu.friend_info_pop_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        return onPopupMenuItemClick(menuItem);
                    }
                });
                // The code reaches the menu's PopupWindow through reflection on two private
                // fields, each named mPopup, to set a custom background and animation. Any
                // failure, such as a renamed field, is caught and printed, and the menu still
                // shows with the platform defaults.
                try {
                    Field popupField = PopupMenu.class.getDeclaredField("mPopup");

                    popupField.setAccessible(true);

                    Object popupMenuHelper = popupField.get(popupMenu);

                    Field popupWindowField = popupMenuHelper.getClass().getDeclaredField("mPopup");

                    popupWindowField.setAccessible(true);

                    PopupWindow popupWindow = (PopupWindow) popupWindowField.get(popupMenuHelper);

                    Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.friend_info_popup_menu_background);

                    if (drawable != null) {

                        popupWindow.setBackgroundDrawable(drawable);
                    }
                    popupWindow.setAnimationStyle(R.style.FriendInfoPopupMenuAnimation);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // show is called after the styling so that the new background and animation apply
                // to this display.
                popupMenu.show();
            }
        });
        // These fields alias binding views so that later code and other classes can reach them
        // directly.
        deleteFriendLayout = binding.deleteFriendLayout;
        remarkView = binding.remarkValueView;
        nicknameView = binding.nicknameView;
        chatIdView = binding.userIdValueView;
        addFriendButton = binding.addFriendButton;
        avatarView = binding.avatarView;
        onlineStatusView = binding.onlineStatusView;
        genderView = binding.genderView;
        binding.titleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);
        if (null != friend) {
            //如果数据库中存在好友，去数据库中去查询单聊信息
            RosterProvider rosterProvider = MyApplication.getInstance().getIMClientManager().rosterProvider;
            if (null != rosterProvider) {
                Friend tmp = rosterProvider.getFriendInfoByUid(friend.getUserUid());
                // The intent's friend counts as carrying fresh block data when it is flagged
                // blocked or has a non-empty pull-black time. With a roster record, fresh data is
                // written into that record and saved; otherwise the record's values are copied
                // onto friend. Example: intent blocked=false with an empty time, and the record
                // blocked=true, makes friend blocked. Without a record, the intent friend is
                // stored only if its uid is in the roster and its data is fresh.
                boolean hasChanged = friend.isBlockedByFriend() || !TextUtils.isEmpty(friend.getPullBlackTime());
                if (null != tmp) {
                    if (hasChanged) {
                        tmp.setBlockedByFriend(friend.isBlockedByFriend());
                        tmp.setPullBlackTime(friend.getPullBlackTime());
                        rosterProvider.putFriend(tmp);
                    } else {
                        friend.setBlockedByFriend(tmp.isBlockedByFriend());
                        friend.setPullBlackTime(tmp.getPullBlackTime());
                    }
                } else if (rosterProvider.isUserInRoster(friend.getUserUid()) && hasChanged) {
                    rosterProvider.putFriend(friend);
                }
            }
        }

        if (friend != null) {
            // Debug log of the stored single-chat tone preference for this friend's gId.
            Log.e("groupInfoForInit1", "alrm " + PreferencesToolkits.isSingleMsgToneOpen(this, friend.getGId()) + " gid " + friend.getGId());
        }
        //如果是已经是好友
        boolean isInRoster = isInContacts();
        boolean isSpecial = isSpecialUser();
        // Pictures are hidden for group-opened, blocked or non-roster users. Otherwise a
        // horizontal list is set up and requestData loads the first page into it, which is the
        // only place picAdapter is created.
        if (isGroup || isBlocked() || !isInRoster){
            binding.picturesLayout.setVisibility(View.GONE);
        } else {
            binding.picturesView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            binding.picturesView.addItemDecoration(new HorizontalDividerDecoration(FriendInfoActivity.this));
            picAdapter = new FriendInfoPIcAdapter(pictures);
            binding.picturesView.setAdapter(picAdapter);
            requestData();
        }

        // The call row starts hidden and is shown only for a roster user opened from a group who
        // is neither self nor blocked.
        binding.callLayout.setVisibility(View.GONE);
        if (isInRoster) {
            addFriendButton.setVisibility(View.GONE);
            if (isBlocked()) {
                deleteFriendLayout.setVisibility(View.GONE);
            } else {
                deleteFriendLayout.setVisibility(View.VISIBLE);
            }
            if (isGroup && !isSpecial && !isBlocked()){
                binding.callLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // For a user not in the roster, opening from a group lets the friend's add permission
            // decide: with permission the add button shows, without it the delete row shows. A
            // direct open always shows the add button.
            if (isGroup) {
                if (friend.isAddUserPermission()) {
                    addFriendButton.setVisibility(View.VISIBLE);
                    deleteFriendLayout.setVisibility(View.GONE);
                } else {
                    addFriendButton.setVisibility(View.GONE);
                    deleteFriendLayout.setVisibility(View.VISIBLE);
                }
            } else {
                addFriendButton.setVisibility(View.VISIBLE);
                deleteFriendLayout.setVisibility(View.GONE);
            }
        }

        // The remark row exists only for roster users. When it is hidden, the user id row becomes
        // the first row and takes the top-row background instead of the middle-row one.
        if(!isInRoster){
            binding.remarkLayout.setVisibility(View.GONE);
            binding.userIdLayout.setBackgroundResource(R.drawable.more_item_top_bg);
        } else {
            binding.remarkLayout.setVisibility(View.VISIBLE);
            binding.userIdLayout.setBackgroundResource(R.drawable.more_item_middle_bg);
        }

        // Being blocked overrides the earlier choices and hides the delete, pictures and call rows
        // regardless of roster or group state.
        if (isBlocked()){//如果被拉黑
            deleteFriendLayout.setVisibility(View.GONE);
            binding.picturesLayout.setVisibility(View.GONE);
            binding.callLayout.setVisibility(View.GONE);
        }
        if (friend != null){
            Log.i("3、freind user", JSON.toJSONString(friend));
            nicknameView.setText("" + friend.getNickname());
            remarkView.setText(friend.getBuddyRemark());
            chatIdView.setText(friend.getChatId());

            // Online status sets both the label text and the view's enabled state. Offline users
            // get a disabled view.
            if (friend.isOnline()) {
                onlineStatusView.setText(mGetString(R.string.general_online));
            } else {
                onlineStatusView.setText(mGetString(R.string.general_offline));
            }
            if (friend.isOnline()) {
                onlineStatusView.setEnabled(true);
            } else {
                onlineStatusView.setEnabled(false);
            }

            // Any user who is not flagged as a man gets the female icon.
            int genderResId = R.drawable.sns_friend_list_form_item_male_img;
            if (friend.isMan()) {
                genderResId = R.drawable.sns_friend_list_form_item_male_img;
            } else {
                genderResId = R.drawable.sns_friend_list_form_item_female_img;
            }
            genderView.setImageResource(genderResId);
            // The certification icon is shown only when getIsCert() returns exactly 1.
            if (friend.getIsCert() == 1) {
                binding.iscertIcon.setVisibility(View.VISIBLE);
            } else {
                binding.iscertIcon.setVisibility(View.GONE);
            }
        }

        else {
            // With no friend, the page logs, toasts and then, below, shows a one-button dialog,
            // while the fields stay unfilled.
            Log.w(FriendInfoActivity.class.getSimpleName(), "dateToView=" + friend);
            WidgetUtils.showToast("dateToView=" + friend, WidgetUtils.ToastType.WARN);
        }

        if (friend == null) {
            new CommonDialog.Builder()
                    .setTitle(getString(R.string.general_tip))
                    .setMessage(getString(R.string.FriendInfoActivity5))
                    .setConfirmBtn(mGetString(R.string.general_ok), null).build()
                    .show(getSupportFragmentManager());
        }
        if (friend != null) {
            String userUid = friend.getUserUid();
            // The avatar is loaded by uid, not from any image field on the Friend.
            AvatarLoader.loadUserAvatar(avatarView, userUid);
        }
    }

    /**
     * Blocks the user by posting to the delete endpoint with type "2"; deleteFriend uses "3" on
     * the same endpoint. On success it clears the friend's message alarm and, if the page's friend
     * is in the roster, removes a second time with the extra false flag and drops the roster
     * entry. It then returns to MainActivity.
     */
    public void blockFriend(final Friend friend) {
        ParamMap paramMap = new ParamMap();
        paramMap.put("friendUid", friend.getUserUid());
        paramMap.put("type", "2");
        HttpUtil.addPostRequest("api/friend/deleteFriend", paramMap, new DataCallBack<EmptyBean>() {
            @Override
            public void onErrors(String message, boolean isCache) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingLog.i("请求拉黑好友失败--" + message);
                RingToast.show(message);
            }

            @Override
            public void onStart() {
                // The progress dialog opened here is dismissed by both onErrors and onResponse.
                DialogProgressUtils.getInstance().showProgressDialog(getBlockProgressActivity(FriendInfoActivity.this));
            }

            @Override
            public void onResponse(EmptyBean response) {
                RingLog.i("请求拉黑好友成功--");
                DialogProgressUtils.getInstance().dismissProgressDialog();
                AlarmsProviders alarmsProvider = MyApplication.getInstance().getIMClientManager().alarmsProvider;
                // The first removal uses the argument, while the roster check and the second
                // removal use the page's friend field.
                alarmsProvider.removeAlarm(friend.getGId(), AlarmMessageType.reviceMessage);
                RosterProvider rosterProvider = MyApplication.getInstance().getIMClientManager().rosterProvider;
                if(rosterProvider.isUserInRoster(FriendInfoActivity.this.friend.getUserUid())){
                    alarmsProvider.removeAlarm(FriendInfoActivity.this.friend.getGId(), AlarmMessageType.reviceMessage, false);
                    rosterProvider.remove(FriendInfoActivity.this.friend, true);
                }
                Intent intent = new Intent(getBlockActivity(FriendInfoActivity.this), MainActivity.class);
                // With CLEAR_TOP, if MainActivity is already in the task, every activity above it
                // is finished, including this page.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

        }, mActivity);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data Intent, for example when the editor returns without a result, leaves the
        // remark unchanged.
        if (requestCode == 1 && friend != null && data != null) {
            String modifiedRemark = data.getStringExtra("remark");
            friend.setBuddyRemark(modifiedRemark);
            TextView textView = remarkView;
            if (textView != null) {
                textView.setText(TextUtils.isEmpty(friend.getBuddyRemark()) ? friend.getRemark() :
                        friend.getBuddyRemark());
            }
        } else if (requestCode == 999 && resultCode == RESULT_OK){
            finish();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        View rootView = getLayoutInflater().inflate(R.layout.activity_friend_info, null, false);
        // every view of the layout is required; the first missing one is reported by its resource name
        int missingId;
        // A break leaves missingId at the id that failed and jumps past the success return
        // straight to the throw below. Example: if friend_info_mute is absent, the message ends
        // with that id's resource name.
        findViews:
        {
            // Button pairs 1, 2 and 5 are only checked for presence. Pairs 3 and 4 are also kept
            // and passed to the binding constructor.
            missingId = R.id.button1_icon;
            if ((ImageView) ViewFinder.findChildViewById(missingId, rootView) == null) {
                break findViews;
            }
            missingId = R.id.button1_text;
            if ((TextView) ViewFinder.findChildViewById(missingId, rootView) == null) {
                break findViews;
            }
            missingId = R.id.button2_icon;
            if ((ImageView) ViewFinder.findChildViewById(missingId, rootView) == null) {
                break findViews;
            }
            missingId = R.id.button2_text;
            if ((TextView) ViewFinder.findChildViewById(missingId, rootView) == null) {
                break findViews;
            }
            missingId = R.id.button3_icon;
            ImageView button3Icon = (ImageView) ViewFinder.findChildViewById(missingId, rootView);
            if (button3Icon == null) {
                break findViews;
            }
            missingId = R.id.button3_text;
            TextView button3Text = (TextView) ViewFinder.findChildViewById(missingId, rootView);
            if (button3Text == null) {
                break findViews;
            }
            missingId = R.id.button4_icon;
            ImageView button4Icon = (ImageView) ViewFinder.findChildViewById(missingId, rootView);
            if (button4Icon == null) {
                break findViews;
            }
            missingId = R.id.button4_text;
            TextView button4Text = (TextView) ViewFinder.findChildViewById(missingId, rootView);
            if (button4Text == null) {
                break findViews;
            }
            missingId = R.id.button5_icon;
            if ((ImageView) ViewFinder.findChildViewById(missingId, rootView) == null) {
                break findViews;
            }
            missingId = R.id.button5_text;
            if ((TextView) ViewFinder.findChildViewById(missingId, rootView) == null) {
                break findViews;
            }
            missingId = R.id.friend_info_add_friend_btn;
            Button friendInfoAddFriendBtn = (Button) ViewFinder.findChildViewById(missingId, rootView);
            if (friendInfoAddFriendBtn == null) {
                break findViews;
            }
            missingId = R.id.friend_info_avatar;
            CircleImageView friendInfoAvatar = (CircleImageView) ViewFinder.findChildViewById(missingId, rootView);
            if (friendInfoAvatar == null) {
                break findViews;
            }
            // The call and video rows are checked for presence but not passed to the binding
            // constructor.
            missingId = R.id.friend_info_call;
            if ((LinearLayout) ViewFinder.findChildViewById(missingId, rootView) == null) {
                break findViews;
            }
            missingId = R.id.friend_info_gender;
            ImageView friendInfoGender = (ImageView) ViewFinder.findChildViewById(missingId, rootView);
            if (friendInfoGender == null) {
                break findViews;
            }
            missingId = R.id.friend_info_go_chat_btn;
            Button friendInfoGoChatBtn = (Button) ViewFinder.findChildViewById(missingId, rootView);
            if (friendInfoGoChatBtn == null) {
                break findViews;
            }
            missingId = R.id.friend_info_iscert;
            ImageView friendInfoIscert = (ImageView) ViewFinder.findChildViewById(missingId, rootView);
            if (friendInfoIscert == null) {
                break findViews;
            }
            missingId = R.id.friend_info_moment;
            LinearLayout friendInfoMoment = (LinearLayout) ViewFinder.findChildViewById(missingId, rootView);
            if (friendInfoMoment == null) {
                break findViews;
            }
            missingId = R.id.friend_info_moment_pictures;
            RecyclerView friendInfoMomentPictures = (RecyclerView) ViewFinder.findChildViewById(missingId, rootView);
            if (friendInfoMomentPictures == null) {
                break findViews;
            }
            missingId = R.id.friend_info_more;
            LinearLayout friendInfoMore = (LinearLayout) ViewFinder.findChildViewById(missingId, rootView);
            if (friendInfoMore == null) {
                break findViews;
            }
            missingId = R.id.friend_info_mute;
            LinearLayout friendInfoMute = (LinearLayout) ViewFinder.findChildViewById(missingId, rootView);
            if (friendInfoMute == null) {
                break findViews;
            }
            missingId = R.id.friend_info_nickname;
            TextView friendInfoNickname = (TextView) ViewFinder.findChildViewById(missingId, rootView);
            if (friendInfoNickname == null) {
                break findViews;
            }
            missingId = R.id.friend_info_online_status;
            TextView friendInfoOnlineStatus = (TextView) ViewFinder.findChildViewById(missingId, rootView);
            if (friendInfoOnlineStatus == null) {
                break findViews;
            }
            missingId = R.id.friend_info_page_title_bar;
            CommonTitleBar friendInfoPageTitleBar = (CommonTitleBar) ViewFinder.findChildViewById(missingId, rootView);
            if (friendInfoPageTitleBar == null) {
                break findViews;
            }
            missingId = R.id.friend_info_pin;
            LinearLayout friendInfoPin = (LinearLayout) ViewFinder.findChildViewById(missingId, rootView);
            if (friendInfoPin == null) {
                break findViews;
            }
            missingId = R.id.friend_info_remark;
            LinearLayout friendInfoRemark = (LinearLayout) ViewFinder.findChildViewById(missingId, rootView);
            if (friendInfoRemark == null) {
                break findViews;
            }
            missingId = R.id.friend_info_remark_value;
            TextView friendInfoRemarkValue = (TextView) ViewFinder.findChildViewById(missingId, rootView);
            if (friendInfoRemarkValue == null) {
                break findViews;
            }
            missingId = R.id.friend_info_signature_value;
            if ((TextView) ViewFinder.findChildViewById(missingId, rootView) == null) {
                break findViews;
            }
            missingId = R.id.friend_info_user_id_layout;
            LinearLayout friendInfoUserIdLayout = (LinearLayout) ViewFinder.findChildViewById(missingId, rootView);
            if (friendInfoUserIdLayout == null) {
                break findViews;
            }
            missingId = R.id.friend_info_video;
            if ((LinearLayout) ViewFinder.findChildViewById(missingId, rootView) == null) {
                break findViews;
            }
            missingId = R.id.frined_info_username_label_value;
            TextView frinedInfoUsernameLabelValue = (TextView) ViewFinder.findChildViewById(missingId, rootView);
            if (frinedInfoUsernameLabelValue == null) {
                break findViews;
            }
            missingId = R.id.frinend_info_horizontal_menu;
            LinearLayout frinendInfoHorizontalMenu = (LinearLayout) ViewFinder.findChildViewById(missingId, rootView);
            if (frinendInfoHorizontalMenu == null) {
                break findViews;
            }
            // The inflated root is itself the binding's root, so the layout's top element must be
            // a LinearLayout.
            LinearLayout rootLayout = (LinearLayout) rootView;
            binding = new ActivityFriendInfoBinding(rootLayout, button3Icon, button3Text, button4Icon, button4Text,
                    friendInfoAddFriendBtn, friendInfoAvatar, friendInfoGender, friendInfoGoChatBtn, friendInfoIscert,
                    friendInfoMoment, friendInfoMomentPictures, friendInfoMore, friendInfoMute, friendInfoNickname,
                    friendInfoOnlineStatus, friendInfoPageTitleBar, friendInfoPin, friendInfoRemark, friendInfoRemarkValue,
                    friendInfoUserIdLayout, frinedInfoUsernameLabelValue, frinendInfoHorizontalMenu);
            setContentView(rootLayout);
            // Returning here skips the throw, which is reached only through a break.
            return;
        }
        // getResourceName returns the full package:type/entry name, so the message identifies the
        // layout entry that is missing.
        String message = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * Deletes the friend by posting type "3" to the delete endpoint. On success it removes the
     * friend's message alarm session, drops the roster entry when a provider exists, and posts the
     * friend on the event bus. It then dismisses the progress dialog, finishes this page and
     * returns to MainActivity.
     */
    public void deleteFriend(final Friend friend) {
        ParamMap paramMap = new ParamMap();
        paramMap.put("friendUid", friend.getUserUid());
        paramMap.put("type", "3");
        HttpUtil.addPostRequest("api/friend/deleteFriend", paramMap, new DataCallBack<EmptyBean>() {
            @Override
            public void onErrors(String message, boolean isCache) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingLog.i("请求拉黑好友失败--" + message);
                RingToast.show(message);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(getDeleteProgressActivity(FriendInfoActivity.this));
            }

            @Override
            public void onResponse(EmptyBean response) {
                RingLog.i("请求拉黑好友成功--");
                RingToast.show(getString(R.string.FriendInfoActivity2));
                AlarmsProviders alarmsProvider = MyApplication.getInstance().getIMClientManager().alarmsProvider;
                // The alarm session is found through the unique key built from the friend's gId
                // and the received-message type, then removed through the application-level
                // removeAlarm overload.
                ChatSession alarmMessage = alarmsProvider.getAlarmMessage(AlarmMessageType.getAlarmUniqueKey(friend.getGId(), AlarmMessageType.reviceMessage));
                MyApplication.getInstance().getIMClientManager().alarmsProvider.removeAlarm(MyApplication.getInstance(), alarmMessage, true, 1);
                RosterProvider rosterProvider = MyApplication.getInstance().getIMClientManager().rosterProvider;
                if (rosterProvider != null) {
                    rosterProvider.remove(friend, true);
                } else {
                    RingLog.i("删除好友没有继续，原因是要删除的好友在列表的index=-1!");
                }
                // Subscribers receive the page's Friend object itself as the event.
                DevRing.busManager().postEvent(FriendInfoActivity.this.friend);
                DialogProgressUtils.getInstance().dismissProgressDialog();
                finish();
                Intent intent = new Intent(getDeleteActivity(FriendInfoActivity.this), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

        }, mActivity);
    }

    /**
     * Pins or unpins the single chat on the server; with no friend loaded it does nothing. On
     * success it makes sure a single-chat session exists, marks it always-on-top, re-publishes the
     * alarm entry so observers refresh, then updates friend and the pin label.
     */
    public void pinTop(final boolean pin) {
        if (friend == null) {
            return;
        }
        ParamMap paramMap = new ParamMap();
        paramMap.put("gId", friend.getGId());
        paramMap.put("type", "0");
        // Concatenating with an empty string sends the flag as the text "true" or "false".
        paramMap.put("pin", "" + pin);
        HttpUtil.addPostRequest("api/msg/setPinInfo", paramMap, new DataCallBack<SuccessBean>() {
            @Override
            public void onErrors(String message, boolean isCache) {
                CurrentUserChecks.showError(message);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(getPinProgressActivity(FriendInfoActivity.this));
            }

            @Override
            public void onResponse(SuccessBean successBean) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                AlarmsProviders alarmsProvider = MyApplication.getInstance().getIMClientManager().alarmsProvider;
                // If no session can be provided, only the friend's top flag and the label change.
                ChatSession chatSession = alarmsProvider.ensureEmptySingleChatSession(friend);
                if(chatSession != null){
                    alarmsProvider.setAlwaysTop(getPinActivity(FriendInfoActivity.this), pin, chatSession);
                    // This uses the same gId-plus-4 lookup that setListener uses for the mute and
                    // pin state.
                    ChatSession alarmMessage = alarmsProvider.getAlarmMessage(friend.getGId(), 4);
                    if(alarmMessage != null) {
                        alarmsProvider.getDataObservable().notifySet(AlarmsProviders.transformAlarm(alarmMessage), true);
                    }
                }
                friend.setTop(pin);
                updatePin(pin);
            }

        }, mActivity);
    }


    /**
     * Returns true only for the two handled items, so other menu items fall through to default
     * handling. Block runs at once, while delete first asks for confirmation and calls
     * deleteFriend only on the positive button.
     */
    public boolean onPopupMenuItemClick(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.friend_info_menu_block_friend:
                blockFriend(friend);
                return true;
            case R.id.friend_info_menu_delete_friend:
                if (friend != null) {
                    // The confirm message is filled with the friend's plain remark, not the buddy
                    // remark.
                    DialogExplainUtils.getInstance().showCustomDialog(mActivity, DialogExplainUtils.getInstance().getMap(getString(R.string.general_delete), MessageFormat.format(mGetString(R.string.roster_list_delete_confirm_message), friend.getRemark()), getString(R.string.general_no), getString(R.string.app_delete)), new DialogExplainUtils.OnDialogBtnClickListener() {
                        @Override
                        public void onPositiveClick() {
                            deleteFriend(friend);
                        }

                        @Override
                        public void onNegativeClick() {
                        }
                    });
                }
                return true;
            default:
                return false;
        }
    }


    /**
     * Blocked means the friend has blocked this user, as flagged on the Friend. With no friend
     * loaded it is false.
     */
    public boolean isBlocked() {
        return friend != null && friend.isBlockedByFriend();
    }

    /**
     * Loads the first album page for the friend, sending an empty uid when no friend is loaded. A
     * response replaces the whole pictures list and refreshes the adapter. An error leaves the
     * previous pictures in place.
     */
    public void requestData() {
        String userUid = friend != null ? friend.getUserUid() : "";
        ParamMap paramMap = new ParamMap();
        paramMap.putEncode("userUid", userUid);
        paramMap.putEncode("pageIndex", firstPageIndex + "");
        paramMap.putEncode("resourceType", "1");
        paramMap.putEncode("pageSize", "40");
        HttpUtil.addPostRequest(ApiUrls.CIRCLE_ALBUM_LIST, paramMap, new DataCallBack<List<CircleAlbumBean>>() {
            @Override
            public void onResponse(List<CircleAlbumBean> response) {
                // A null host skips the update, so a response that arrives without a host does not
                // touch the list.
                if (getRequestActivity(FriendInfoActivity.this) == null) {
                    return;
                }
                pictures.clear();
                pictures.addAll(response);
                picAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onErrors(String message, boolean isCache) {
                ensureActivity(FriendInfoActivity.this);
            }
        }, mActivity);
    }

    /**
     * True for the current user's own profile even without a roster entry, or when the roster has
     * the uid. False with no friend or no roster provider.
     */
    public boolean isInContacts() {
        if (friend == null) {
            return false;
        }
        if (isSpecialUser()) {
            return true;
        }

        RosterProvider rosterProvider = MyApplication.getInstance().getIMClientManager().rosterProvider;
        if(rosterProvider != null && rosterProvider.isUserInRoster(friend.getUserUid())) {
            return true;
        }
        return false;
    }

    public static HBaseActivity getDeleteProgressActivity(FriendInfoActivity activity) {
        return activity.mActivity;
    }

    public static HBaseActivity getDeleteActivity(FriendInfoActivity activity) {
        return activity.mActivity;
    }

    public static HBaseActivity getBlockProgressActivity(FriendInfoActivity activity) {
        return activity.mActivity;
    }

    public static HBaseActivity getBlockActivity(FriendInfoActivity activity) {
        return activity.mActivity;
    }

    @Override
    public void setListener() {
        // picAdapter is null when initView hid the pictures row. Both click paths go through
        // openLifeCircle, which rechecks its conditions.
        if (null != picAdapter) {
            picAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    openLifeCircle(FriendInfoActivity.this);
                }
            });
        }

        binding.picturesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLifeCircle(FriendInfoActivity.this);
            }
        });

        /*
        好友申请按钮
         */
        addFriendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final FriendInfoActivity activity = FriendInfoActivity.this;
                LUserInfo userCache = CurrentUser.getUserInfo();
                // With no cached user, maxFriend falls back to the string "1" before being parsed
                // by CommonUtils.getIntValue.
                String maxFriendStr = userCache == null ? "1" : userCache.getMaxFriend();
                final int maxFriend = CommonUtils.getIntValue(maxFriendStr);
                if (null == friend) {
                    return;
                }
                // A friend without a public id has it fetched by uid first. A non-empty id in the
                // response is stored on friend and the confirmation page is launched with it. An
                // empty uid, an empty id in the response, or an error each show the need-public-id
                // warning, and an error prefers the server's message when it has one.
                if (TextUtils.isEmpty(friend.getPublicId())) {
                    if (null != activity.friend && !TextUtils.isEmpty(activity.friend.getUserUid())) {
                        ParamMap paramMap = new ParamMap();
                        paramMap.put("userUid", activity.friend.getUserUid());
                        HttpUtil.addPostRequest("api/friend/personalInformation", paramMap, new DataCallBack<Friend>() {

                            @Override
                            public void onStart() {
                                DialogProgressUtils.getInstance().showProgressDialog(activity);
                            }

                            @Override
                            public void onErrors(String message, boolean isCache) {
                                DialogProgressUtils.getInstance().dismissProgressDialog();
                                String hintText = TextUtils.isEmpty(message) ? activity.getString(R.string.sns_friend_info_form_need_public_id) : message;
                                WidgetUtils.showObjectToast(hintText, WidgetUtils.ToastType.WARN);
                            }

                            @Override
                            public void onResponse(Friend response) {
                                DialogProgressUtils.getInstance().dismissProgressDialog();
                                if (null != response && !TextUtils.isEmpty(response.getPublicId())) {
                                    String token = response.getPublicId();
                                    FriendInfoActivity.this.friend.setPublicId(token);
                                    AddFriendSureActivity.launchForResult(FriendInfoActivity.this, FriendInfoActivity.this.friend.getUserUid(), token, FriendInfoActivity.this.friend.getRemark(), maxFriend, isScanCode);
                                } else {
                                    WidgetUtils.showObjectToast(activity.getString(R.string.sns_friend_info_form_need_public_id), WidgetUtils.ToastType.WARN);
                                }
                            }
                        }, activity);
                    } else {
                        WidgetUtils.showObjectToast(activity.getString(R.string.sns_friend_info_form_need_public_id), WidgetUtils.ToastType.WARN);
                    }
                } else {
                    // With a public id already known, the confirmation page is launched directly
                    // with the uid, public id, remark, maxFriend and the scan flag.
                    AddFriendSureActivity.launchForResult(FriendInfoActivity.this, FriendInfoActivity.this.friend.getUserUid(), FriendInfoActivity.this.friend.getPublicId(), FriendInfoActivity.this.friend.getRemark(), maxFriend, isScanCode);

                }

            }
        });

        binding.callLayout.setOnClickListener(new ActionClickListener(6, this));
        binding.remarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * 修改备注
                 */
                if (friend == null) {
                    return;
                }
                // The editor is not opened on the current user's own profile.
                String currentId = MyApplication.getInstance().getIMClientManager().getCurrentUser().getUser_uid();
                if (TextUtils.equals(currentId, friend.getUserUid())) return;
                Intent intent = new Intent(FriendInfoActivity.this, FriendRemarkActivity.class);
                intent.putExtra("friendId", friend.getUserUid());
                // The editor receives the buddy remark, or the plain remark when that is empty, as
                // the current name. Its result comes back through onActivityResult with request
                // code 1.
                intent.putExtra("friendName", TextUtils.isEmpty(friend.getBuddyRemark()) ? friend.getRemark() : friend.getBuddyRemark());
                FriendInfoActivity.this.startActivityForResult(intent, 1);
            }
        });
        syncFriendState();
        ChatSession alarmMessage = null;
        if(friend != null) {
            AlarmsProviders alarmsProvider = MyApplication.getInstance().getIMClientManager().alarmsProvider;
            alarmMessage = alarmsProvider.getAlarmMessage(friend.getGId(), 4);
        }
        // With no friend, the alarm lookup is skipped and null is passed. The resolved flag both
        // drives updateMute and is stored in isMuted.
        boolean notify = ChatDataHelper.resolveSingleChatToneOpen(this, alarmMessage, friend);
        updateMute(notify);
        isMuted = notify;
        binding.muteLayout.setOnClickListener(new DialogActionClickListener(4, this));
        syncFriendState();
        ChatSession alarm = friend != null ? MyApplication.getInstance().getIMClientManager().alarmsProvider.getAlarmMessage(friend.getGId(), 4) : null;
        // The pin state comes from the same alarm lookup and the friend's synced flags, and
        // updatePin also records it in isPinned.
        boolean pinState = ChatDataHelper.resolvePinnedState(alarm, friend);
        updatePin(pinState);
        binding.pinLayout.setOnClickListener(new ChatGroupClickListener(3, this));
    }

    /**
     * Inflates the request form once, in the constructor, and shows it in an AlertDialog with
     * submit and cancel buttons. Submit hands the typed text to the subclass's sendRequest. Each
     * call to show reuses the same form view.
     */
    public static abstract class SendLoverRequestUIWrapper {
        private View layout = null;
        private TextView editSaySomething = null;
        private String nickNameOfFriend;
        private boolean isScanCode;
        private Activity activity;


        /**
         * initViews runs here, so the form and its hint exist before show can be called.
         */
        public SendLoverRequestUIWrapper(Activity activity, String nickNameOfFriend) {
            super();
            this.activity = activity;
            this.nickNameOfFriend = nickNameOfFriend;
            this.isScanCode = false;
            initViews();
        }

        private void initViews() {
            LayoutInflater inflater = activity.getLayoutInflater();
            // With a non-null root, inflate attaches the form to that container and returns the
            // container. If the activity has no such container, the form's own root is returned
            // and stays unattached until setView.
            layout = inflater.inflate(R.layout.sns_friend_request_send_form, (LinearLayout) activity.findViewById(R.id.sns_friend_request_send_form_LL));
            editSaySomething = (TextView) layout.findViewById(R.id.sns_friend_request_send_form_editSaySomthing);

            String saySomeThingHint = activity.getString(R.string.sns_friend_request_send_form_request_saysomething_hint);
            // MessageFormat fills the friend's nickname into the hint's placeholder.
            saySomeThingHint = MessageFormat.format(saySomeThingHint, nickNameOfFriend);
            editSaySomething.setHint(saySomeThingHint);
        }

        public void show() {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            String title = activity.getString(R.string.sns_friend_info_form_info_add_friend);

            builder.setTitle(title).setView(layout).setPositiveButton(activity.getString(R.string.sns_friend_request_send_form_submit_btn_txt), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // String.valueOf turns the edit text's CharSequence into a String, which is
                    // empty when nothing was typed.
                    String saySomething = String.valueOf(editSaySomething.getText());
                    sendRequest(saySomething);
                }
            }).setNegativeButton(activity.getString(R.string.general_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }

        /**
         * Receives the typed message when the user presses submit.
         */
        public abstract void sendRequest(String saySomething);
    }

    /**
     * Delegates to CurrentUserChecks.isMe with the friend's uid. With no friend loaded it is
     * false.
     */
    public boolean isSpecialUser() {
        Friend f = friend;
        if (f == null) return false;
        return CurrentUserChecks.isMe(f.getUserUid());
    }

    /**
     * Copies the roster record's top, mute, notify, block and pull-black values onto friend. With
     * no friend or no record it does nothing, which keeps the intent's values.
     */
    public void syncFriendState() {
        Friend f = friend;
        if (f == null) return;
        RosterProvider rosterProvider = MyApplication.getInstance().getIMClientManager().rosterProvider;
        Friend friendInfo = rosterProvider.getFriendInfoByUid(f.getUserUid());
        if (friendInfo == null) return;
        f.setTop(friendInfo.isTop());
        f.setMute(friendInfo.isMute());
        f.setUnnotify(friendInfo.getUnnotify());
        f.setBlockedByFriend(friendInfo.isBlockedByFriend());
        f.setPullBlackTime(friendInfo.getPullBlackTime());
    }

    /**
     * A true flag shows the mute string and icon, and false shows the unmute pair.
     */
    public void updateMute(boolean mute) {
        String text;
        if (mute) {
            text = getString(R.string.chat_mute_string);
            binding.muteIcon.setImageResource(R.mipmap.friend_info_mute_icon);
        } else {
            text = getString(R.string.chat_unmute_string);
            binding.muteIcon.setImageResource(R.mipmap.friend_info_unmute_icon);
        }
        binding.muteText.setText(text);
    }

    /**
     * Only the label changes with the state, because the same icon is set for pinned and unpinned.
     */
    public void updatePin(boolean using) {
        isPinned = using;
        if (using) {
            binding.pinText.setText(R.string.alarmsfragment5);
        } else {
            binding.pinText.setText(R.string.friend_info_pin_string);
        }

        binding.pinIcon.setImageResource(R.mipmap.friend_info_pin_icon);
    }


    /**
     * Sends mute as the inverse of noNotify. Example: noNotify=true posts "false", and on success
     * stores the tone preference as open, sets friend's mute to false and shows the mute label
     * through updateMute(true).
     */
    public void setUPNonotify(final boolean noNotify) {
        ParamMap paramMap = new ParamMap();
        paramMap.put("gId", friend.getGId());
        paramMap.put("type", "0");
        paramMap.put("mute", "" + !noNotify);
        HttpUtil.addPostRequest("api/msg/setMuteInfo", paramMap, new DataCallBack<SuccessBean>() {
            @Override
            public void onErrors(String message, boolean isCache) {
                CurrentUserChecks.showError(message);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(getMuteProgressActivity(FriendInfoActivity.this));
            }

            @Override
            public void onResponse(SuccessBean response) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                // The stored single-chat tone preference for the gId is set to the same value as
                // noNotify.
                if (noNotify) {
                    PreferencesToolkits.setSingleMsgToneOpen(MyApplication.getInstance(), true, friend.getGId());
                } else {
                    PreferencesToolkits.setSingleMsgToneOpen(MyApplication.getInstance(), false, friend.getGId());
                }
                friend.setMute(!noNotify);
                AlarmsProviders alarmsProvider = MyApplication.getInstance().getIMClientManager().alarmsProvider;
                // A single-chat session for the friend is ensured to exist after the mute change.
                alarmsProvider.ensureEmptySingleChatSession(FriendInfoActivity.this.friend);
                updateMute(noNotify);
            }

        }, mActivity);
    }
}

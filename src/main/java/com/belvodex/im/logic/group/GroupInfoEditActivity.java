/*
 * Screen where a group's name, notice, avatar, delay-send time and member-permission switches are
 * edited, with each change posted to a group endpoint through HttpUtil.addPostRequest. The Group
 * taken from the launching intent is held in groupInfoForInit, which is the working copy. Server
 * responses write back into it and often into the cached group in GroupsProvider, and the back
 * button returns it to the caller. onCreate inflates the layout, checks the required views and
 * builds binding. initView reads the intent, finds the switches and fills the views. setListener
 * then wires the switches, so it depends on initView having assigned them. An avatar change goes
 * from the gallery picker to processAvatarUpload, which reads, hashes and uploads the file on a
 * single-thread executor, and then to updateHeadUrl, which saves the new URL to the group.
 */
package com.belvodex.im.logic.group;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.media.CurrentUser;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.databinding.AvatarFormBinding;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.selsatec.android.widget.HBaseActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.dialog.CommonDialog;
import com.belvodex.im.IMClientManager;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.EmptyBean;
import com.belvodex.im.bean.SuccessBean;
import com.belvodex.im.bean.UploadResult;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.custom.view.bottomview.ChatBottomClickListener;
import com.belvodex.im.custom.view.bottomview.FunctionClickListener;
import com.belvodex.im.custom.view.dialog.SendDelayTimeDialog;
import com.belvodex.im.eventbus.event.ViewInfoEvent;
import com.belvodex.im.http.logic.dto.GroupMemberEntity;
import com.belvodex.im.http.logic.dto.GroupNamChangeEvent;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.DelegatingClickListener;
import com.belvodex.im.logic.NavigationClickListener;
import com.belvodex.im.logic.alarm.AlarmMessageType;
import com.belvodex.im.logic.alarm.ParamMapFactory;
import com.belvodex.im.logic.chat_group.impl.GroupsProvider;
import com.belvodex.im.logic.chat_group.utils.GMessageHelper;
import com.belvodex.im.logic.more.avatar.AvatarHelper;
import com.belvodex.im.logic.more.avatar.GlideEngine;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.utils.DialogExplainUtils;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.ImageFileCropEngine;
import com.belvodex.im.utils.IntentFactory;
import com.belvodex.im.utils.PreferencesToolkits;
import com.jalletia.devring.DevRing;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.suke.widget.SwitchButton;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import fileutil.FileUtils;

import androidx.recyclerview.widget.CurrentUserChecks;

import views.ViewFinder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class GroupInfoEditActivity extends HBaseActivity implements View.OnClickListener{

    /**
     * Tag for this class's Log calls; getTag() exposes it so the upload callback inside
     * processAvatarUpload can log under the same tag.
     */
    private static String TAG = "GroupInfoEditActivity";

    /**
     * Static, so it is shared by every instance of this activity: avatar uploads from all of them
     * queue on one background thread and run one at a time, in submission order.
     */
    private static final Executor AVATAR_UPLOAD_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Built in onCreate from the inflated layout and null before that; initView, refreshToView,
     * setListener and the avatar code all dereference it.
     */
    private AvatarFormBinding binding;

    /**
     * Reflects isGroupShutUpState; toggling it reaches changeGroupSpeakStaus through
     * onSpeakGroupChanged.
     */
    private SwitchButton speakGroupChkBox;

    private SwitchButton addFriendsBox;
    private SwitchButton viewUserInfo;
    private SwitchButton inviteUserInfo;
    /**
     * These two switches are null-checked in refreshToView and setListener, unlike the four above,
     * so the screen still works if findViewById does not return them.
     */
    private SwitchButton viewMemberCountBox;
    private SwitchButton withdrawMsgBox;
    /**
     * Label showing the delay-send time as the stored value with "s" appended, for example 30
     * becomes "30s"; refreshToView and setDelaySend both write it.
     */
    private TextView delaySendButtonTime;

    GroupNickNameFragment groupNickNameFragment;
    GroupNoticeFragment groupNoticeFragment;

    /**
     * Working copy of the group being edited. initDataFromIntent sets it, a transfer result may
     * replace it, successful requests update its fields, and handleBackClick hands it back to the
     * caller.
     */
    private Group groupInfoForInit = null;

    private static final int IS_CHANGE_GROUP_NAME = 0;
    private static final int IS_CHANGE_MY_NICKNAME_IN_GROUP = 1;
    private static final int IS_CHANGE_GROUP_NOTICE = 2;

    private static final int OPR_QUIT_GROUP = 3;
    private static final int OPR_DISMISS_GROUP = 4;


    /**
     * Request codes checked in onActivityResult: codes 1 and 2 share one branch that updates the
     * member count, and code 3 may replace the group and then closes this screen.
     */
    public static final int REQUEST_CODE_FOR_VIEW_MEMBERS = 1;
    public static final int REQUEST_CODE_FOR_INVITE_MEMBERS = 2;
    public static final int REQUEST_CODE_FOR_TRANSFER = 3;

    /**
     * Result codes set just before finish() by deleteGroup (901) and quitGroup (902), so the
     * caller can tell which action ended the screen.
     */
    public static final int RESULT_CODE_FOR_QUIT_GROUP = 902;
    public static final int RESULT_CODE_FOR_DISMISS_GROUP = 901;

    /**
     * Notice as received in the intent, captured in initDataFromIntent before any edit is made.
     */
    private String oldNotice = "";

    private String oldGroupName = "";

    /**
     * Takes element 0 of the list parsed from the intent and casts it to Group, so the intent must
     * carry a Group at that position. initView calls this before anything reads groupInfoForInit.
     */
    public void initDataFromIntent(){
        groupInfoForInit = (Group) IntentFactory.parseGroupInfoIntent(getIntent()).get(0);


        oldNotice = groupInfoForInit.getNotice();

        oldGroupName = groupInfoForInit.getGroupName();

        // Logs the whole incoming group serialized with fastjson so its fields can be checked in
        // logcat.
        Log.i("group edit info 2", String.format("群组信息：%s", JSON.toJSONString(groupInfoForInit)));

    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.group_info_edit;
    }

    // 刷新数据到View中
    public void refreshToView(Object data) {
        // A null or non-Group argument shows only a tip dialog and leaves the views untouched. The
        // name and notice come from the argument, but the switches and delay label read
        // groupInfoForInit; both callers here pass groupInfoForInit, so the two agree.
        if(data != null && data instanceof Group)
        {
            Group group = (Group) data;


            binding.groupInfoPageNameText.setText(group.getGroupName());

            Log.i("group premission", String.format("全局禁言：%s，添加好友权限：%s，展示群成员信息：%s，邀请加入群聊权限：%s",
                    groupInfoForInit.isGroupShutUpState(),
                    groupInfoForInit.isAddUserPermission(),
                    groupInfoForInit.isFriendsProfile(),
                    groupInfoForInit.isInviteUserPermission()));
            // setChecked only sets the display state here; the permission values themselves are
            // changed only by the request methods further down.
            speakGroupChkBox.setChecked(groupInfoForInit.isGroupShutUpState());
            addFriendsBox.setChecked(groupInfoForInit.isAddUserPermission());
            viewUserInfo.setChecked(groupInfoForInit.isFriendsProfile());
            inviteUserInfo.setChecked(groupInfoForInit.isInviteUserPermission());
            if (viewMemberCountBox != null) {
                viewMemberCountBox.setChecked(groupInfoForInit.isViewMemberCountPermission());
            }

            if (withdrawMsgBox != null) {
                withdrawMsgBox.setChecked(groupInfoForInit.isWithdrawMsgPermission());
            }
            // String concatenation turns the stored delay into the label text, so a value of 10
            // shows as "10s".
            delaySendButtonTime.setText(groupInfoForInit.getDelaySendMsgPermission()+"s");

            binding.groupInfoProfileNotice.setText(group.getNotice());

        }
        else {
            new CommonDialog.Builder()
                    .setTitle(getString(R.string.general_tip))
                    .setMessage(getString(R.string.GroupInfoActivity8))
                    .setConfirmBtn(mGetString(R.string.general_ok), null)
                    .build()
                    .show(this.getSupportFragmentManager());
        }
    }

    private void refreshButtonsVisible()
    {

    }

    // 更新数据
    private void refreshDatas()
    {
        // Redisplays the current groupInfoForInit. It is used after activity results and, through
        // onRefreshRequested, after successful requests that changed local fields.
        refreshToView(groupInfoForInit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // data is read only inside the RESULT_OK checks, so a cancelled child screen that returns
        // no Intent takes no branch that touches it.
        switch (requestCode) {
            case REQUEST_CODE_FOR_VIEW_MEMBERS:
            case REQUEST_CODE_FOR_INVITE_MEMBERS: {
                if (resultCode == Activity.RESULT_OK) {
                    // The member count arrives as a string extra and is stored as-is. A missing
                    // extra yields null, which is what gets stored.
                    String currentGroupMemberCount = data.getStringExtra("__currentGroupMemberCount__");
                    groupInfoForInit.setGroupMemberCount(currentGroupMemberCount);
                    // 刷新数据到UI上
                    refreshDatas();
                }
                break;
            }
            case REQUEST_CODE_FOR_TRANSFER: {
                if (resultCode == Activity.RESULT_OK) {
                    // Replaces the working copy only when the extra holds a Group. The screen
                    // finishes on any RESULT_OK from the transfer screen, whether or not a group
                    // came back.
                    Group refreshedGroupInfo = (Group) data.getSerializableExtra("__updatedGroupInfo__");
                    if(refreshedGroupInfo != null) {
                        groupInfoForInit = refreshedGroupInfo;
                        // 刷新数据到UI上
                        refreshDatas();
                    }
                    finish();
                }
                break;
            }
            default:
                // Any other request code is only logged, at error level, with its number.
                Log.e(TAG, "!!! onActivityResult-> requestCode="+requestCode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 群主、管理员，或有查看成员信息/邀请权限的成员才拉取群成员列表
        if (!TextUtils.equals(groupInfoForInit.getRole(), "0") && !TextUtils.equals(groupInfoForInit.getRole(), "1")) {
            if (groupInfoForInit.isFriendsProfile() || groupInfoForInit.isInviteUserPermission()) {
                getGroupMemberList();
            }
        } else {
            getGroupMemberList();
        }
    }

    @Override
    public void initView() {
        // Must come first: the gId read below and refreshToView both need groupInfoForInit.
        initDataFromIntent();

        // The title bar's left view, the clear-name button, the delay button and the save button
        // each get a listener built with this activity and an integer. The public static methods
        // below let code outside this class reach the matching private handlers.
        binding.groupInfoPageTitleBar.getLeftCustomView().setOnClickListener(new NavigationClickListener(2, this));
        // The switches are looked up before refreshToView runs, because it calls setChecked on
        // them. The lookups go through findViewById on the tree that onCreate passed to
        // setContentView.
        speakGroupChkBox = (SwitchButton) findViewById(R.id.bb_groupchat_groupinfo_group_speake_switch);
        addFriendsBox = (SwitchButton) findViewById(R.id.bb_groupchat_groupinfo_add_friend_switch);
        viewUserInfo = (SwitchButton) findViewById(R.id.bb_groupchat_groupinfo_view_userinfo_switch);
        inviteUserInfo = (SwitchButton) findViewById(R.id.bb_groupchat_groupinfo_invite_userinfo_switch);
        viewMemberCountBox = (SwitchButton) findViewById(R.id.bb_groupchat_groupinfo_view_member_count_switch);
        withdrawMsgBox = (SwitchButton) findViewById(R.id.bb_groupchat_groupinfo_withdraw_msg_switch);
        delaySendButtonTime = (TextView) findViewById(R.id.bb_groupchat_groupinfo_delay_send_time);


        String gId = groupInfoForInit.getGId();

        // Shows the group's current avatar by group id before any new image is picked.
        AvatarLoader.loadGroupAvatar(binding.groupInfoPageMainMoreSettingsAvatarView, gId);
        // 更换群头像
        binding.groupInfoPageMainMoreSettingsAvatarView.setOnClickListener(new FunctionClickListener(this, 3));

        refreshButtonsVisible();

        refreshToView(groupInfoForInit); //初始值
        binding.groupInfoPageNameTextClearBtn.setOnClickListener(new DelegatingClickListener(1, this));
        // Clears only the notice field and focuses it; nothing is sent until the save button is
        // pressed.
        binding.groupInfoPageUpdateWhatsupClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.groupInfoProfileNotice.requestFocus();
                binding.groupInfoProfileNotice.setText("");
            }
        });
        binding.groupInfoPageDelaySendBtn.setOnClickListener(new SheetActionClickListener(0, this));


        // The save button lives inside the title bar's right custom view, so it is found there
        // rather than through binding.
        binding.groupInfoPageTitleBar.getRightCustomView().findViewById(R.id.common_title_bar_updata_btn).setOnClickListener(new ChatBottomClickListener(this, 1));
    }


    @Override
    public void onClick(View v) {
        if(v == null) return;

        v.getId();
    }

    /**
     * Each of these static methods takes the activity as an argument and either returns one of its
     * private fields or forwards to a private handler. Outside code and the anonymous callbacks
     * below use them to reach private state without extra access.
     */
    public static TextView getDelaySendButtonTime(GroupInfoEditActivity groupInfoEditActivity) {
        return groupInfoEditActivity.delaySendButtonTime;
    }

    public static String getTag() {
        return TAG;
    }

    public static Group getGroupInfoForInit(GroupInfoEditActivity groupInfoEditActivity) {
        return groupInfoEditActivity.groupInfoForInit;
    }

    public static void onBackClick(GroupInfoEditActivity groupInfoEditActivity, View view) {
        groupInfoEditActivity.handleBackClick(view);
    }

    public static void onSpeakGroupChanged(GroupInfoEditActivity groupInfoEditActivity, boolean muteAll) {
        groupInfoEditActivity.changeGroupSpeakStaus(muteAll);
    }

    public static void onAddFriendsChanged(GroupInfoEditActivity groupInfoEditActivity, boolean enabled) {
        groupInfoEditActivity.setCanAddFriends(enabled);
    }

    public static void onViewUserInfoChanged(GroupInfoEditActivity groupInfoEditActivity, boolean enabled) {
        groupInfoEditActivity.setViewUserInfo(enabled);
    }

    public static void onInviteUserInfoChanged(GroupInfoEditActivity groupInfoEditActivity, boolean enabled) {
        groupInfoEditActivity.setInvitedUserInfo(enabled);
    }

    public static void onViewMemberCountChanged(GroupInfoEditActivity groupInfoEditActivity, boolean enabled) {
        groupInfoEditActivity.setViewMemberCountPermission(enabled);
    }

    public static void onWithdrawMsgChanged(GroupInfoEditActivity groupInfoEditActivity, boolean enabled) {
        groupInfoEditActivity.setWithdrawMsgPermission(enabled);
    }

    public static void onSaveClick(GroupInfoEditActivity groupInfoEditActivity, View view) {
        groupInfoEditActivity.handleSaveClick(view);
    }

    public static void openDelaySendDialog(GroupInfoEditActivity groupInfoEditActivity, View view) {
        groupInfoEditActivity.handleOpenDelaySendDialog(view);
    }

    public static void onClearNameClick(GroupInfoEditActivity groupInfoEditActivity, View view) {
        groupInfoEditActivity.handleClearNameClick(view);
    }

    /**
     * Route for the delay dialog's choice into setDelaySend, which ignores "-1".
     */
    public static void onDelaySendSelected(GroupInfoEditActivity groupInfoEditActivity, String delaySeconds) {
        groupInfoEditActivity.setDelaySend(delaySeconds);
    }

    public static void onAvatarClick(GroupInfoEditActivity groupInfoEditActivity, View view) {
        groupInfoEditActivity.handleAvatarClick(view);
    }

    /**
     * Forwards an upload result to updateHeadUrl, which appends the timestamp and saves the avatar
     * URL to the group.
     */
    public static void onHeadUrlUploaded(GroupInfoEditActivity groupInfoEditActivity, UploadResult uploadResult) {
        groupInfoEditActivity.updateHeadUrl(uploadResult);
    }

    /**
     * Lets the request callbacks redraw the screen from groupInfoForInit after they change it.
     */
    public static void onRefreshRequested(GroupInfoEditActivity groupInfoEditActivity) {
        groupInfoEditActivity.refreshDatas();
    }

    public static LocalMedia getMedia(GroupInfoEditActivity groupInfoEditActivity) {
        return groupInfoEditActivity.media;
    }

    public static void setMedia(GroupInfoEditActivity groupInfoEditActivity, LocalMedia localMedia) {
        groupInfoEditActivity.media = localMedia;
    }

    public static AvatarFormBinding getBinding(GroupInfoEditActivity groupInfoEditActivity) {
        return groupInfoEditActivity.binding;
    }

    /**
     * Entry point used by the picker callback in setAccountAvatar after the preview is shown.
     */
    public static void uploadAvatar(GroupInfoEditActivity groupInfoEditActivity, LocalMedia localMedia) {
        groupInfoEditActivity.processAvatarUpload(localMedia);
    }

    /**
     * Returns the edited groupInfoForInit under the "groupInfo" extra with RESULT_OK, so the
     * caller sees changes such as permissions updated by requests made on this screen. The screen
     * then finishes through the base-class mActivity.
     */
    private void handleBackClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("groupInfo", groupInfoForInit);
        setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    /**
     * Clears the name field only; an empty name is later skipped by handleSaveClick, so clearing
     * alone never renames the group.
     */
    private void handleClearNameClick(View view) {
        binding.groupInfoPageNameText.requestFocus();
        binding.groupInfoPageNameText.setText("");
    }

    /**
     * The dialog reports the chosen delay as a string, and the choice goes through the static
     * onDelaySendSelected into setDelaySend.
     */
    private void handleOpenDelaySendDialog(View view) {
        new SendDelayTimeDialog(this, new SendDelayTimeDialog.OnDelayDialogClickListener() {
            @Override
            public void onClick(String delaySeconds) {
                GroupInfoEditActivity.onDelaySendSelected(GroupInfoEditActivity.this, delaySeconds);
            }
        }).show();
    }

    /**
     * Notice and name are saved independently, each only when it changed, and each as its own
     * request with its own progress dialog. For example, renaming "Team" to "Team A" with the
     * notice untouched sends only updateNameGroup. The notice may be saved as empty, but the name
     * may not.
     */
    private void handleSaveClick(View view) {
        String notice = binding.groupInfoProfileNotice.getText().toString();
        if (!TextUtils.equals(notice, groupInfoForInit.getNotice())) {
            updateGroupNotice(notice);
        }
        String groupName = binding.groupInfoPageNameText.getText().toString();
        // An empty name field is never sent, whatever the stored name is.
        if (!TextUtils.isEmpty(groupName) && !groupName.equals(groupInfoForInit.getGroupName())) {
            updateNameGroup(groupName);
        }
    }

    private void handleAvatarClick(View view) {
        setAccountAvatar();
    }

    /**
     * Last image chosen in the picker; the picker callback and setMedia set it.
     */
    private LocalMedia media;

    /**
     * Opens the gallery for images only, with at most one selection and a crop step. The first
     * returned item is previewed and then uploaded. An empty result or a cancel does nothing, so
     * the old avatar stays.
     */
    public void setAccountAvatar() {
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(1)
                .setCropEngine(new ImageFileCropEngine(this,selectorStyle))
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {

                        if(result != null && result.size() > 0 ) {
                            media = result.get(0);
                            Log.i("RegisterActivity.class 2", JSON.toJSONString(result));

                            // The file at the media's sandbox path is used both for the immediate
                            // preview and, in processAvatarUpload, as the data to upload.
                            File files = new File(media.getSandboxPath());

                            // The local file is shown right away, before the upload finishes;
                            // updateHeadUrl reloads the server avatar once the group update
                            // succeeds.
                            Glide.with(GroupInfoEditActivity.this)
                                    .load(files)
                                    .into(binding.groupInfoPageMainMoreSettingsAvatarView);

                            uploadAvatar(GroupInfoEditActivity.this, media);
                        }



                    }


                    // This overload only logs the list it receives and does not start an upload.
                    public void onResult(List<LocalMedia> result) {
                        Log.i("RegisterActivity.class 1", JSON.toJSONString(result));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Any exception while hashing is logged and turned into null; processAvatarUpload treats null
     * as a reason to stop without uploading.
     */
    private String getTempFileMD5(byte[] bArr) {
        try {
            return FileUtils.bytesToMd5(bArr);
        } catch (Exception e) {
            Log.w(TAG, "【ChangeAvatar】计算MD5码时出错了，" + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Steps in order: size check, reading into memory, MD5, current user, cache file name, then
     * the asynchronous upload. Each failure before the upload returns early; only the size and
     * out-of-memory cases show a toast. After a successful upload, the group avatar URL is updated
     * and the temporary file is renamed into the MD5-named cache file.
     */
    private void processAvatarUpload(LocalMedia media) {



        byte[] bytesFromFile = null;

        File imageFile = new File(media.getSandboxPath()); //本地图片
        long length = 0;
        try {
            length = imageFile.length();

            // 2097152 is 2 × 1024 × 1024 bytes. The test is strictly greater, so a file of exactly
            // 2097152 bytes is still uploaded, while 2097153 is refused with a warning toast.
            if(length > 2097152L) {
                // 超出2MB的文件不上传
                WidgetUtils.showToast(getString(R.string.user_info_avatar_upload_faild2), WidgetUtils.ToastType.WARN);
                Log.e(TAG, "【ChangeAvatar】要上传的用户头像文件大小大于2097152字节，上传没有继续！");
                return;
            } else {
                bytesFromFile = FileUtils.readFileBytes(imageFile);
            }
        }
        catch(OutOfMemoryError oom) {
            WidgetUtils.showToast(getString(R.string.user_info_avatar_upload_faild3), WidgetUtils.ToastType.WARN);
            Log.e(TAG, "【ChangeAvatar】将头像文件数据读取到内存时内存溢出了，上传没有继续！", oom);
            return;
        } catch (Exception e) {
            Log.e(TAG, "【ChangeAvatar】尝试将本地头像临时文件数据读取出来时出错了，"+e.getMessage()+"，上传将不能继续！", e);
            return;
        }

        // ------------ 计算文件的MD5码 ----------------
        String fileMd5 = getTempFileMD5(bytesFromFile);

        // 获得本地用户信息
        LUserInfo user = CurrentUser.getUserInfo();

        RingLog.i("【ChangeAvatar】========================fileMd5="+fileMd5+", fileLength="+bytesFromFile.length);

        // A failed hash or a missing local user stops the upload silently, apart from the log line
        // above.
        if (fileMd5 == null || user == null) {
            return;
        }

        // 计算出文件名
        final String fileNameUsedMd5 = AvatarHelper.getUserCachedAvatarFileName(user.getUser_uid(), fileMd5);
        String fileName = fileNameUsedMd5;

        // 开始正式上传

        new AvatarHelper.AvatarUploadAsync(GroupInfoEditActivity.this){

            @Override
            public void afterFaild() {
                // 通知用户头像上传失败
                WidgetUtils.showToast(getString(R.string.user_info_avatar_upload_faild4), WidgetUtils.ToastType.WARN);
            }

            @Override
            public void afterSucess(UploadResult result) {
                RingLog.i("头像上传成功--" + result);

                // If the activity was destroyed during the upload, or the result is null, neither
                // the group update nor the file rename happens.
                if (!GroupInfoEditActivity.this.isDestroyed() && result != null) {
                    // 头像上传成功后更新群头像
                    updateHeadUrl(result);

                    // 把临时头像文件复制为以MD5命名的缓存文件，并删除临时文件
                    try {
                        final File tempAvatarFile = imageFile;
                        if(tempAvatarFile != null && tempAvatarFile.exists()) {
                            // The renamed copy goes in the same directory as the temporary file.
                            // For example, a temp file in /x with cache name N becomes /x/N, and
                            // only then is the file at the sandbox path deleted.
                            String toNamedAvatarFile = tempAvatarFile.getParent() + "/" + fileNameUsedMd5;

                            FileUtils.copyFile(tempAvatarFile, new File(toNamedAvatarFile));


                            FileUtils.deleteFile(media.getSandboxPath());

                        }
                    }
                    catch (Exception e) {
                        Log.e(getTag(), "【ChangeAvatar】成功上传本地用户头像后，转换本地缓存文件时出错了，"+ e.getMessage(), e);
                    }
                }
            }
        }.executeOnExecutor(AVATAR_UPLOAD_EXECUTOR, media.getSandboxPath(), fileName
                , new StringBuffer().append(ApiUrls.saveUploadUrl).append("/").append(groupInfoForInit.getGId()).append("/2").toString()
                , user.getUser_uid(), binding.groupInfoPageMainMoreSettingsAvatarView);

    }

    /**
     * Saves an uploaded image as the group avatar. Example: a file URL ending a.png with head
     * timestamp 1700 becomes a.png?timestamp=1700, while a URL that already has "?timestamp=" is
     * sent unchanged. The URL is posted as groupAvatar with the group id to the update-group
     * endpoint.
     */
    private void updateHeadUrl(UploadResult uploadResult) {
        String headPng = uploadResult.getFileUrl();

        if (!headPng.contains("?timestamp=")) {
            headPng = headPng + "?timestamp=" + uploadResult.getHeadTimeStamp();
        }

        //更新群组头像
        AbstractMap<String, String> parameters = ParamMapFactory.createMap("groupAvatar", headPng);
        parameters.put("groupId", this.groupInfoForInit.getGId());

        // 发送http请求
        HttpUtil.addPostRequest("api/group/updateGroup", parameters, new DataCallBack<Group>() {

            @Override
            public void onErrors(String error, boolean requestValue) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                WidgetUtils.showToast(getString(R.string.user_info_avatar_upload_faild4), WidgetUtils.ToastType.WARN);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(GroupInfoEditActivity.this, false);
            }

            @Override
            public void onResponse(Group group) {
                DialogProgressUtils.getInstance().dismissProgressDialog();

                // The returned group is stored in GroupsProvider only while the IM client is
                // logged in; otherwise the user gets a warning toast even though the server
                // request succeeded. groupInfoForInit itself is not changed here.
                if(MyApplication.getInstance().getIMClientManager().isLoggedIn())
                {
                    GroupsProvider groupsProvider = MyApplication.getInstance().getIMClientManager().groupsProvider;
                    groupsProvider.addGroup(GroupInfoEditActivity.this, group);

                    String gId = GroupInfoEditActivity.this.groupInfoForInit.getGId();

                    // Reloads by group id so the view shows the server copy instead of the local
                    // preview set in setAccountAvatar.
                    AvatarLoader.loadGroupAvatar(GroupInfoEditActivity.this.binding.groupInfoPageMainMoreSettingsAvatarView, gId);

                    WidgetUtils.showToast(getString(R.string.user_info_avatar_upload_sucess), WidgetUtils.ToastType.OK);
                }
                else {
                    WidgetUtils.showToast(getString(R.string.user_info_avatar_upload_faild4), WidgetUtils.ToastType.WARN);
                }

            }
        },GroupInfoEditActivity.this);
    }

    /**
     * Maps the switch state to "1" or "0". On success only the server's returned value is copied
     * into groupInfoForInit. Unlike the permission setters below, there is no fallback, no update
     * of the cached group and no ViewInfoEvent.
     */
    private void setCanAddFriends(boolean enabled) {
        if(groupInfoForInit == null) return;
        final String addUserPermission = enabled ? "1" : "0";
        AbstractMap<String, String> map = new ParamMap();
        map.put("groupId", groupInfoForInit.getGId());
        map.put("permissionType", addUserPermission);
        HttpUtil.addPostRequest("api/group/setAddUserPermission", map, new DataCallBack<Group>() {

            @Override
            public void onErrors(String message, boolean isLogout) {
                CurrentUserChecks.showError(message);
            }

            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(GroupInfoEditActivity.this.mActivity);
            }

            public void onResponse(Group updatedGroup) {
                groupInfoForInit.setAddUserPermission(updatedGroup.getAddUserPermission());
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingToast.show(getString(R.string.app_handle_scues));
            }
        }, mActivity);
    }


    /**
     * Sends "1" or "0". On success it keeps the server's value, or falls back to the value just
     * sent when the server returns an empty one; for example, enabling with an empty reply stores
     * "1". That value goes into both groupInfoForInit and the cached GroupsProvider group, if
     * present, and a ViewInfoEvent is posted.
     */
    private void setViewUserInfo(boolean enabled) {
        if(groupInfoForInit == null) return;
        final String permissionType = enabled ? "1" : "0";
        AbstractMap<String, String> map = new ParamMap();
        map.put("groupId", groupInfoForInit.getGId());
        map.put("permissionType", permissionType);
        HttpUtil.addPostRequest("api/group/setViewUserInfoPermission", map, new DataCallBack<Group>() {

            @Override
            public void onErrors(String message, boolean isLogout) {
                CurrentUserChecks.showError(message);
            }

            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(GroupInfoEditActivity.this.mActivity);
            }

            public void onResponse(Group updatedGroup) {
                String viewUserInfoPermission;
                if (TextUtils.isEmpty(updatedGroup.getViewUserInfoPermission())) {
                    viewUserInfoPermission = permissionType;
                } else {
                    viewUserInfoPermission = updatedGroup.getViewUserInfoPermission();
                }
                groupInfoForInit.setViewUserInfoPermission(viewUserInfoPermission);
                Group group = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(groupInfoForInit.getGId());
                if (group != null) {
                    group.setViewUserInfoPermission(viewUserInfoPermission);
                }
                // The event carries groupInfoForInit, so listeners elsewhere receive this screen's
                // working copy with the new permission already set.
                DevRing.busManager().postEvent(new ViewInfoEvent(groupInfoForInit));
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingToast.show(getString(R.string.app_handle_scues));
            }
        }, mActivity);
    }

    /**
     * Muting sends bannedType "0" plus bannedTime "-1"; unmuting sends bannedType "2" with no
     * bannedTime. This endpoint identifies the group with the key bannedGroupId instead of
     * groupId. The response is empty, so no local field records the new state.
     */
    private void changeGroupSpeakStaus(boolean muteAll) {
        if(groupInfoForInit == null) return;
        final String bannedType = muteAll ? "0" : "2";
        AbstractMap<String, String> map = new ParamMap();
        map.put("bannedGroupId", groupInfoForInit.getGId());
        map.put("bannedType", bannedType);
        if (muteAll) {
            map.put("bannedTime", "-1");
        }
        HttpUtil.addPostRequest("api/group/groupBanned", map, new DataCallBack<EmptyBean>() {

            @Override
            public void onErrors(String message, boolean isLogout) {
                CurrentUserChecks.showError(message);
            }

            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(GroupInfoEditActivity.this.mActivity);
            }

            public void onResponse(EmptyBean response) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingToast.show(getString(R.string.app_handle_scues));
            }
        }, mActivity);
    }

    /**
     * Same request and fallback pattern as setViewUserInfo, applied to the invite permission: the
     * server's value, or the sent "1"/"0" when it is empty, goes into the working copy and the
     * cached group, followed by a ViewInfoEvent.
     */
    private void setInvitedUserInfo(boolean enabled) {
        if(groupInfoForInit == null) return;
        final String permissionType = enabled ? "1" : "0";
        AbstractMap<String, String> map = new ParamMap();
        map.put("groupId", groupInfoForInit.getGId());
        map.put("permissionType", permissionType);
        HttpUtil.addPostRequest("api/group/setInviteUserPermission", map, new DataCallBack<Group>() {

            @Override
            public void onErrors(String message, boolean isLogout) {
                CurrentUserChecks.showError(message);
            }

            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(GroupInfoEditActivity.this.mActivity);
            }

            public void onResponse(Group updatedGroup) {
                String inviteUserPermission;
                if (TextUtils.isEmpty(updatedGroup.getInviteUserPermission())) {
                    inviteUserPermission = permissionType;
                } else {
                    inviteUserPermission = updatedGroup.getInviteUserPermission();
                }
                groupInfoForInit.setInviteUserPermission(inviteUserPermission);
                Group group = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(groupInfoForInit.getGId());
                if (group != null) {
                    group.setInviteUserPermission(inviteUserPermission);
                }
                DevRing.busManager().postEvent(new ViewInfoEvent(groupInfoForInit));
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingToast.show(getString(R.string.app_handle_scues));
            }
        }, mActivity);
    }

    /**
     * The mute parameter is the negation of the argument, so nonotify true sends "false". After a
     * successful response the nonotify value itself is stored in preferences for this group id. No
     * success toast is shown.
     */
    private void setUPNonotify(boolean nonotify) {
        if(groupInfoForInit == null) return;
        AbstractMap<String, String> map = new ParamMap();
        map.put("gId", groupInfoForInit.getGId());
        map.put("type", "2");
        map.put("mute", "" + !nonotify);
        HttpUtil.addPostRequest("api/msg/setMuteInfo", map, new DataCallBack<SuccessBean>() {

            @Override
            public void onErrors(String message, boolean isLogout) {
                CurrentUserChecks.showError(message);
            }

            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(GroupInfoEditActivity.this.mActivity);
            }

            public void onResponse(SuccessBean response) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                PreferencesToolkits.setGroupMsgToneOpen(MyApplication.getInstance(), nonotify, groupInfoForInit.getGId());
            }
        }, mActivity);
    }

    /**
     * Same fallback pattern for the member-count permission: an empty server value means the sent
     * "1" or "0" is stored locally and in the cached group.
     */
    private void setViewMemberCountPermission(boolean enabled) {
        if(groupInfoForInit == null) return;
        final String permissionType = enabled ? "1" : "0";
        AbstractMap<String, String> map = new ParamMap();
        map.put("groupId", groupInfoForInit.getGId());
        map.put("permissionType", permissionType);
        HttpUtil.addPostRequest("api/group/setViewMemberCountPermission", map, new DataCallBack<Group>() {

            @Override
            public void onErrors(String message, boolean isLogout) {
                CurrentUserChecks.showError(message);
            }

            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(GroupInfoEditActivity.this.mActivity);
            }

            public void onResponse(Group updatedGroup) {
                String viewMemberCountPermission;
                if (TextUtils.isEmpty(updatedGroup.getViewMemberCountPermission())) {
                    viewMemberCountPermission = permissionType;
                } else {
                    viewMemberCountPermission = updatedGroup.getViewMemberCountPermission();
                }
                groupInfoForInit.setViewMemberCountPermission(viewMemberCountPermission);
                Group group = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(groupInfoForInit.getGId());
                if (group != null) {
                    group.setViewMemberCountPermission(viewMemberCountPermission);
                }
                DevRing.busManager().postEvent(new ViewInfoEvent(groupInfoForInit));
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingToast.show(getString(R.string.app_handle_scues));
            }
        }, mActivity);
    }

    /**
     * Same fallback pattern for the withdraw-message permission, ending with a ViewInfoEvent so
     * other screens can pick up the change.
     */
    private void setWithdrawMsgPermission(boolean enabled) {
        if(groupInfoForInit == null) return;
        final String permissionType = enabled ? "1" : "0";
        AbstractMap<String, String> map = new ParamMap();
        map.put("groupId", groupInfoForInit.getGId());
        map.put("permissionType", permissionType);
        HttpUtil.addPostRequest("api/group/setWithdrawMsgPermission", map, new DataCallBack<Group>() {

            @Override
            public void onErrors(String message, boolean isLogout) {
                CurrentUserChecks.showError(message);
            }

            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(GroupInfoEditActivity.this.mActivity);
            }

            public void onResponse(Group updatedGroup) {
                String withdrawMsgPermission;
                if (TextUtils.isEmpty(updatedGroup.getWithdrawMsgPermission())) {
                    withdrawMsgPermission = permissionType;
                } else {
                    withdrawMsgPermission = updatedGroup.getWithdrawMsgPermission();
                }
                groupInfoForInit.setWithdrawMsgPermission(withdrawMsgPermission);
                Group group = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(groupInfoForInit.getGId());
                if (group != null) {
                    group.setWithdrawMsgPermission(withdrawMsgPermission);
                }
                DevRing.busManager().postEvent(new ViewInfoEvent(groupInfoForInit));
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingToast.show(getString(R.string.app_handle_scues));
            }
        }, mActivity);
    }

    private void setDelaySend(String delaySeconds) {
        if(groupInfoForInit == null) return;
        // "-1" from the dialog sends no request and leaves the label unchanged.
        if (TextUtils.equals(delaySeconds, "-1")) return;
        AbstractMap<String, String> map = new ParamMap();
        map.put("groupId", groupInfoForInit.getGId());
        map.put("delaySecond", delaySeconds);
        HttpUtil.addPostRequest("api/group/setDelaySendMsgPermission", map, new DataCallBack<Group>() {

            @Override
            public void onErrors(String message, boolean isLogout) {
                CurrentUserChecks.showError(message);
            }

            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(GroupInfoEditActivity.this.mActivity);
            }

            public void onResponse(Group updatedGroup) {
                groupInfoForInit.setDelaySendMsgPermission(updatedGroup.getDelaySendMsgPermission());
                Group group = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(groupInfoForInit.getGId());
                if (group != null) {
                    group.setDelaySendMsgPermission(updatedGroup.getDelaySendMsgPermission());
                }
                // The label shows the server's returned delay rather than the chosen one; a reply
                // of 5 shows "5s".
                getDelaySendButtonTime(GroupInfoEditActivity.this).setText(updatedGroup.getDelaySendMsgPermission() + "s");
                DevRing.busManager().postEvent(new ViewInfoEvent(groupInfoForInit));
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingToast.show(getString(R.string.app_handle_scues));
            }
        }, mActivity);
    }

    /**
     * An owner cannot quit; deleteGroup handles owners instead. On success the group's alarm and
     * cached group are removed, the screen is redrawn, and result code 902 is set before
     * finishing.
     */
    private void quitGroup() {
        if (localUserIsGroupOwner()) return;
        if(groupInfoForInit == null) return;
        AbstractMap<String, String> map = new ParamMap();
        map.put("groupId", groupInfoForInit.getGId());
        HttpUtil.addPostRequest("api/group/memberExitGroup", map, new DataCallBack<EmptyBean>() {
            @Override
            public void onErrors(String message, boolean isLogout) {
                CurrentUserChecks.showError(message);
            }

            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(GroupInfoEditActivity.this.mActivity);
            }

            public void onResponse(EmptyBean response) {
                IMClientManager imClientManager = MyApplication.getInstance().getIMClientManager();
                imClientManager.alarmsProvider.removeAlarm(getGroupInfoForInit(GroupInfoEditActivity.this).getGId(), AlarmMessageType.groupChatMessage);
                imClientManager.groupsProvider.removeGroup(getGroupInfoForInit(GroupInfoEditActivity.this).getGId());
                MyApplication.getInstance().getIMClientManager().groupsProvider.updateGroupAvatar(getApplicationContext(), getGroupInfoForInit(GroupInfoEditActivity.this));
                onRefreshRequested(GroupInfoEditActivity.this);
                DialogProgressUtils.getInstance().dismissProgressDialog();
                setResult(RESULT_CODE_FOR_QUIT_GROUP);
                finish();
            }
        }, mActivity);
    }

    /**
     * Only the owner may dissolve the group. Success clears the same local state as quitGroup but
     * sets result code 901.
     */
    private void deleteGroup() {
        if (!localUserIsGroupOwner() || groupInfoForInit == null) return;
        AbstractMap<String, String> map = new ParamMap();
        map.put("groupId", groupInfoForInit.getGId());
        HttpUtil.addPostRequest("api/group/deleteGroup", map, new DataCallBack<EmptyBean>() {

            @Override
            public void onErrors(String message, boolean isLogout) {
                CurrentUserChecks.showError(message);
            }

            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(GroupInfoEditActivity.this.mActivity);
            }

            public void onResponse(EmptyBean response) {
                IMClientManager imClientManager = MyApplication.getInstance().getIMClientManager();
                imClientManager.alarmsProvider.removeAlarm(getGroupInfoForInit(GroupInfoEditActivity.this).getGId(), AlarmMessageType.groupChatMessage);
                imClientManager.groupsProvider.removeGroup(getGroupInfoForInit(GroupInfoEditActivity.this).getGId());
                MyApplication.getInstance().getIMClientManager().groupsProvider.updateGroupAvatar(getApplicationContext(), getGroupInfoForInit(GroupInfoEditActivity.this));
                onRefreshRequested(GroupInfoEditActivity.this);
                DialogProgressUtils.getInstance().dismissProgressDialog();
                setResult(RESULT_CODE_FOR_DISMISS_GROUP);
                finish();
            }
        }, mActivity);
    }

    private void updateMyNameInGroup(String nickname) {
        // A null group or an empty nickname sends nothing.
        if ((groupInfoForInit == null) || (TextUtils.isEmpty(nickname))) return;
        AbstractMap<String, String> map = new ParamMap();
        map.put("groupId", groupInfoForInit.getGId());
        map.put("nicknameIngroup", nickname);
        HttpUtil.addPostRequest("api/group/updateGroupStaff", map, new DataCallBack<EmptyBean>() {

            @Override
            public void onErrors(String message, boolean isLogout) {
                CurrentUserChecks.showError(message);
            }

            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(GroupInfoEditActivity.this.mActivity);
            }

            public void onResponse(EmptyBean response) {
                // The response body is empty, so the nickname just sent is what gets stored
                // locally.
                groupInfoForInit.setNicknameIngroup(nickname);
                Log.e("pFromServer", " 群昵称 " + groupInfoForInit.getNicknameIngroup());
                MyApplication.getInstance().getIMClientManager().groupsProvider.updateGroupAvatar(getApplicationContext(), groupInfoForInit);
                onRefreshRequested(GroupInfoEditActivity.this);
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingToast.show(getString(R.string.ForgetPassWordActivity13));
            }
        }, mActivity);
    }

    /**
     * Only handleSaveClick calls this, and it has already dropped empty and unchanged names. The
     * response's name becomes the local name and is also broadcast with the group id in a
     * GroupNamChangeEvent.
     */
    private void updateNameGroup(String groupName) {
        AbstractMap<String, String> map = new ParamMap();
        map.put("groupId", groupInfoForInit.getGId());
        map.put("groupName", groupName);
        HttpUtil.addPostRequest("api/group/updateGroup", map, new DataCallBack<Group>() {

            @Override
            public void onErrors(String message, boolean isLogout) {
                CurrentUserChecks.showError(message);
            }

            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(GroupInfoEditActivity.this.mActivity);
            }

            public void onResponse(Group updatedGroup) {
                groupInfoForInit.setGroupName(updatedGroup.getGroupName());
                MyApplication.getInstance().getIMClientManager().groupsProvider.updateGroupAvatar(getApplicationContext(), groupInfoForInit);
                onRefreshRequested(GroupInfoEditActivity.this);
                DevRing.busManager().postEvent(new GroupNamChangeEvent(updatedGroup.getGroupName(), updatedGroup.getGId()));
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingToast.show(getString(R.string.ForgetPassWordActivity13));
            }
        }, mActivity);
    }

    /**
     * On success the notice, its updater uid and nickname come from the response. The update time
     * is formatted locally from the device clock with the "yyyy-MM-dd HH:mm" pattern, to the
     * minute.
     */
    private void updateGroupNotice(String notice) {
        AbstractMap<String, String> map = new ParamMap();
        map.put("groupId", groupInfoForInit.getGId());
        map.put("releaseDetail", notice);
        HttpUtil.addPostRequest("api/group/updateGroupBulletin", map, new DataCallBack<Group>() {

            @Override
            public void onErrors(String message, boolean isLogout) {
                CurrentUserChecks.showError(message);
            }

            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(GroupInfoEditActivity.this.mActivity);
            }

            public void onResponse(Group updatedGroup) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                groupInfoForInit.setNotice(updatedGroup.getNotice());
                groupInfoForInit.setGroupNoticeUpdateUId(updatedGroup.getGroupNoticeUpdateUId());
                groupInfoForInit.setGroupNoticeUpdateNick(updatedGroup.getGroupNoticeUpdateNick());
                groupInfoForInit.setNoticeUpdateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                // Clearing the notice updates only the local fields. A non-empty notice also
                // redraws the screen and offers to announce it in the chat.
                if (!TextUtils.isEmpty(notice)) {
                    MyApplication.getInstance().getIMClientManager().groupsProvider.updateGroupAvatar(getApplicationContext(), groupInfoForInit);
                    onRefreshRequested(GroupInfoEditActivity.this);
                    DialogProgressUtils.getInstance().dismissProgressDialog();
                    HashMap<String, String> map = DialogExplainUtils.getInstance().getMap(getString(R.string.GroupInfoActivity9), getString(R.string.GroupInfoActivity10), getString(R.string.general_no), getString(R.string.GroupInfoActivity11));
                    DialogExplainUtils.getInstance().showCustomDialog(GroupInfoEditActivity.this.mActivity, map, new DialogExplainUtils.OnDialogBtnClickListener() {
                        @Override
                        public void onNegativeClick() {
                        }

                        @Override
                        public void onPositiveClick() {
                            // The announcement is one plain-text group message: "@" plus one
                            // string, a line break, another string, then the new notice. The
                            // observer only shows a toast when it is notified.
                            GMessageHelper.sendPlainTextMessageAsync(GroupInfoEditActivity.this, groupInfoForInit.getGId(), ("@" + getString(R.string.GroupInfoActivity12)) + "\n" + getString(R.string.GroupInfoActivity13) + updatedGroup.getNotice(), new Observer() {
                                @Override
                                public void update(Observable o, Object arg) {
                                    RingToast.show(getString(R.string.GroupInfoActivity14));
                                }
                            });
                        }
                    });
                }
            }
        }, mActivity);
    }

    /**
     * Compares the group's owner uid with the current user through GroupsProvider.isCurrentUser;
     * quitGroup and deleteGroup use it to choose which of the two actions may run.
     */
    private boolean localUserIsGroupOwner() {
        return GroupsProvider.isCurrentUser(groupInfoForInit.getOwnerUserUid());
    }

    //请求获取群成员列表
    private void getGroupMemberList() {
        // Always asks for the first page of 20 members only, with the fromViewUserInfoPermission
        // flag set to "1".
        AbstractMap<String, String> parameters = new ParamMap();
        parameters.put("groupId", this.groupInfoForInit.getGId());
        parameters.put("pageIndex", "1");
        parameters.put("pageSize", "20");
        parameters.put("fromViewUserInfoPermission", "1");


        HttpUtil.addPostRequest("api/group/groupMember", parameters, new DataCallBack<ArrayList<GroupMemberEntity>>() {

            @Override
            public void onErrors(String error, boolean requestValue) {
                DialogProgressUtils.getInstance().dismissProgressDialog();
                RingLog.i("获取群成员列表失败--"+error);
                // The server's error text is shown to the user as-is, in a toast.
                RingToast.show(error);
            }

            @Override
            public void onStart() {
                DialogProgressUtils.getInstance().showProgressDialog(GroupInfoEditActivity.this.mActivity);
            }

            @Override
            public void onResponse(ArrayList<GroupMemberEntity> entityList) {
                RingLog.i("获取群成员列表成功onResponse--"+entityList);
                DialogProgressUtils.getInstance().dismissProgressDialog();
                // Uses the same role codes as onResume: "0" and "1" are treated as having full
                // management rights.
                boolean isMaster = TextUtils.equals(groupInfoForInit.getRole(), "0");
                boolean isManager = TextUtils.equals(groupInfoForInit.getRole(), "1");
                if (isMaster || isManager) {
                    if (entityList.size() > 8) {
                        for (int i = 0; i < 8; i++) {
                        }
                    }

                    GroupMemberEntity opBean2 = new GroupMemberEntity();
                    opBean2.setType(1);
                    GroupMemberEntity opBean = new GroupMemberEntity();
                    opBean.setType(2);
                } else {
                    if ((groupInfoForInit.isFriendsProfile()) && (entityList.size() > 9)) {
                        for (int i = 0; i < 9; i++) {
                        }
                    }
                    if (groupInfoForInit.isInviteUserPermission()) {
                        new GroupMemberEntity().setType(1);
                    }
                }

                // The stored member count is the number of entries this request returned, and is
                // only stored when it is less than a full page of 20.
                if (entityList != null && entityList.size() < 20) {
                    final String groupMemberCount = String.valueOf(entityList.size());
                    groupInfoForInit.setGroupMemberCount(groupMemberCount);
                }
            }

    }, mActivity);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        final View inflate = this.getLayoutInflater().inflate(R.layout.group_info_edit, null, false);
        int id = R.id.bb_groupchat_groupinfo_add_friend_switch;
        if (ViewFinder.findChildViewById(id, inflate) != null) {
            id = R.id.bb_groupchat_groupinfo_delay_send_time;
            if (ViewFinder.findChildViewById(id, inflate) != null) {
                id = R.id.bb_groupchat_groupinfo_group_speake_switch;
                if (ViewFinder.findChildViewById(id, inflate) != null) {
                    id = R.id.bb_groupchat_groupinfo_invite_userinfo_switch;
                    if (ViewFinder.findChildViewById(id, inflate) != null) {
                        id = R.id.bb_groupchat_groupinfo_simple_speake_layout;
                        if (ViewFinder.findChildViewById(id, inflate) != null) {
                            id = R.id.bb_groupchat_groupinfo_view_member_count_switch;
                            if (ViewFinder.findChildViewById(id, inflate) != null) {
                                id = R.id.bb_groupchat_groupinfo_view_userinfo_switch;
                                if (ViewFinder.findChildViewById(id, inflate) != null) {
                                    id = R.id.bb_groupchat_groupinfo_withdraw_msg_switch;
                                    if (ViewFinder.findChildViewById(id, inflate) != null) {
                                        id = R.id.bb_mFlgexing;
                                        if (ViewFinder.findChildViewById(id, inflate) != null) {
                                            id = R.id.group_info_page_delay_send_btn;
                                            final FrameLayout delaySendButton = (FrameLayout) ViewFinder.findChildViewById(id, inflate);
                                            if (delaySendButton != null) {
                                                id = R.id.group_info_page_main_more_settings_avatar_view;
                                                final CircleImageView avatarImage = (CircleImageView) ViewFinder.findChildViewById(id, inflate);
                                                if (avatarImage != null) {
                                                    id = R.id.group_info_page_name_text;
                                                    final EditText nameText = (EditText) ViewFinder.findChildViewById(id, inflate);
                                                    if (nameText != null) {
                                                        id = R.id.group_info_page_name_text_clear_btn;
                                                        final ImageView nameClearBtn = (ImageView) ViewFinder.findChildViewById(id, inflate);
                                                        if (nameClearBtn != null) {
                                                            id = R.id.group_info_page_nick_name_btn;
                                                            if (ViewFinder.findChildViewById(id, inflate) != null) {
                                                                id = R.id.group_info_page_title_bar;
                                                                final CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(id, inflate);
                                                                if (titleBar != null) {
                                                                    id = R.id.group_info_page_update_whatsup_clear_btn;
                                                                    final ImageView updateWhatsupClearBtn = (ImageView) ViewFinder.findChildViewById(id, inflate);
                                                                    if (updateWhatsupClearBtn != null) {
                                                                        id = R.id.group_info_profile_notice;
                                                                        final EditText noticeText = (EditText) ViewFinder.findChildViewById(id, inflate);
                                                                        if (noticeText != null) {
                                                                            // The root is cast to LinearLayout, so the layout's
                                                                            // top element must be one, or this line throws
                                                                            // ClassCastException.
                                                                            binding = new AvatarFormBinding((LinearLayout) inflate, delaySendButton, avatarImage, nameText, nameClearBtn, titleBar, updateWhatsupClearBtn, noticeText);
                                                                            setContentView(inflate);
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
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null; getResourceName turns the id into its
        // readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }

    @Override
    public void setListener() {
        MyApplication.getInstance().getIMClientManager().getCurrentUser();
        speakGroupChkBox.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                onSpeakGroupChanged(GroupInfoEditActivity.this, isChecked);
            }
        });
        addFriendsBox.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                onAddFriendsChanged(GroupInfoEditActivity.this, isChecked);
            }
        });
        viewUserInfo.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                onViewUserInfoChanged(GroupInfoEditActivity.this, isChecked);
            }
        });
        inviteUserInfo.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                onInviteUserInfoChanged(GroupInfoEditActivity.this, isChecked);
            }
        });
        if (viewMemberCountBox != null) {
            viewMemberCountBox.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    onViewMemberCountChanged(GroupInfoEditActivity.this, isChecked);
                }
            });
        }
        if (withdrawMsgBox != null) {
            withdrawMsgBox.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    onWithdrawMsgChanged(GroupInfoEditActivity.this, isChecked);
                }
            });
        }
        // Assigns the same kind of avatar listener that initView already set, so a tap still
        // starts the picker.
        binding.groupInfoPageMainMoreSettingsAvatarView.setOnClickListener(new FunctionClickListener(this, 3));
    }
}

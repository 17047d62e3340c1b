/*
 * Holds one chat group as seen by one signed-in account, both as a Room row in the "groups" table
 * and as a JSON model whose fastjson and Gson keys match field for field. The unique index on
 * account_uid plus g_id allows one row per group per account. Most flag fields are strings, and
 * the is* helpers read them by comparing with "0" or "1" through TextUtils.equals, so a null or
 * unexpected value reads as false. The menus and isTop fields are marked @Ignore, so Room never
 * stores them and they only travel in JSON or in memory.
 */
package com.belvodex.im.room.entity;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvodex.im.http.logic.dto.GroupMenu;
import com.belvodex.im.room.utils.Converters;

import java.io.Serializable;
import java.util.List;

/**
 * 群聊
 */
@TypeConverters({Converters.class})
@Entity(tableName = "groups",
        indices = {@Index(value = {"account_uid", "g_id"}, unique = true)})
public class Group implements Serializable {

    /**
     * 世界频道GID
     */
    @Ignore
    public static final String DEFAULT_GROUP_ID_FOR_BBS = "-1";

    // A fixed uid keeps Java serialization from deriving one from the class shape, so adding a
    // field still lets older serialized groups load, with the new field left at its default.
    private static final long serialVersionUID = 1L;

    // Row key without autoGenerate, so the caller supplies it; what keeps one row per group per
    // account is the account_uid/g_id unique index, not this value.
    @JSONField(name = "id")
    @SerializedName("id")
    @Expose
    @PrimaryKey
    private Long id;

    // Paired with gId in the unique index; a second insert with the same account and group ids
    // collides on that index, and the result depends on the DAO's conflict strategy.
    @JSONField(name = "accountUid")
    @SerializedName("accountUid")
    @Expose
    @ColumnInfo(name = "account_uid")
    private String accountId;

    //群 GID
    @JSONField(name = "gId")
    @SerializedName("gId")
    @Expose
    @ColumnInfo(name = "g_id")
    private String gId;

    //群内角色
    @JSONField(name = "role")
    @SerializedName("role")
    @Expose
    @ColumnInfo(name = "role")
    private String role;

    /**
     * 是否在群，1在群，0不在群
     */
    @JSONField(name = "isInGroup")
    @SerializedName("isInGroup")
    @Expose
    @ColumnInfo(name = "is_in_group")
    private String isInGroup;

    /**
     * 建群用户名称
     */
    @JSONField(name = "createUserName")
    @SerializedName("createUserName")
    @Expose
    @ColumnInfo(name = "create_user_name")
    private String createUserName;

    /**
     * 群主userUid
     */
    @JSONField(name = "gOwnerUserUid")
    @SerializedName("gOwnerUserUid")
    @Expose
    @ColumnInfo(name = "owner_user_uid")
    private String ownerUserUid;

    /**
     * 群人数上限
     */
    @JSONField(name = "maxMemberCount")
    @SerializedName("maxMemberCount")
    @Expose
    @ColumnInfo(name = "max_member_count")
    private String maxMemberCount;

    /**
     * 进群时间
     */
    @JSONField(name = "joinTime")
    @SerializedName("joinTime")
    @Expose
    @ColumnInfo(name = "join_time")
    private String joinTime;

    /**
     * 群名称
     */
    @JSONField(name = "gName")
    @SerializedName("gName")
    @Expose
    @ColumnInfo(name = "group_name")
    private String groupName;

    /**
     * 群状态
     */
    @JSONField(name = "gStatus")
    @SerializedName("gStatus")
    @Expose
    @ColumnInfo(name = "gStatus")
    private String status;

    /**
     * 群头像图片地址
     */
    @JSONField(name = "groupAvatarImage")
    @SerializedName("groupAvatarImage")
    @Expose
    @ColumnInfo(name = "group_avatar_image")
    private String groupAvatarImage;

    /**
     * 群头像图片版本
     */
    @JSONField(name = "groupAvatarVersion")
    @SerializedName("groupAvatarVersion")
    @Expose
    @ColumnInfo(name = "group_avatar_version")
    private String groupAvatarVersion;

    /**
     * 群主昵称
     */
    @JSONField(name = "nickname")
    @SerializedName("nickname")
    @Expose
    @ColumnInfo(name = "group_owner_name")
    private String groupOwnerName;

    /**
     * 我在群昵称
     */
    @JSONField(name = "nicknameIngroup")
    @SerializedName("nicknameIngroup")
    @Expose
    @ColumnInfo(name = "nickname_in_group")
    private String nicknameIngroup;

    /**
     * 群成员数
     */
    @JSONField(name = "gMemberCount")
    @SerializedName("gMemberCount")
    @Expose
    @ColumnInfo(name = "group_member_count")
    private String groupMemberCount;

    /**
     * 全体禁言状态
     */
    @JSONField(name = "groupBannedState")
    @SerializedName("groupBannedState")
    @Expose
    @ColumnInfo(name = "group_banned_state")
    private String groupBannedState;

    /**
     * 我的禁言状态
     */
    @JSONField(name = "memberBannedState")
    @SerializedName("memberBannedState")
    @Expose
    @ColumnInfo(name = "member_banned_state")
    private String memberBannedState;

    /**
     * 群创建时间
     */
    @JSONField(name = "createTime")
    @SerializedName("createTime")
    @Expose
    @ColumnInfo(name = "create_time")
    private String createTime;

    /**
     * 群公告
     */
    @JSONField(name = "gNotice")
    @SerializedName("gNotice")
    @Expose
    @ColumnInfo(name = "notice")
    private String notice;

    /**
     * 群公告时间
     */
    @JSONField(name = "gNoticeUpdatetime")
    @SerializedName("gNoticeUpdatetime")
    @Expose
    @ColumnInfo(name = "notice_update_time")
    private String noticeUpdateTime;

    /**
     * 群公告发布id
     */
    @JSONField(name = "gNoticeUpdateuid")
    @SerializedName("gNoticeUpdateuid")
    @Expose
    @ColumnInfo(name = "group_notice_update_uid")
    private String groupNoticeUpdateUId;

    /**
     * 群公告发布人名称
     */
    @JSONField(name = "upNicknameIngroup")
    @SerializedName("upNicknameIngroup")
    @Expose
    @ColumnInfo(name = "notice_update_uid")
    private String groupNoticeUpdateNick;

    // Kept as an int rather than the "0"/"1" strings used by the permission fields, and no helper
    // in this class reads it.
    @JSONField(name = "isCert")
    @SerializedName("isCert")
    @Expose
    @ColumnInfo(name = "is_cert")
    private int isCert;

    /**
     * 是否屏蔽通知
     */
    @JSONField(name = "unnotify")
    @SerializedName("unnotify")
    @Expose
    @ColumnInfo(name = "un_notify")
    private int unNotify;

    /**
     * 是否开启静音
     */
    @JSONField(name = "mute")
    @SerializedName("mute")
    @Expose
    @ColumnInfo(name = "mute")
    private boolean mute;

    /**
     * 添加用户权限
     */
    @JSONField(name = "addUserPermission")
    @SerializedName("addUserPermission")
    @Expose
    @ColumnInfo(name = "add_user_permission")
    private String addUserPermission;

    /**
     * 查看群员资料权限
     */
    @JSONField(name = "viewUserInfoPermission")
    @SerializedName("viewUserInfoPermission")
    @Expose
    @ColumnInfo(name = "view_user_info_permission")
    private String viewUserInfoPermission;

    /**
     * 邀请用户权限
     */
    @JSONField(name = "inviteUserPermission")
    @SerializedName("inviteUserPermission")
    @Expose
    @ColumnInfo(name = "invite_user_permission")
    private String inviteUserPermission;

    // Read only through isViewMemberCountPermission and canViewMemberCount, where "1" lets
    // ordinary members see the member count.
    @JSONField(name = "viewMemberCountPermission")
    @SerializedName("viewMemberCountPermission")
    @Expose
    @ColumnInfo(name = "view_member_count_permission")
    private String viewMemberCountPermission;

    // Only the value "1" makes isWithdrawMsgPermission return true.
    @JSONField(name = "withdrawMsgPermission")
    @SerializedName("withdrawMsgPermission")
    @Expose
    @ColumnInfo(name = "withdraw_msg_permission")
    private String withdrawMsgPermission;

    // Carried through JSON and storage as-is; nothing in this class compares or parses it.
    @JSONField(name = "version")
    @SerializedName("version")
    @Expose
    @ColumnInfo(name = "version")
    private String version;

    /**
     * 消息延迟权限
     */
    @JSONField(name = "delaySendMsgPermission")
    @SerializedName("delaySendMsgPermission")
    @Expose
    @ColumnInfo(name = "delay_send_msg_permission")
    private long delaySendMsgPermission;

    // Marked @Ignore and lacking @Expose, so Room never persists it, and a Gson instance set to
    // exclude fields without @Expose skips it while fastjson still maps it; isTop below is handled
    // the same way.
    @JSONField(name = "menus")
    @SerializedName("menus")
    @Ignore
    private List<GroupMenu> menus;

    /**
     * 是否置顶
     */
    @JSONField(name = "isTop")
    @SerializedName("isTop")
    @Ignore
    private boolean isTop;

    // Admins and the owner always pass, whatever the permission flag says; everyone else needs
    // viewMemberCountPermission equal to "1". Example: role "2" with permission "0" gives false,
    // and role "1" with permission "0" gives true.
    public boolean canViewMemberCount() {
        return isGroupAdminOrOwner() || isViewMemberCountPermission();
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAddUserPermission() {
        return addUserPermission;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    // A numeric long, unlike the string-coded permissions; no helper here interprets its value.
    public long getDelaySendMsgPermission() {
        return delaySendMsgPermission;
    }

    public String getGId() {
        return gId;
    }

    public String getGroupAvatarImage() {
        return groupAvatarImage;
    }

    public String getGroupAvatarVersion() {
        return groupAvatarVersion;
    }

    public String getGroupBannedState() {
        return groupBannedState;
    }

    // Stored as text, so a caller that needs a number must parse it and handle null or non-numeric
    // values itself; maxMemberCount below is stored the same way.
    public String getGroupMemberCount() {
        return groupMemberCount;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNoticeUpdateNick() {
        return groupNoticeUpdateNick;
    }

    public String getGroupNoticeUpdateUId() {
        return groupNoticeUpdateUId;
    }

    public String getGroupOwnerName() {
        return groupOwnerName;
    }

    public Long getId() {
        return id;
    }

    public String getInviteUserPermission() {
        return inviteUserPermission;
    }

    public int getIsCert() {
        return isCert;
    }

    public String getIsInGroup() {
        return isInGroup;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public String getMaxMemberCount() {
        return maxMemberCount;
    }

    public String getMemberBannedState() {
        return memberBannedState;
    }

    public List<GroupMenu> getMenus() {
        return menus;
    }

    public String getNicknameIngroup() {
        return nicknameIngroup;
    }

    public String getNotice() {
        return notice;
    }

    public String getNoticeUpdateTime() {
        return noticeUpdateTime;
    }

    public String getOwnerUserUid() {
        return ownerUserUid;
    }

    public String getRole() {
        return role;
    }

    public String getStatus() {
        return status;
    }

    public int getUnNotify() {
        return unNotify;
    }

    public String getVersion() {
        return version;
    }

    public String getViewMemberCountPermission() {
        return viewMemberCountPermission;
    }

    public String getViewUserInfoPermission() {
        return viewUserInfoPermission;
    }

    public String getWithdrawMsgPermission() {
        return withdrawMsgPermission;
    }

    // Only the exact string "1" grants the permission; null, "0" or any other value gives false.
    public boolean isAddUserPermission() {
        return TextUtils.equals(addUserPermission, "1");
    }

    // Reads viewUserInfoPermission, not a friendship field: "1" means members may view each
    // other's profiles.
    public boolean isFriendsProfile() {
        return TextUtils.equals(viewUserInfoPermission, "1");
    }

    // Both "0" and "1" count as privileged, and this method does not tell the owner and an admin
    // apart; null or any other role is an ordinary member.
    public boolean isGroupAdminOrOwner() {
        return TextUtils.equals(role, "0") || TextUtils.equals(role, "1");
    }

    // Here "0" means the whole group is silenced, which is the reverse of the "1 means yes"
    // reading used by the permission flags.
    public boolean isGroupShutUpState() {
        return TextUtils.equals(groupBannedState, "0");
    }

    public boolean isInviteUserPermission() {
        return TextUtils.equals(inviteUserPermission, "1");
    }

    public boolean isMute() {
        return mute;
    }

    // The order of the checks decides the result. The role check comes first, so admins and the
    // owner can speak even in a silenced group. Next, a group-wide "0" blocks every other member.
    // Last, an ordinary member speaks only when memberBannedState is exactly "1". Examples: role
    // "2", group "1", member "1" gives true; role "2", group "1", member "0" or null gives false;
    // role "2", group "0" gives false whatever the member state.
    public boolean isSpeak() {
        if (TextUtils.equals(role, "0") || TextUtils.equals(role, "1")) {
            return true;
        }
        if (TextUtils.equals(groupBannedState, "0")) {
            return false;
        }
        return TextUtils.equals(memberBannedState, "1");
    }

    // Not persisted, so a group loaded from Room reads false here until setTop is called on that
    // instance.
    public boolean isTop() {
        return isTop;
    }

    public boolean isViewMemberCountPermission() {
        return TextUtils.equals(viewMemberCountPermission, "1");
    }

    public boolean isWithdrawMsgPermission() {
        return TextUtils.equals(withdrawMsgPermission, "1");
    }

    // Delegates to the static check with this group's gId, so a null gId gives false.
    public boolean isWorldChat() {
        return isWorldChat(gId);
    }

    // Strict match on "1"; a null or "0" value, or a row that never had the field filled in,
    // counts as not in the group.
    public boolean myselfIsInGroup() {
        return "1".equals(isInGroup);
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAddUserPermission(String addUserPermission) {
        this.addUserPermission = addUserPermission;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setDelaySendMsgPermission(long delaySendMsgPermission) {
        this.delaySendMsgPermission = delaySendMsgPermission;
    }

    public void setGId(String gId) {
        this.gId = gId;
    }

    public void setGroupAvatarImage(String groupAvatarImage) {
        this.groupAvatarImage = groupAvatarImage;
    }

    public void setGroupAvatarVersion(String groupAvatarVersion) {
        this.groupAvatarVersion = groupAvatarVersion;
    }

    public void setGroupBannedState(String groupBannedState) {
        this.groupBannedState = groupBannedState;
    }

    public void setGroupMemberCount(String groupMemberCount) {
        this.groupMemberCount = groupMemberCount;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNoticeUpdateNick(String groupNoticeUpdateNick) {
        this.groupNoticeUpdateNick = groupNoticeUpdateNick;
    }

    public void setGroupNoticeUpdateUId(String groupNoticeUpdateUId) {
        this.groupNoticeUpdateUId = groupNoticeUpdateUId;
    }

    public void setGroupOwnerName(String groupOwnerName) {
        this.groupOwnerName = groupOwnerName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInviteUserPermission(String inviteUserPermission) {
        this.inviteUserPermission = inviteUserPermission;
    }

    public void setIsCert(int isCert) {
        this.isCert = isCert;
    }

    public void setIsInGroup(String isInGroup) {
        this.isInGroup = isInGroup;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public void setMaxMemberCount(String maxMemberCount) {
        this.maxMemberCount = maxMemberCount;
    }

    public void setMemberBannedState(String memberBannedState) {
        this.memberBannedState = memberBannedState;
    }

    public void setMenus(List<GroupMenu> menus) {
        this.menus = menus;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setNicknameIngroup(String nicknameIngroup) {
        this.nicknameIngroup = nicknameIngroup;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setNoticeUpdateTime(String noticeUpdateTime) {
        this.noticeUpdateTime = noticeUpdateTime;
    }

    public void setOwnerUserUid(String ownerUserUid) {
        this.ownerUserUid = ownerUserUid;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTop(boolean isTop) {
        this.isTop = isTop;
    }

    public void setUnNotify(int unNotify) {
        this.unNotify = unNotify;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setViewMemberCountPermission(String viewMemberCountPermission) {
        this.viewMemberCountPermission = viewMemberCountPermission;
    }

    public void setViewUserInfoPermission(String viewUserInfoPermission) {
        this.viewUserInfoPermission = viewUserInfoPermission;
    }

    public void setWithdrawMsgPermission(String withdrawMsgPermission) {
        this.withdrawMsgPermission = withdrawMsgPermission;
    }

    // Leaves every field null, 0 or false; with those values every is*, can* and speak helper
    // returns false.
    public Group() {
    }

    // Compares against the literal "-1", which is the same value as DEFAULT_GROUP_ID_FOR_BBS; the
    // two must change together for isWorldChat and the constant to agree. Calling String.equals on
    // the literal keeps a null gId from throwing.
    public static boolean isWorldChat(String gId) {
        return "-1".equals(gId);
    }

    // Fills every persisted field except viewMemberCountPermission, withdrawMsgPermission and
    // version, and it also skips isTop. Objects built this way keep those fields null or false
    // until their setters run, so canViewMemberCount then depends only on the role.
    public Group(Long id, String accountId, String gId, String role, String isInGroup, String createUserName, String ownerUserUid, String maxMemberCount, String joinTime, String groupName, String status, String groupAvatarImage, String groupAvatarVersion, String groupOwnerName, String nicknameIngroup, String groupMemberCount, String groupBannedState, String memberBannedState, String createTime, String notice, String noticeUpdateTime, String groupNoticeUpdateUId, String groupNoticeUpdateNick, List<GroupMenu> menus, int isCert, int unNotify, boolean mute, String addUserPermission, String viewUserInfoPermission, String inviteUserPermission, long delaySendMsgPermission) {
        this.id = id;
        this.accountId = accountId;
        this.gId = gId;
        this.role = role;
        this.isInGroup = isInGroup;
        this.createUserName = createUserName;
        this.ownerUserUid = ownerUserUid;
        this.maxMemberCount = maxMemberCount;
        this.joinTime = joinTime;
        this.groupName = groupName;
        this.status = status;
        this.groupAvatarImage = groupAvatarImage;
        this.groupAvatarVersion = groupAvatarVersion;
        this.groupOwnerName = groupOwnerName;
        this.nicknameIngroup = nicknameIngroup;
        this.groupMemberCount = groupMemberCount;
        this.groupBannedState = groupBannedState;
        this.memberBannedState = memberBannedState;
        this.createTime = createTime;
        this.notice = notice;
        this.noticeUpdateTime = noticeUpdateTime;
        this.groupNoticeUpdateUId = groupNoticeUpdateUId;
        this.groupNoticeUpdateNick = groupNoticeUpdateNick;
        this.menus = menus;
        this.isCert = isCert;
        this.unNotify = unNotify;
        this.mute = mute;
        this.addUserPermission = addUserPermission;
        this.viewUserInfoPermission = viewUserInfoPermission;
        this.inviteUserPermission = inviteUserPermission;
        this.delaySendMsgPermission = delaySendMsgPermission;
    }
}

/*
 * Friend is a Room entity for the "friend" table whose unique index on (account_uid, user_uid)
 * allows one row per user under each account. Each field carries both a column name and
 * fastjson/Gson wire names, so one object can be parsed from server JSON and written to the
 * database unchanged. Fields marked @Ignore are filled only from JSON or the long constructor and
 * are lost on a database round trip. Live status is written by online()/offline() and read by
 * isOnline(), which lets the blocked flag override it. Three static observers are shared by all
 * instances and are set through setLiveStatusChangeObs.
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
import com.belvodex.im.room.utils.Converters;

import java.io.Serializable;
import java.util.Date;
import java.util.Observer;

/**
 * 好友列表
 */
@Entity(
        indices = {@Index(value = {"account_uid", "user_uid"}, unique = true)},
        tableName = "friend")
@TypeConverters({Converters.class})
public class Friend implements Serializable {
    // Pinned at 1 so Java serialization does not derive an ID from the class shape; streams
    // written before a field change still deserialize, and fields they lack keep their defaults.
    private static final long serialVersionUID = 1L;
    // Live status codes: online() and offline() write them, and isOnline() compares against the
    // online value.
    @Ignore
    public static final int LIVE_STATUS_OFFLINE = 0;
    @Ignore
    public static final int LIVE_STATUS_ONLINE = 1;
    // These are the type codes setLiveStatusChangeObs expects, but its switch uses the literals 0,
    // 1 and 2; the fields are not final, so reassigning them does not change which slot a call
    // fills.
    public static int FRIEND_TYPE = 0, CHAT_TYPE = 1, VIDEO_TYPE = 2;
    // 观察者模式 好友观察者、聊天数据观察者中心
    protected static transient Observer FriendliveStatusChangeObs, ChatliveStatusChangeObs, VideoliveStatusChangeObs;
    /***
     * 不作为数据存储
     */
    @Ignore
    @JSONField(name = "mute")
    @SerializedName("mute")
    private boolean mute;
    // Not stored by Room; getRemark() falls back to nickname when this is empty.
    @Ignore
    @JSONField(name = "remark")
    @SerializedName("remark")
    private String remark;
    // JSON-only value; Room does not store it, so Friend objects loaded from the table always have
    // it null.
    @Ignore
    @JSONField(name = "publicId")
    @SerializedName("publicId")
    @Expose
    private String publicId;
    // The server's "id" is used directly as the primary key. The account/user unique index is a
    // separate constraint, so a second row with the same pair but a different id still conflicts.
    @PrimaryKey
    @JSONField(name = "id")
    @SerializedName("id")
    @Expose
    private Long id;
    // The Java name differs from both the column name and the JSON key; the unique index refers to
    // the column name "account_uid".
    @ColumnInfo(name = "account_uid")
    @JSONField(name = "accountUid")
    @SerializedName("accountUid")
    @Expose
    private String accountId;
    // Stored as a string; isMan() treats only the exact value "1" as male, so null or any other
    // value returns false.
    @JSONField(name = "userSex")
    @SerializedName("userSex")
    @ColumnInfo(name = "sex")
    @Expose
    private String sex;
    @ColumnInfo(name = "user_uid")
    @JSONField(name = "userUid")
    @SerializedName("userUid")
    @Expose
    private String userUid;
    // Boxed, so it can be null when JSON omits the key; isOnline() unboxes it and throws
    // NullPointerException in that case unless the friend is blocked.
    @ColumnInfo(name = "live_status")
    @JSONField(name = "liveStatus")
    @SerializedName("liveStatus")
    @Expose
    private Integer liveStatus;
    // The JSON key is userAvatarFileName, so this holds whatever the server sends under that name
    // rather than a built URL.
    @ColumnInfo(name = "avatar_url")
    @JSONField(name = "userAvatarFileName")
    @SerializedName("userAvatarFileName")
    @Expose
    private String avatarUrl;
    @ColumnInfo(name = "avatar_version")
    @JSONField(name = "avatarVersion")
    @SerializedName("avatarVersion")
    @Expose
    private String avatarVersion;
    @ColumnInfo(name = "nickname")
    @JSONField(name = "nickname")
    @SerializedName("nickname")
    @Expose
    private String nickname;
    @ColumnInfo(name = "chat_id")
    @JSONField(name = "chatid")
    @SerializedName("chatid")
    @Expose
    private String chatId;
    @ColumnInfo(name = "g_id")
    @JSONField(name = "gId")
    @SerializedName("gId")
    @Expose
    private String gId;
    @ColumnInfo(name = "whats_up")
    @JSONField(name = "whatsUp")
    @SerializedName("whatsUp")
    @Expose
    private String whatsUp;
    @ColumnInfo(name = "buddy_remark")
    @JSONField(name = "buddyRemark")
    @SerializedName("buddyRemark")
    @Expose
    private String buddyRemark;
    @ColumnInfo(name = "user_desc")
    @JSONField(name = "userDesc")
    @SerializedName("userDesc")
    @Expose
    protected String userDesc;
    // Room cannot store Date directly; the class-level @TypeConverters(Converters) provides the
    // column mapping.
    @ColumnInfo(name = "update_time")
    @JSONField(name = "updateTime")
    @SerializedName("updateTime")
    @Expose
    private Date updateTime;
    @ColumnInfo(name = "register_time")
    @JSONField(name = "registerTime")
    @SerializedName("registerTime")
    @Expose
    private String registerTime;
    @ColumnInfo(name = "mobile")
    @JSONField(name = "mobile")
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @ColumnInfo(name = "email")
    @JSONField(name = "email")
    @SerializedName("email")
    @Expose
    private String email;
    // Unlike the other keys, the JSON key here is snake_case, so a payload using lastLoginTime
    // would leave this null.
    @ColumnInfo(name = "last_login_time")
    @JSONField(name = "last_login_time")
    @SerializedName("last_login_time")
    @Expose
    private String lastLoginTime;
    @ColumnInfo(name = "be_time_stamp")
    @JSONField(name = "beTimestamp")
    @SerializedName("beTimestamp")
    @Expose
    private String beTimestamp;
    // JSON-only flag; isAddUserPermission() reads it as true only for the exact string "1".
    @Ignore
    @JSONField(name = "addUserPermission")
    @SerializedName("addUserPermission")
    private String addUserPermission;
    // The int flags below are not stored and default to 0 when missing from the JSON.
    @Ignore
    @JSONField(name = "isCert")
    @SerializedName("isCert")
    private int isCert;
    @Ignore
    @JSONField(name = "isFriend")
    @SerializedName("isFriend")
    private int isFriend;
    @Ignore
    @JSONField(name = "unnotify")
    @SerializedName("unnotify")
    private int unnotify;
    // Stored, but it lacks @Expose, so a Gson instance set to require @Expose skips this field and
    // pullBlackTime.
    @ColumnInfo(name = "blocked_by_friend")
    @JSONField(name = "blockedByFriend")
    @SerializedName("blockedByFriend")
    private int blockedByFriend;
    @ColumnInfo(name = "pull_black_time")
    @JSONField(name = "pullBlackTime")
    @SerializedName("pullBlackTime")
    private String pullBlackTime;
    @Ignore
    @JSONField(name = "isTop")
    @SerializedName("isTop")
    private boolean isTop;
    // UI selection state only. It has no JSON name, is not stored, and starts false on every new
    // object.
    @Ignore
    private boolean selected = false;

    // Every other constructor is @Ignore, so Room uses this one and fills the columns through
    // setters.
    public Friend() {
    }

    /***
     * 0 == 好友实时观察者
     * 1 == 消息实时观察者
     * 2 == 视频实时观察者
     *
     * @param obs
     * @param type
     */
    public static void setLiveStatusChangeObs(Observer obs, int type) {
        // The type is matched by literal value; any other value is ignored silently, and passing a
        // null observer clears that slot for all instances.
        switch (type) {
            case 0:
                FriendliveStatusChangeObs = obs;
                break;
            case 1:
                ChatliveStatusChangeObs = obs;
                break;
            case 2:
                VideoliveStatusChangeObs = obs;
                break;
            default:
                break;

        }
    }

    public String getAccountId() {
        return this.accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAddUserPermission() {
        return addUserPermission;
    }

    public void setAddUserPermission(String addUserPermission) {
        this.addUserPermission = addUserPermission;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarVersion() {
        return avatarVersion;
    }

    public void setAvatarVersion(String avatarVersion) {
        this.avatarVersion = avatarVersion;
    }

    public String getBeTimestamp() {
        return beTimestamp;
    }

    public void setBeTimestamp(String beTimestamp) {
        this.beTimestamp = beTimestamp;
    }

    public int getBlockedByFriend() {
        return blockedByFriend;
    }

    public String getBuddyRemark() {
        return buddyRemark;
    }

    public void setBuddyRemark(String buddyRemark) {
        this.buddyRemark = buddyRemark;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGId() {
        return gId;
    }

    public void setGId(String gId) {
        this.gId = gId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getIsCert() {
        return isCert;
    }

    public void setIsCert(int isCert) {
        this.isCert = isCert;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public Integer getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(Integer liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPublicId() {
        return publicId;
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    public String getPullBlackTime() {
        return pullBlackTime;
    }

    /**
     * @param pullBlackTime 添加入黑名单的时间
     */
    public void setPullBlackTime(String pullBlackTime) {
        this.pullBlackTime = pullBlackTime;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    // Side effect: an empty remark is replaced with the nickname in the field itself. For example,
    // with remark null and nickname "Ann" this returns "Ann" and stores it; after
    // setNickname("Bo") it still returns "Ann".
    public String getRemark() {
        if (TextUtils.isEmpty(this.remark)) {
            remark = getNickname();
        }
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getUnnotify() {
        return unnotify;
    }

    public void setUnnotify(int unnotify) {
        this.unnotify = unnotify;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public String getUserUid() {
        return userUid;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public String getWhatsUp() {
        return whatsUp;
    }

    public void setWhatsUp(String whatsUp) {
        this.whatsUp = whatsUp;
    }

    public boolean isAddUserPermission() {
        // Only the exact string "1" counts; null, "0" or "true" all give false.
        return TextUtils.equals(this.addUserPermission, "1");
    }

    public boolean isBlockedByFriend() {
        // Any non-zero value counts as blocked, not only 1.
        return blockedByFriend != 0;
    }

    public void setBlockedByFriend(int blockedByFriend) {
        this.blockedByFriend = blockedByFriend;
    }

    public void setBlockedByFriend(boolean blockedByFriend) {
        // Boolean form of the setter: true stores 1 and false stores 0, which isBlockedByFriend()
        // reads back as non-zero or zero.
        this.blockedByFriend = blockedByFriend ? 1 : 0;
    }

    public boolean isMan() {
        return "1".equals(this.sex);
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isOnline() {
        // Being blocked takes precedence, so liveStatus 1 still reports offline when
        // blockedByFriend is non-zero.
        if (isBlockedByFriend()) return false;
        // Integer unboxing: liveStatus must be non-null here.
        return liveStatus == LIVE_STATUS_ONLINE;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public void offline() {
        // Sets the field only; it neither notifies the static observers nor writes to the
        // database, so callers must persist the change themselves.
        setLiveStatus(LIVE_STATUS_OFFLINE);
    }

    public void online() {
        setLiveStatus(LIVE_STATUS_ONLINE);
    }

    // Sets only persisted columns; the JSON-only fields keep their defaults, so remark stays null
    // and getRemark() falls back to nickname.
    @Ignore
    public Friend(Long id,
                  String accountUid,
                  String userSex,
                  String userUid,
                  Integer liveStatus,
                  String userAvatarFileName,
                  String avatarVersion,
                  String nickname,
                  String chatid,
                  String gId,
                  String whatsUp,
                  String buddyRemark,
                  String userDesc,
                  Date updateTime,
                  String registerTime,
                  String mobile,
                  String email,
                  String last_login_time, String beTimestamp) {
        this.id = id;
        this.accountId = accountUid;
        this.sex = userSex;
        this.userUid = userUid;
        this.liveStatus = liveStatus;
        this.avatarUrl = userAvatarFileName;
        this.avatarVersion = avatarVersion;
        this.nickname = nickname;
        this.chatId = chatid;
        this.gId = gId;
        this.whatsUp = whatsUp;
        this.buddyRemark = buddyRemark;
        this.userDesc = userDesc;
        this.updateTime = updateTime;
        this.registerTime = registerTime;
        this.mobile = mobile;
        this.email = email;
        this.lastLoginTime = last_login_time;
        this.beTimestamp = beTimestamp;
    }

    // Extends the shorter constructor with the JSON-only fields; neither constructor sets
    // blockedByFriend, pullBlackTime, publicId, isTop or selected.
    @Ignore
    public Friend(Long id,
                  String accountUid,
                  String userSex,
                  String userUid,
                  Integer liveStatus,
                  String userAvatarFileName,
                  String avatarVersion,
                  String nickname,
                  String chatid,
                  String gId,
                  String whatsUp,
                  String buddyRemark,
                  String userDesc,
                  Date updateTime,
                  String registerTime,
                  String mobile,
                  String email,
                  String lastLoginTime,
                  String beTimestamp,
                  String addUserPermission,
                  int isCert,
                  int isFriend,
                  int unnotify,
                  boolean mute,
                  String remark) {
        this.id = id;
        this.accountId = accountUid;
        this.sex = userSex;
        this.userUid = userUid;
        this.liveStatus = liveStatus;
        this.avatarUrl = userAvatarFileName;
        this.avatarVersion = avatarVersion;
        this.nickname = nickname;
        this.chatId = chatid;
        this.gId = gId;
        this.whatsUp = whatsUp;
        this.buddyRemark = buddyRemark;
        this.userDesc = userDesc;
        this.registerTime = registerTime;
        this.mobile = mobile;
        this.email = email;
        this.lastLoginTime = lastLoginTime;
        this.updateTime = updateTime;
        this.beTimestamp = beTimestamp;
        this.addUserPermission = addUserPermission;
        this.isCert = isCert;
        this.isFriend = isFriend;
        this.unnotify = unnotify;
        this.mute = mute;
        this.remark = remark;
    }


}

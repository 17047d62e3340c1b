/*
 * Stores one chat message as a row of the Room table "message" and also carries it as a JSON
 * object. The nested interfaces and classes hold the int and string codes kept in msgType, action,
 * sendStatus, sendStatusSecondary and downloadStatus. genFingerPrint builds fp values from the
 * clock, the current user's uid and a class-wide rolling counter. The static merge helpers copy
 * upload, voice and reply state from a source copy of a message into a target copy without
 * overwriting values the target already has. getRealMsgType maps msgType plus direction to a
 * MsgType view code. toJSONString builds its JSON from every public no-argument getter, so adding
 * a getter changes that output.
 */
package com.belvodex.im.room.entity;

import android.text.TextUtils;

import androidx.recyclerview.widget.CurrentUserChecks;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.gson.Gson;
import com.belvodex.im.bean.UploadResult;
import com.belvodex.im.http.logic.dto.OfflineMsgDTO;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.utils.ImageUrlSizeUtil;
import com.belvodex.im.room.types.MsgType;
import com.jalletia.devring.util.MDateUtils;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.ralvolio.mobileimsdk.server.protocal.CharsetHelper;

/**
 * The unique (account_uid, fp) index allows one row per fingerprint per account: fp must be unique
 * within an account, but the same fp may appear under two accounts. The single-column indexes
 * cover lookups by fp, by account and by time.
 */
@Entity(
    tableName = "message",
    indices = {
            @Index(value = {"fp"}),
            @Index(value = {"account_uid"}),
            @Index(value = {"time"}),
            @Index(value={"account_uid", "fp"}, unique = true),
    }
)
public class Message implements Serializable {

    /**
     * 消息发送状态
     */
    public interface SendStatus {
        /**
         * 发送中
         */
        int sending = 0;
        /**
         * 已被对方接收或已发送到服务器
         */
        int beReceived = 1;
        /**
         * 发送失败
         */
        int sendFaild = 2;
    }

    /**
     * 消息发送状态(次级)
     */
    public interface SendStatusSecondary {
        /**
         * 发送中, 等等服务器接收成功
         */
        int none = 0;
        /**
         * 服务器已接受, 等等处理结果
         */
        int pending = 1;
        /**
         * 服务器返回处理中(如正在视频转码)
         */
        int processing = 2;
        /**
         * 最终处理成功
         */
        int processOk = 3;
        /**
         * 最终处理失败
         */
        int processFaild = 4;
    }

    /**
     * 最终处理状态, 如媒体处理(视频转码)
     */
    public interface SendStatusSecondaryResult {
        /**
         * These callbacks report the processing result once the server has accepted a send; only
         * processOk carries an UploadResult.
         */
        void processing();
        void processFaild();
        void processOk(UploadResult uploadResult);
    }

    /**
     * 信息传递方向接口
     */
    public interface AcitonType {
        /**
         * 收到的消息
         */
        String in = "in";
        /**
         * 发出的消息
         */
        String out = "out";
    }

    /**
     * 消息类型接口
     */
    public interface MsgTypes {

        /**
         * 登录消息
         */
        int SIGN_IN = 0;
        /**
         * 上线通知
         */
        int ONLINE_NOTIFY = 1;
        /**
         * 离线通知
         */
        int OFFLINE_NOTIFY = 2;
        /**
         * 服务器通知客户端已收到消息
         */
        int ACK_NOTIFY = 3;
        /**
         * 保持与服务器连接
         */
        int KEEP_ALIVE = 4;
        /**
         * TEXT消息(文本聊天)
         */
        int TXT_MSG = 5;
        /**
         * 图片消息(图片聊天)
         */
        int IMG_MSG = 6;
        /**
         * 发送红包
         */
        int SEND_RED_PACK = 7;
        /**
         * 抢红包
         */
        int GRAB_RED_PACK = 8;
        /**
         * 申请添加好友
         */
        int REQ_ADD_FRIEND_MSG = 9;
        /**
         * 同意添加好友
         */
        int AGREE_ADD_FRIEND_MSG = 10;
        /**
         * 每日红包
         */
        int DAILY_RED_MSG = 11;
        /**
         * 版本更新
         */
        int VERSION_UPDATE_MSG = 12;
        /**
         * 登出消息
         */
        int LOGOUT_MSG = 13;
        /**
         * 文档
         */
        int DOC_MSG = 14;
        /**
         * 语音消息
         */
        int MEDIA_VOICE_MSG = 15;
        /**
         * 短视频消息
         */
        int MEDIA_SHORT_VIDEO_MSG = 16;
        /**
         * 房间进出
         */
        int CHATROOM_IN_OUT = 17;
        /**
         * 视频消息
         */
        int VIDEO_MSG = 24;
        /**
         * 声频消息
         */
        int VOICE_MSG = 23;
        /**
         * 未读或已读
         */
        int INFO_CLEAR_UNREAD = 19;
        /**
         * 置顶
         */
        int INFO_PIN = 20;
        /**
         * 清空聊天
         */
        int INFO_CLEAN = 21;
        /**
         * 静音
         */
        int INFO_MUTE = 22;
        /**
         * 名片
         */
        int CONTACT_CARD_MSG = 25;
        /**
         * 删除好友
         */
        int DELETE_FRIEND_MSG = 30;
        /**
         * 黑名单
         */
        int BLOCK_FRIEND_MSG = 31;
        /**
         * 群公告
         */
        int GROUP_NOTICE = 66;
        /**
         * 群信息变更通知
         */
        int GROUP_INFO_CHANGE_NOTIFY = 89;
        /**
         * 不是好友关系提示消息
         */
        int SYSTEM_ALERT_NOT_FRIEND = 90;
        /**
         * 已经被禁言
         */
        int SYSTEM_ALERT_GROUP_BANNED = 91;
        /**
         * 被群主移除群聊
         */
        int SYSTEM_ALERT_GROUP_REMOVE_USER = 92;
        /**
         * 修改群名称
         */
        int ALTER_GROUP = 93;
        /**
         * 群名称修改变更通知
         */
        int UPDATE_GROUP_NAME = 94;
        /**
         * 退出群聊
         */
        int MEMBER_EXIT_GROUP = 95;
        /**
         * 转出群的通知
         */
        int TRANSFER_GROUP = 96;
        /**
         * 删除群
         */
        int DELETE_GROUP = 97;
        /**
         * 撤回消息
         */
        int REVOKE_MSG = 98;
        /**
         * 清除token
         */
        int SYSTEM_ALERT_CLEAR_TOKEN = 99;
    }

    // Room assigns this id on insert; clone does not copy it, so a cloned message inserted again
    // gets a new row id.
    @PrimaryKey(autoGenerate = true)
    private long id;

    // Holds one of the MsgTypes codes; getRealMsgType and getShowCusMsgType both branch on it.
    private int msgType;								// 业务相关的类型
    // 信息传递方向
    @ColumnInfo(name = "action")
    private String action;	// "in" or "out", see AcitonType
    // This field is not a column, yet getActionVal still puts it into the toJSONString output, as
    // happens for every @Ignore field that has a getter.
    @Ignore
    private Integer actionVal;

    /**
     * 消息发送状态(初级), 见 {@link SendStatus}
     * */
    @ColumnInfo(name = "send_status")
    private int sendStatus = 0;

    /**
     * 消息发送状态(次级), 见 {@link SendStatusSecondary}
     * */
    @ColumnInfo(name = "send_status_secondary")
    private int sendStatusSecondary = 0;

    /**
     * 消息时间 (毫秒)
     */
    private Long time;

    /**
     * message 对应的唯一的ID, 重要
     */
    private String fp;

    /**
     * 自己的token
     */
    @Ignore
    private String token;

    /**
     * from id
     */
    private String fid;
    /**
     * to id
     */
    private String tid;
    /**
     * 文本消息内容
     */
    private String txt;
    private String briefId;
    private int briefPage;
    /**
     * 图片等媒体列表
     */
    private List<Media> medias;

    // resolveImageWidth and resolveImageHeight parse a size from this string only when medias is
    // empty and width or height is not above 0.
    private String media;

    // With alternateNames, fastjson fills this field from either the key mediaRuntime or the key
    // media_runtime when parsing.
    @JSONField(alternateNames = "media_runtime")
    private long mediaRuntime;

    private String mediaName;

    private String mediaAlbum;

    private long mediaFileLength;

    private String mediaMd5;

    // mergeOutboundVoiceState copies this path from the source message when it is empty here.
    private String mediaFilePath;

    /**
     * 指纹缺省构建器
     */
    public static synchronized String genFingerPrint() {
        // The counter runs 1, 2, …, 99, then 0, so 100 suffixes repeat in turn; because the method
        // is static synchronized, two callers cannot get the same step.
        if (resetNum == 99) {
            resetNum = 0;
        }else {
            resetNum +=1;
        }
        // The result has the form "<millis>-<uid>-and<n>"; for example, time 123456, uid u1 and
        // counter 7 give "123456-u1-and7". Two calls in the same millisecond differ only in the
        // counter.
        return MDateUtils.currentTimMillis() + "-" + UserInforManager.getInstance().getUserUid() + "-and" + resetNum;
    }

    public static int getResetNum() {
        return resetNum;
    }

    // Pass a value in 0..99: genFingerPrint wraps only when the counter equals 99, so a larger
    // value keeps counting up.
    public static void setResetNum(int resetNum) {
        Message.resetNum = resetNum;
    }

    /**
     * 指纹构建器
     */
    public static synchronized String genFingerPrint(String uid) {
        // Same shape as the no-argument form, but the caller's string takes the counter's place
        // and the counter is left unchanged; "abc" gives "123456-u1-andabc".
        return  MDateUtils.currentTimMillis() + "-" + UserInforManager.getInstance().getUserUid() + "-and" + uid;
    }

    /**
     * 把 source 中已有的图片上传状态补到 target 中缺失的位置
     */
    public static void mergeOutboundImageState(Message target, Message source) {
        // When source has null or empty medias there is nothing to copy, and the target's list is
        // never cleared.
        if (target == null || source == null || !source.hasMedias()) {
            return;
        }
        if (!target.hasMedias()) {
            // The target takes the source's list object itself, so later changes to that list are
            // seen through both messages.
            target.setMedias(source.getMedias());
            return;
        }
        List<Media> targetMedias = target.getMedias();
        List<Media> sourceMedias = source.getMedias();
        // Items are paired by index, and only the first min(target size, source size) positions
        // are merged field by field.
        int count = Math.min(targetMedias.size(), sourceMedias.size());
        for (int i = 0; i < count; i++) {
            Media targetMedia = targetMedias.get(i);
            Media sourceMedia = sourceMedias.get(i);
            if (targetMedia == null || sourceMedia == null) {
                continue;
            }
            // Each field is filled only when the target's own value is empty (null or "" path or
            // URL, status 0, progress at or below 0) and the source has one. Progress already on
            // the target is therefore kept: a target URL of null and a source URL of "u" give "u",
            // while a target progress of 40 stays 40 against a source progress of 90.
            if (TextUtils.isEmpty(targetMedia.getLocalPath()) && !TextUtils.isEmpty(sourceMedia.getLocalPath())) {
                targetMedia.setLocalPath(sourceMedia.getLocalPath());
            }
            if (TextUtils.isEmpty(targetMedia.getUrl()) && !TextUtils.isEmpty(sourceMedia.getUrl())) {
                targetMedia.setUrl(sourceMedia.getUrl());
            }
            if (targetMedia.getUploadStatus() == 0 && sourceMedia.getUploadStatus() != 0) {
                targetMedia.setUploadStatus(sourceMedia.getUploadStatus());
            }
            if (targetMedia.getUploadProgress() <= 0 && sourceMedia.getUploadProgress() > 0) {
                targetMedia.setUploadProgress(sourceMedia.getUploadProgress());
            }
        }
        // When source has more items, target keeps its own Media objects and takes source's extra
        // items after them.
        if (targetMedias.size() < sourceMedias.size()) {
            // With 1 target item and 3 source items, count is 1 and merged is [target0, source1,
            // source2]; the appended entries are the same Media objects held by source. When the
            // target is longer, its extra items are left as they are.
            List<Media> merged = new ArrayList<>(targetMedias);
            merged.addAll(sourceMedias.subList(count, sourceMedias.size()));
            target.setMedias(merged);
        }
    }

    public static void mergeOutboundVoiceState(Message target, Message source) {
        if (target == null || source == null) {
            return;
        }
        // Continues only when at least one side resolves through getRealMsgType to
        // MsgType.toVoice, that is MEDIA_VOICE_MSG with fid passing CurrentUserChecks.isMe.
        if (target.getRealMsgType() != MsgType.toVoice && source.getRealMsgType() != MsgType.toVoice) {
            return;
        }
        // Only the pending to processOk step is copied; a target at none, processing or
        // processFaild keeps its value, and no other source state is carried over.
        if (source.getSendStatusSecondary() == SendStatusSecondary.processOk
                && target.getSendStatusSecondary() == SendStatusSecondary.pending) {
            target.setSendStatusSecondary(SendStatusSecondary.processOk);
        }
        if (TextUtils.isEmpty(target.getMediaFilePath()) && !TextUtils.isEmpty(source.getMediaFilePath())) {
            target.setMediaFilePath(source.getMediaFilePath());
        }
    }

    // The reply reference is copied only into a target that has none, so an existing replyFp is
    // always kept.
    public static void mergeReplyFpIfMissing(Message target, Message source) {
        if (target != null && source != null && TextUtils.isEmpty(target.getReplyFp())
                && !TextUtils.isEmpty(source.getReplyFp())) {
            target.setReplyFp(source.getReplyFp());
        }
    }

    // Shared by every call of the no-argument genFingerPrint; volatile so that getResetNum and
    // setResetNum read and write the latest value across threads.
    private static volatile int resetNum = 0 ;

    @Ignore
    private String route;

    // getRealMsgType reads this for SYSTEM_ALERT_GROUP_REMOVE_USER, where 0 makes that message
    // display as ordinary text.
    private int type;

    @Ignore
    private String cleanTime;

    /**
     * 是否要显示时间
     */
    @Ignore
    private boolean showtime;

    /***真实数据状态**/
    private String ack;

    /***真实数据状态**/
    private String status = "0";

    /**
     * 语言
     */
    @Ignore
    private String lang;

    @Ignore
    private String device;

    // Stored in column g_version and named gVersion for fastjson; getGVersion also yields the key
    // gVersion in toJSONString.
    @ColumnInfo(name = "g_version")
    @JSONField(name = "gVersion")
    private Long gVersion;  // 群组版本号
    private String gName;  // 群组名称

    /**
     * 红包ID
     */
    private String redId;

    /**
     * 是否已经领取
     */
    String isReceive = "1";

    /**
     * 消息备注
     */
    private String remind;

    /**
     * 红包类型
     */
    private String redPackType;

    private String avatar;  // 头像
    private String uid;

    private String name;  // 名字

    private String emojGroupId;

    private String emojId;

    private String beTimestamp;
    private String beDesc;// 格式化后的时间描述

    private int showCus; // 是否显示

    /**
     * 信息来源
     */
    private String sourceFp;

    // Owning account of the row. It is half of the unique (account_uid, fp) key, and clone copies
    // it.
    private String account_uid;

    /**
     * 群 id
     */
    private   String gId;

    // size and num are not columns, yet toJSONString still emits them through getSize and getNum.
    @Ignore
    private int size;   //列表长度

    @Ignore
    private int num;  // 群员数量

    // width and height are the fallback image size used when medias is empty; only values above 0
    // are taken.
    private int width;

    private int height;

    /**
     * 进度(0~100)
     */
    private int progress = 0;

    @Ignore
    private boolean mute;          // 消息免打扰

    @Ignore
    private int signIn;         // 签到状态

    private boolean revoked;   // 是否已撤回

    private boolean pin;        // 是否置顶

    // hasReplyReference is true for any non-empty value; mergeReplyFpIfMissing fills this field
    // only when it is empty.
    private String replyFp;         // 回复消息的唯一FP

    private long seq;

    // Being transient keeps this out of Java serialization and out of Gson's toString, so every
    // new or deserialized instance starts at 0. toJSONString still emits it through getRetryCount.
    @Ignore
    private transient int retryCount;   // 超时或发送失败重试次数

    private boolean isBot;              // 是否机器人

    // Holds one of the DownloadStatus codes, starting at NONE.
    @ColumnInfo(name = "download_status")
    private int downloadStatus = DownloadStatus.NONE;    // 0 没动静 1进行中  2 成功 3失败

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isPin() {
        return pin;
    }

    public void setPin(boolean pin) {
        this.pin = pin;
    }

    public boolean isRevoked() {
        return revoked;
    }

    public void setRevoked(boolean revoked) {
        this.revoked = revoked;
    }

    public int getProgress() {
        return progress;
    }

    public String getEmojGroupId() {
        return emojGroupId;
    }

    public void setEmojGroupId(String emojGroupId) {
        this.emojGroupId = emojGroupId;
    }

    public String getEmojId() {
        return emojId;
    }

    public void setEmojId(String emojId) {
        this.emojId = emojId;
    }

    public String getBriefId() {
        return briefId;
    }

    public void setBriefId(String briefId) {
        this.briefId = briefId;
    }

    public Long getGVersion() {
        return gVersion;
    }

    public void setGVersion(Long gVersion) {
        this.gVersion = gVersion;
    }

    public String getName() {
        return name;
    }

    public void setName(String account) {
        this.name = account;
    }

    public String getGName() {
        return gName;
    }

    public void setGName(String gName) {
        this.gName = gName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    // One entry of medias. url, width and height go into fastjson output; localPath, uploadStatus
    // and uploadProgress are left out of that output but do appear in the Gson-based toString.
    public static class Media implements Serializable {

        private static final long serialVersionUID = 1L;

        public Media(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public Media() {}

        private int width;
        private int height;

        private String url;
        @JSONField(serialize=false)//属性不参与序列化
        private String localPath; // 上传的本地文件路径

        @JSONField(serialize=false)//属性不参与序列化
        private int uploadStatus;

        @JSONField(serialize=false)//属性不参与序列化
        private int uploadProgress;

        public int getWidth() {
            return width;
        }
        public void setWidth(int width) {
            this.width = width;
        }
        public int getHeight() {
            return height;
        }
        public void setHeight(int height) {
            this.height = height;
        }
        public String getUrl() {
            return url;
        }
        public void setUrl(String url) {
            this.url = url;
        }
        public String getLocalPath() {
            return localPath;
        }
        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public int getUploadStatus() {
            return uploadStatus;
        }
        public void setUploadStatus(int uploadStatus) {
            this.uploadStatus = uploadStatus;
        }
        public int getUploadProgress() {
            return uploadProgress;
        }
        public void setUploadProgress(int uploadProgress) {
            this.uploadProgress = uploadProgress;
        }
    }

    // The width is taken in this order: the first media through ImageUrlSizeUtil.resolveWidth,
    // then width if above 0, then the first value parsed from media, and otherwise 200. For
    // example, no medias, width 0 and an unparsable media give 200.
    public int resolveImageWidth() {
        if (hasMedias()) {
            return ImageUrlSizeUtil.resolveWidth(medias.get(0));
        }
        if (width > 0) {
            return width;
        }
        int[] size = ImageUrlSizeUtil.parseSizeFromUrl(getMedia());
        return size != null ? size[0] : 200;
    }

    // Follows the same order as resolveImageWidth, using the second value of the parsed pair and
    // the same 200 default.
    public int resolveImageHeight() {
        if (hasMedias()) {
            return ImageUrlSizeUtil.resolveHeight(medias.get(0));
        }
        if (height > 0) {
            return height;
        }
        int[] size = ImageUrlSizeUtil.parseSizeFromUrl(getMedia());
        return size != null ? size[1] : 200;
    }

    // True only for a non-null, non-empty list; the merge helpers and both size resolvers use it
    // as their guard.
    public boolean hasMedias() {
        return medias != null && !medias.isEmpty();
    }

    @Deprecated
    public void syncPrimaryMediaFromMedias() {}

    public void normalizeImageMediaFields() {}

    // Progress of the secondary, server-side stage, kept apart from the progress field.
    @ColumnInfo(name = "send_status_secondary_progress")
    private int sendStatusSecondaryProgress = 0; // 二级状态的进度

    /**
     * 下载状态
     */
    public static class DownloadStatus {
        /**
         * 默认没动静
         */
        public  static  final   int NONE = 0;
        /**
         * 进行中
         */
        public  static  final   int PROCESSING = 1;
        public  static  final   int PROCESS_OK = 2;
        public  static  final   int PROCESS_FAILD = 3;
    }

    // Builds a new Message with only msgType, txt, fid, tid, fp and account_uid set. Every other
    // field keeps its default, such as id 0, time null, medias null, sendStatus 0, status "0" and
    // isReceive "1". Object.clone is not called, so Cloneable is not needed.
    @Override
    public Object clone() {
        Message msg = new Message();
        msg.setMsgType(getMsgType());
        msg.setTxt(getTxt());
        msg.setFid(getFid());
        msg.setTid(getTid());
        msg.setFp(getFp());
        msg.setAccount_uid(getAccount_uid());
        return msg;
    }

    /**
     * 获取会话对方的用户id
     */
    public String getOtherUid() {
        // When the sender fid passes CurrentUserChecks.isMe, the peer is the recipient tid;
        // otherwise the peer is fid.
        return CurrentUserChecks.isMe(fid) ? tid : fid;
    }
    @Override
    public String toString() {
        // Gson reads the fields directly, so its output includes @Ignore fields and fields marked
        // serialize=false but skips the transient retryCount.
        return new Gson().toJson(this);
    }

    // Encodes the getter-built JSON from toJSONString, not the field-based toString form.
    public byte[] toBytes() {
        return CharsetHelper.getBytes(toJSONString());
    }

    /**
     * 通过所有无参 getter 组装 JSON
     */
    @JSONField(serialize = false)
    public String toJSONString() {
        HashMap<String, Object> map = new HashMap<>();
        // getMethods also returns inherited public methods, and those declared by Object are
        // skipped. As a result, every public no-argument get method adds a key, including computed
        // ones such as getRealMsgType, getOtherUid, getDateHuman and getShowCusMsgType, while
        // is-prefixed methods such as isMute never do.
        for (Method method : getClass().getMethods()) {
            if (method.getParameterCount() != 0 || method.getDeclaringClass() == Object.class) {
                continue;
            }
            String methodName = method.getName();
            if (methodName.startsWith("get") && methodName.length() > 3 && !"getClass".equals(methodName)
                    && !"getToJSONString".equals(methodName)) {
                // The key is the part after "get" with its first letter lowercased: getAccount_uid
                // gives account_uid, getGVersion gives gVersion and getTxt gives txt.
                String key = Character.toLowerCase(methodName.charAt(3)) + methodName.substring(4);
                try {
                    // A getter that throws is dropped from the map without any error being
                    // reported.
                    map.put(key, method.invoke(this));
                } catch (Exception e) {
                }
            }
        }
        return JSON.toJSONString(map, SerializerFeature.WriteNullStringAsEmpty);
    }

    public long getId() {
        return this.id;
    }

    public String getMediaMd5() {
        return this.mediaMd5;
    }

    public String getIsReceive() {
        return this.isReceive;
    }

    public Integer getActionVal() {
        return this.actionVal;
    }

    public String getRedId() {
        return this.redId;
    }

    public String getReplyFp() {
        return this.replyFp;
    }

    public long getSeq() {
        return this.seq;
    }

    public int getBriefPage() {
        return this.briefPage;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isOutgoing() {
        return CurrentUserChecks.isMe(fid);
    }

    public String getRemind() {
        return this.remind;
    }

    public String getRedPackType() {
        return redPackType;
    }

    public String getDateHuman() {
        String dateHuman = "";
        try {
            // The comparison unboxes the Long, so a null time throws inside the try and the method
            // returns "", just as it does for time 0.
            if (0 == this.time) {
                return dateHuman;
            }
            // A time in the same year, as judged by OfflineMsgDTO.sameYear, is shown as MM/dd; any
            // other time is shown as yyyy/MM/dd.
            boolean is = OfflineMsgDTO.sameYear(OfflineMsgDTO.getDateTime(this.time));
            if (is) {
                dateHuman = OfflineMsgDTO.getTimeString(OfflineMsgDTO.getDateTime(this.time), "MM/dd");
            } else {
                dateHuman = OfflineMsgDTO.getTimeString(OfflineMsgDTO.getDateTime(this.time), "yyyy/MM/dd");
            }
        } catch (Exception e) {
        }
        return dateHuman;
    }

    public String getDateShow() {
        String dateShow = "";
        try {
            if (0 == this.time) {
                return dateShow;
            }
            // Shows only the clock time as HH:mm, with the same empty result for a null or 0 time.
            dateShow = OfflineMsgDTO.getTimeString(OfflineMsgDTO.getDateTime(this.time), "HH:mm");
        } catch (Exception e) {
        }
        return dateShow;
    }

    public boolean hasReplyReference() {
        return !TextUtils.isEmpty(replyFp);
    }

    /**
     * 是否为需要自定义显示的消息类型
     */
    public boolean getShowCusMsgType() {
        // These five codes are the ones treated as custom-display messages; every other msgType
        // gives false.
        return this.msgType == Message.MsgTypes.GRAB_RED_PACK
                || this.msgType == Message.MsgTypes.SYSTEM_ALERT_GROUP_BANNED
                || this.msgType == Message.MsgTypes.ALTER_GROUP
                || this.msgType == Message.MsgTypes.MEMBER_EXIT_GROUP
                || this.msgType == Message.MsgTypes.REVOKE_MSG;
    }

    public boolean isGetRed() {
        // True only when isReceive is exactly "1", which is its default; null or any other value
        // gives false.
        return TextUtils.equals(this.isReceive, "1");
    }

    public void setAccount_uid(String account_uid) {
        this.account_uid = account_uid;
    }

    public String getAccount_uid() {
        return this.account_uid;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public boolean isBot() {
        return isBot;
    }

    public void setBot(boolean bot) {
        isBot = bot;
    }

    @JSONField(serialize = false)
    public void increaseRetryCount() {
        // The count starts at 0 on each new or deserialized instance, because the field is
        // transient and is not a Room column.
        this.retryCount++;
    }

    // ==================== DTO 风格 get/set 补齐 ====================

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setBriefPage(int briefPage) {
        this.briefPage = briefPage;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public long getMediaRuntime() {
        return mediaRuntime;
    }

    public void setMediaRuntime(long mediaRuntime) {
        this.mediaRuntime = mediaRuntime;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getMediaAlbum() {
        return mediaAlbum;
    }

    public void setMediaAlbum(String mediaAlbum) {
        this.mediaAlbum = mediaAlbum;
    }

    public long getMediaFileLength() {
        return mediaFileLength;
    }

    public void setMediaFileLength(long mediaFileLength) {
        this.mediaFileLength = mediaFileLength;
    }

    public void setMediaMd5(String mediaMd5) {
        this.mediaMd5 = mediaMd5;
    }

    public String getMediaFilePath() {
        return mediaFilePath;
    }

    public void setMediaFilePath(String mediaFilePath) {
        this.mediaFilePath = mediaFilePath;
    }

    public String getSourceFp() {
        return sourceFp;
    }

    public void setSourceFp(String sourceFp) {
        this.sourceFp = sourceFp;
    }

    public List<Media> getMedias() {
        return medias;
    }

    public void setMedias(List<Media> medias) {
        this.medias = medias;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public int getSendStatusSecondary() {
        return sendStatusSecondary;
    }

    public void setSendStatusSecondary(int sendStatusSecondary) {
        this.sendStatusSecondary = sendStatusSecondary;
    }

    public int getSendStatusSecondaryProgress() {
        return sendStatusSecondaryProgress;
    }

    public void setSendStatusSecondaryProgress(int sendStatusSecondaryProgress) {
        this.sendStatusSecondaryProgress = sendStatusSecondaryProgress;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getAck() {
        return ack;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionVal(Integer actionVal) {
        this.actionVal = actionVal;
    }

    public String getBeDesc() {
        return beDesc;
    }

    public void setBeDesc(String beDesc) {
        this.beDesc = beDesc;
    }

    public String getBeTimestamp() {
        return beTimestamp;
    }

    public void setBeTimestamp(String beTimestamp) {
        this.beTimestamp = beTimestamp;
    }

    public String getCleanTime() {
        return cleanTime;
    }

    public void setCleanTime(String cleanTime) {
        this.cleanTime = cleanTime;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFp() {
        return fp;
    }

    public void setFp(String fp) {
        this.fp = fp;
    }

    public String getGId() {
        return gId;
    }

    public void setGId(String gId) {
        this.gId = gId;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIsReceive(String isReceive) {
        this.isReceive = isReceive;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRedId(String redId) {
        this.redId = redId;
    }

    public void setRedPackType(String redPackType) {
        this.redPackType = redPackType;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public void setReplyFp(String replyFp) {
        this.replyFp = replyFp;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public int getShowCus() {
        return showCus;
    }

    public void setShowCus(int showCus) {
        this.showCus = showCus;
    }

    public boolean isShowtime() {
        return showtime;
    }

    public void setShowtime(boolean showtime) {
        this.showtime = showtime;
    }

    public int getSignIn() {
        return signIn;
    }

    public void setSignIn(int signIn) {
        this.signIn = signIn;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 真实消息类型, 按消息类型和收发方向区分
     */
    public int getRealMsgType() {
        // Direction is decided only by the sender fid; the action field is not consulted.
        boolean isOut = CurrentUserChecks.isMe(fid);

        switch (this.msgType) {
            case MsgTypes.IMG_MSG:
                return isOut ? MsgType.toImage : MsgType.comeImage;
            case MsgTypes.SEND_RED_PACK:
                return isOut ? MsgType.toRedPacket : MsgType.comeRedPacket;
            case MsgTypes.DOC_MSG:
                return isOut ? MsgType.toFile : MsgType.comeFile;
            // Only MEDIA_VOICE_MSG (15) maps to the voice views; VOICE_MSG (23) and VIDEO_MSG (24)
            // have no case here and fall through to text.
            case MsgTypes.MEDIA_VOICE_MSG:
                return isOut ? MsgType.toVoice : MsgType.comeVoice;
            case MsgTypes.MEDIA_SHORT_VIDEO_MSG:
                return isOut ? MsgType.toShortVideo : MsgType.comeShortVideo;
            case MsgTypes.CONTACT_CARD_MSG:
                return isOut ? MsgType.toContactCard : MsgType.comeContactCard;
            case MsgTypes.GRAB_RED_PACK:
            case MsgTypes.SYSTEM_ALERT_NOT_FRIEND:
            case MsgTypes.SYSTEM_ALERT_GROUP_BANNED:
            case MsgTypes.SYSTEM_ALERT_GROUP_REMOVE_USER:
                // A group-removal alert with type 0 shows as an ordinary text bubble by direction.
                // With any other type, and for the other three alert codes, the system text view
                // is used.
                if (this.msgType == MsgTypes.SYSTEM_ALERT_GROUP_REMOVE_USER && this.getType() == 0) {
                    return isOut ? MsgType.toText : MsgType.comeText;
                }
                return MsgType.systemText;
            case MsgTypes.ALTER_GROUP:
            case MsgTypes.UPDATE_GROUP_NAME:
            case MsgTypes.MEMBER_EXIT_GROUP:
            case MsgTypes.TRANSFER_GROUP:
            case MsgTypes.DELETE_GROUP:
            case MsgTypes.REVOKE_MSG:
                return MsgType.systemText;
            // Covers TXT_MSG and every code not listed above, including GROUP_NOTICE and the
            // INFO_* codes.
            default:
                return isOut ? MsgType.toText : MsgType.comeText;
        }
    }
}

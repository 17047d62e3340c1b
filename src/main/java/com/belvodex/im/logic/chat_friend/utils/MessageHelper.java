/*
 * Builds outgoing chat messages of each kind and routes them into the asynchronous send tasks.
 * Most send*Async methods create a Message through MessageFactory with the current user's remark
 * and a fingerprint, set its gId and call sendMessageAsync. That method resolves the
 * conversation's gId from the friend roster and starts an OutboundSendTask; group sends go through
 * sendMessageAsyncG and GroupSendTask instead. Both tasks call back into sendMessage for the
 * synchronous network send. They then call dispatchOutboundMessage, which updates a copy already
 * tracked under the same fingerprint or adds a new chat item. Media helpers prepare image state
 * before sending, and the parse methods log and pass payloads through or JSON-decode them.
 */
package com.belvodex.im.logic.chat_friend.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.account.redpacket.RedPacketResult;
import com.belvodex.im.bean.message.RecallMessage;
import com.belvodex.im.configure.ServerConfig;
import com.belvodex.im.logic.UserRemarkHelper;
import com.belvodex.im.logic.chat_friend.impl.MessagesProvider;
import com.belvodex.im.logic.chat_friend.meta.FileMeta;
import com.belvodex.im.logic.chat_friend.sendvoice.SendVoiceHelper;
import com.belvodex.im.network.ws.SendDataHelper;
import com.belvodex.im.room.MessageFactory;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.types.ChatType;
import com.belvodex.im.utils.ImageUrlSizeUtil;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;

import java.util.List;
import java.util.Observer;

import net.ralvolio.mobileimsdk.server.protocal.Protocal;

public class MessageHelper {

    private static final String TAG = "MessageHelper";

    /**
     * Exposes TAG so the send tasks log failures under the same tag as this class.
     */
    public static final String getTag() {
        return TAG;
    }

    /**
     * 判断消息中的全部媒体是否都已上传完成（每个媒体都有 url）
     * @param message 待判断的消息
     * @return true 为全部已上传，false 为存在未上传的媒体或消息无媒体
     */
    public static boolean allMediasUploaded(Message message) {
        if (message == null || !message.hasMedias()) {
            return false;
        }
        List<Message.Media> mediaList = message.getMedias();
        // Example: with three medias where the second has an empty url, the loop returns false on
        // the second item without checking the third.
        for (Message.Media media : mediaList) {
            if (media == null || TextUtils.isEmpty(media.getUrl())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Public entry used by both send tasks after the network send; for group messages the
     * friendUID argument carries the group id.
     */
    public static void dispatchOutboundMessage(Context context, String friendUID, Message message) {
        publishOutboundMessage(context, friendUID, message);
    }

    /**
     * Prepares the message in place and returns the same instance.
     */
    public static Message buildMultiImageSendMessage(Message message, int screenWidth) {
        prepareMultiImageForProtocolSend(message);
        return message;
    }

    /**
     * The parse methods below only log, pass the payload through, or, for the three friend
     * methods, decode it with fastjson into a Friend.
     */
    public static String pareseRecieveOfflineNotivication(String payload) {
        RingLog.i("!!!!!!!!!!!!《《收到用户" + payload + "的下线通知！");
        return payload;
    }
    public static String pareseRecieveOnlineNotivication(String payload) {
        RingLog.i("!!!!!!!!!!!!》》收到用户" + payload + "的上线通知！");
        return payload;
    }

    public static String pareseVideoAndVoice$EndChatting_from$a(String payload) {
         return payload;
    }

    public static String pareseVideoAndVoice$SwitchToVoiceAndVideo_from$a(String payload) {
        return payload;
    }

    public static String pareseVideoAndVoice$SwitchToVoiceOnly_from$a(String payload) {
        return payload;
    }

    public static String pareseVideoAndVoiceRequest$Abort_from$a(String payload) {
        return payload;
    }

    public static String pareseVideoAndVoiceRequest$Accept_to$a(String payload) {
        return payload;
    }

    public static String pareseVideoAndVoiceRequest$Reject_to$a(String payload) {
        return payload;
    }

    public static String pareseVideoAndVoiceRequest$Requestting_from$a(String payload) {
        return payload;
    }

    public static Friend parseAddFriendRequestInfo_server$to$b(String fromServer) {

        System.out.println("!!!!!!收到服务端转发的加好友请求：" + fromServer);
        return JSON.parseObject(fromServer, Friend.class);

    }

    public static String parseAddFriendRequestResponse_for$error_server$to$a(String payload) {
        return payload;
    }

    public static Friend parseProcessAdd$Friend$Req_SERVER$TO$A_REJECT_RESULTMessage(String  fromServer) {
        System.out.println("!!!!!!收到服务端发过来的好加友被拒信息：" + fromServer);
        return JSON.parseObject(fromServer, Friend.class);
    }

    public static Friend parseProcessAdd_Friend_Req_friend_Info_Server_To_ClientMessage(String fromServer) {
        System.out.println("!!!!!!收到服务端发过来的新好友信息：" + fromServer);
        return JSON.parseObject(fromServer, Friend.class);
    }

    /**
     * Marks every non-null media with upload status 3 and progress 100, then clears the single
     * media field and sets width and height to 0, so afterwards the message carries its images
     * only in the medias list. A null message or one with no medias is left unchanged.
     */
    public static void prepareMultiImageForProtocolSend(Message message) {
        if (message == null || !message.hasMedias()) {
            return;
        }
        List<Message.Media> medias = message.getMedias();
        for (Message.Media item : medias) {
            if (item == null) {
                continue;
            }
            item.setUploadStatus(3);
            item.setUploadProgress(100);
        }
        message.setSendStatusSecondary(Message.SendStatusSecondary.processOk);
        message.setMedia(null);
        message.setWidth(0);
        message.setHeight(0);
    }

    /*
     * 单张图片：把最终 url 写入首个 Media，并标记为上传完成。
     * @param message 本次发送的消息
     * @param imageUrl 图片最终可访问地址（须以 http:// 或 https:// 开头）
     */
    public static void prepareOutgoingImageMedias(Message message, String imageUrl) {
        if (message == null || !message.hasMedias() || TextUtils.isEmpty(imageUrl)) return;
        if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) return;
        Message.Media media0 = message.getMedias().get(0);
        if (media0 == null) return;
        // Only the first media receives the url; its local path is cleared and a missing size is
        // filled from the url before it is marked uploaded.
        media0.setUrl(imageUrl.trim());
        media0.setLocalPath(null);
        ImageUrlSizeUtil.fillSizeFromUrlIfMissing(media0);
        media0.setUploadStatus(3);
        media0.setUploadProgress(100);
        message.setSendStatusSecondary(Message.SendStatusSecondary.processOk);
        // This step also clears the message-level media, width and height, and marks any further
        // medias uploaded.
        prepareMultiImageForProtocolSend(message);
    }

    /**
     * Requires a non-empty fingerprint, which keys the map returned by
     * getAllFriendsMessagesGhostForNoReceived. If a copy is already tracked under that
     * fingerprint, its image and voice state is merged with the new message and the new instance
     * replaces it in the map. The message is then saved to SQLite and the conversation's
     * observable is told to refresh it. Only an untracked fingerprint adds a new chat item.
     */
    private static void publishOutboundMessage(Context context, String friendUID, Message message) {
        if (context == null || message == null || TextUtils.isEmpty(message.getFp())) {
            return;
        }
        MessagesProvider messagesProvider = MyApplication.getInstance().getIMClientManager().messagesProvider;
        Message existingMessage = (Message) messagesProvider.getAllFriendsMessagesGhostForNoReceived().get(message.getFp());
        if (existingMessage != null) {
            Message.mergeOutboundImageState(message, existingMessage);
            Message.mergeOutboundVoiceState(message, existingMessage);
            // When the caller passed the tracked instance itself, the map already holds it, so the
            // put is skipped.
            if (existingMessage != message) {
                messagesProvider.getAllFriendsMessagesGhostForNoReceived().put(message.getFp(), message);
            }
            messagesProvider.saveToSqlite(context, message);
            messagesProvider.getDataObervable(context, friendUID).notifySet(message, true);
            return;
        }
        ChatDataHelper.addMsgItemToChat(context, friendUID, message);
    }

    /**
     * Sends on the calling thread and skips the steps the tasks run afterwards: local dispatch,
     * observer notification and alarms.
     */
    public static void sendAction(String gId, String action, int chatType) {
        Message message = MessageFactory.createAction(gId, action, chatType);
        sendMessage(MyApplication.getInstance(), message);
    }

    public static void sendContactCardMessageAsync(Context context, String friendUID, String gId, Friend contactCard, Observer sucessObs) {
        // A null card sends nothing; each call generates a new fingerprint.
        if (contactCard == null) return;
        String fingerprint = Protocal.genFingerPrint();
        Message message = MessageFactory.createContactCardMessage(UserRemarkHelper.getCurrentUserRemark(), androidx.activity.result.UidStrings.appendMyUid(new StringBuilder(), ""), friendUID, contactCard, fingerprint, System.currentTimeMillis(), 0);
        message.setGId(gId);
        sendMessageAsync(context, message, friendUID, sucessObs);
    }

    public static void sendFileMessageAsync(Context context, String friendUID, FileMeta meta, String fingerprint, Observer sucessObs, String gId) {
        // Uses the caller's fingerprint instead of generating one; meta must be non-null because
        // its fields are read directly.
        Message message = MessageFactory.createFileMessage(UserRemarkHelper.getCurrentUserRemark(), androidx.activity.result.UidStrings.appendMyUid(new StringBuilder(), ""), friendUID, fingerprint, System.currentTimeMillis(), meta.getFileUrl(), meta.getFileName(), meta.getFileMd5(), meta.getFileLength(), meta.getFilePath(), 0);
        message.setGId(gId);
        sendMessageAsync(context, message, friendUID, sucessObs);
    }

    public static void sendGift$For$GetMessageAsync(Context context, String friendUID, String txt, final Observer sucessObs) {
        String fingerprint = Protocal.genFingerPrint();
        sendMessageAsync(context, null, friendUID, sucessObs);
    }

    public static void sendImageMessageAsync(final Context context, final String friendUID, final String imgUrl, final String imgLocal, final Observer sucessObs, int h, int w, String gId) {
        Message message = MessageFactory.createImageMessage(UserRemarkHelper.getCurrentUserRemark(), androidx.activity.result.UidStrings.appendMyUid(new StringBuilder(), ""), friendUID, imgUrl, imgLocal, System.currentTimeMillis(), 0, h, w);
        // Only an http or https imgUrl completes the first media here; with any other url the
        // message is sent with its media as MessageFactory built it.
        prepareOutgoingImageMedias(message, imgUrl);
        message.setGId(gId);
        sendMessageAsync(context, message, friendUID, sucessObs);
    }

    /**
     * Synchronous network send; both tasks treat a returned 0 as success and anything else as
     * failure.
     */
    public static int sendMessage(Context context, Message message) {
        return SendDataHelper.sendMessageImpl(context, message);
    }

    public static void sendMessageAsync(final Context context, final Message message, String friendUID, final Observer sucessObs) {

        if (message == null) {
            return;
        }

        // Looks the friend up by uid first and falls back to the second roster lookup when that
        // finds nothing.
        Friend currentChattingUser = MyApplication.getInstance().getIMClientManager().rosterProvider.getFriendInfoByUid(friendUID);
        if (currentChattingUser == null) {
            currentChattingUser = MyApplication.getInstance().getIMClientManager().rosterProvider.getFriendInfo(friendUID);
        }

        String gId = null;
        // 23、24 为语音/视频通话消息
        boolean isVoiceCallMessage = (message.getMsgType() == Message.MsgTypes.VOICE_MSG || 
                                      message.getMsgType() == Message.MsgTypes.VIDEO_MSG);
        
        Log.d(TAG, "sendMessageAsync: msgType=" + message.getMsgType() + 
                ", action=" + message.getAction() + ", friendUID=" + friendUID + 
                ", isVoiceCallMessage=" + isVoiceCallMessage);

        // A voice or video call message with its own gId keeps it; otherwise the friend's gId is
        // used; an unknown friend drops any non-call message here. Example: a call message with an
        // empty gId and no friend leaves gId null and is then dropped by the empty check below.
        if (isVoiceCallMessage && !TextUtils.isEmpty(message.getGId())) {
            gId = message.getGId();
            Log.d(TAG, "语音/视频通话消息，使用消息中的 gId: " + gId);
        } else if (currentChattingUser != null) {
            gId = currentChattingUser.getGId();
            Log.d(TAG, "普通消息，使用好友的 gId: " + gId);
        } else {
            Log.w(TAG, "找不到好友信息，friendUID: " + friendUID);
            if (!isVoiceCallMessage) {
                return;
            }
        }

        if (TextUtils.isEmpty(gId)) {
            Log.e(TAG, "gId 为空，无法发送消息");
            return;
        }

        // The task writes the resolved gId onto the message, so for non-call messages a gId the
        // caller set earlier is replaced by the friend's gId.
        new OutboundSendTask(message, gId, friendUID, context, currentChattingUser)
                .executeOnExecutor(ServerConfig.shortTaskExecutor, sucessObs);
    }

    public static void sendMessageAsyncG(final Context context, final Message message, String gId, Observer sucessObs) {

        if (message == null) {
            return;
        }

        // The group may be unknown; GroupSendTask then sends without a nickname and raises the
        // alarm with an empty group name. gId is passed both as the value stamped on the message
        // and as the dispatch key.
        Group currentChattingGroup = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(gId);
        new GroupSendTask(message, gId, currentChattingGroup, gId, context).executeOnExecutor(ServerConfig.shortTaskExecutor, sucessObs);

    }
    public static void sendMultiImageMessageAsync(
            final Context context,
            final String friendUID,
            Message message,
            final Observer sucessObs,
            String gId) {
        if (message == null || !message.hasMedias()) {
            return;
        }
        // Every media must already have a url; otherwise the send stops with only a log entry and
        // the observer is never called.
        if (!allMediasUploaded(message)) {
            RingLog.e(TAG, "【MultiImage】IM 发送中止：存在未上传完成的图片");
            return;
        }
        prepareMultiImageForProtocolSend(message);
        message.setGId(gId);
        sendMessageAsync(context, message, friendUID, sucessObs);
    }

    public static void sendPlainTextMessageAsync(Context context,String friendUID,String gId,String txt
            ,Observer sucessObs){

        // Being offline only shows a toast; the message is still built and queued, so the send
        // attempt and local dispatch still happen.
        boolean connectionState = net.ralvolio.mobileimsdk.android.core.LinkStatus.getInstance().online;
        if (!connectionState) {
            RingToast.show(MyApplication.getInstance().getString(R.string.MessageHelper1));
        }

        String fingerprint = Protocal.genFingerPrint();

        Message message = MessageFactory.createTextMessage(UserRemarkHelper.getCurrentUserRemark(), androidx.activity.result.UidStrings.appendMyUid(new StringBuilder(), ""), friendUID, txt,fingerprint, System.currentTimeMillis(), 0);
        message.setGId(gId);
        sendMessageAsync(context, message, friendUID, sucessObs);
    }

    /** 引用回复单聊文本，replyFp 为被回复消息的 fingerprint */
    public static void sendPlainTextMessageAsyncWithReply(Context context, String friendUID, String gId, String txt,
                                                Observer sucessObs, String replyFp){
        boolean connectionState = net.ralvolio.mobileimsdk.android.core.LinkStatus.getInstance().online;
        if (!connectionState) {
            RingToast.show(MyApplication.getInstance().getString(R.string.MessageHelper1));
        }
        String fingerprint = Protocal.genFingerPrint();
        Message message = MessageFactory.createTextMessage(UserRemarkHelper.getCurrentUserRemark(), androidx.activity.result.UidStrings.appendMyUid(new StringBuilder(), ""), friendUID, txt, fingerprint, System.currentTimeMillis(), 0);
        message.setGId(gId);
        // An empty replyFp leaves this a plain text message with no quote.
        if (!TextUtils.isEmpty(replyFp)) {
            message.setReplyFp(replyFp);
        }
        RingLog.i(
                "MsgReplyQuote",
                "send single chat msg=" + message.getFp() + ", replyFp=" + replyFp + ", gId=" + gId
                        + ", txt=" + txt);
        sendMessageAsync(context, message, friendUID, sucessObs);
    }


    public static void sendRecallMessageAsync(final Context context,final  String friendUID,RecallMessage recallMessage,final Observer sucessObs) {
        String fingerprint = Protocal.genFingerPrint();
        // recallMessage must be non-null. The recall gets its own new fingerprint and carries the
        // recalled message's fingerprint, and the tasks hand revoke messages to
        // putMessageForNoReceived instead of dispatching them into the chat.
        Message message = MessageFactory.createReCallMessage(UserRemarkHelper.getCurrentUserRemark(), androidx.activity.result.UidStrings.appendMyUid(new StringBuilder(), ""), friendUID, fingerprint, recallMessage.getFingerprint(),System.currentTimeMillis(),context.getString(R.string.chatting_list_item_systeminfo1),0);
        sendMessageAsync(context, message, friendUID, sucessObs);
    }

    public static void sendRedPacketMessageAsync(Context context, String friendUID, RedPacketResult result, Observer sucessObs,String gId) {
        Message message = MessageFactory.createRedPacketMessage(UserRemarkHelper.getCurrentUserRemark(), androidx.activity.result.UidStrings.appendMyUid(new StringBuilder(), ""),friendUID,gId, System.currentTimeMillis(),
                result.getId(),
                result.getType(),
                result.getDescription(),0);
        sendMessageAsync(context, message, friendUID, sucessObs);
    }

    public static void sendShortVideoMessageAsync(Context context, String friendUID, FileMeta meta, String fingerprint, Observer sucessObs, String gId,int w_h,int h_w) {
        // A duration of 0 makes the full overload resolve the duration from the video file.
        sendShortVideoMessageAsync(context, friendUID, meta, fingerprint, sucessObs, gId, w_h, h_w, 0L);
    }


    public static void sendStickImageMessageAsync(final Context context, final String friendUID, final String imgUrl, final String imgLocal, final Observer sucessObs, int h, int w, String emojId, String emojGroupId) {
        // No gId is set here; the task assigns the friend's gId during the send.
        Message message = MessageFactory.createStickImageMessage(UserRemarkHelper.getCurrentUserRemark(), androidx.activity.result.UidStrings.appendMyUid(new StringBuilder(), ""), friendUID, imgUrl, imgLocal, System.currentTimeMillis(), 0, h, w);
        message.setEmojId(emojId);
        message.setEmojGroupId(emojGroupId);
        sendMessageAsync(context, message, friendUID, sucessObs);
    }

    /**
     * 发送语音/视频通话消息（不带 fp 和 customTime）
     * @param context 上下文
     * @param friendUID 好友UID
     * @param gId 群组ID
     * @param action 消息动作
     * @param chatType 聊天类型
     */
    public static void sendVoiceCallMessageAsync(Context context, String friendUID, String gId, String action, int chatType) {
        // Passes a null fingerprint and time 0, so the message keeps the time MessageFactory gave
        // it.
        sendVoiceCallMessageAsync(context, friendUID, gId, action, chatType, null, 0);
    }

    /**
     * 发送语音/视频通话消息（带 fp）
     * @param context 上下文
     * @param friendUID 好友UID
     * @param gId 群组ID
     * @param action 消息动作
     * @param chatType 聊天类型
     * @param fingerprint 消息指纹
     */
    public static void sendVoiceCallMessageAsync(Context context, String friendUID, String gId, String action, int chatType, String fingerprint) {
        sendVoiceCallMessageAsync(context, friendUID, gId, action, chatType, fingerprint, 0);
    }

    /**
     * 发送语音/视频通话消息（带 fp 和 customTime）
     * @param context 上下文
     * @param friendUID 好友UID
     * @param gId 群组ID
     * @param action 消息动作
     * @param chatType 聊天类型（2 为群聊）
     * @param fingerprint 消息指纹
     * @param customTime 自定义时间戳（大于0时写入消息）
     */
    public static void sendVoiceCallMessageAsync(Context context, String friendUID, String gId, String action, int chatType, String fingerprint, long customTime) {
        android.util.Log.d("MessageHelper", "sendVoiceCallMessageAsync 被调用: action=" + action + ", toUserId=" + friendUID + ", gId=" + gId + ", fp=" + fingerprint + ", chatType=" + chatType + ", customTime=" + customTime);
        Message message = MessageFactory.createVoiceCallMessage(friendUID, gId, action, chatType, fingerprint);
        
        // Only a positive customTime replaces the factory time; 0 or a negative value keeps it.
        if (customTime > 0) {
            message.setTime(customTime);
        }
        
        // An empty gId leaves whatever the factory set, and a call message without a gId falls
        // back to the friend's gId in sendMessageAsync.
        if (!TextUtils.isEmpty(gId)) {
            message.setGId(gId);
        }
        
        android.util.Log.d("MessageHelper", "创建的消息: msgType=" + message.getMsgType() + ", action=" + message.getAction() + ", fp=" + message.getFp() + ", gId=" + message.getGId() + ", toUserId=" + friendUID);
        
        // Both paths pass a null observer, so no caller is notified when the call message is sent.
        if (chatType == ChatType.CHATTYPE_GROUP) {
            android.util.Log.d("MessageHelper", "使用 sendMessageAsyncG 发送群聊消息");
            sendMessageAsyncG(context, message, gId, null);
        } else {
            android.util.Log.d("MessageHelper", "使用 sendMessageAsync 发送单聊消息");
            sendMessageAsync(context, message, friendUID, null);
        }
    }

    public static void sendVoiceMessageAsync(final Context context, final String friendUID, final String voiceUrl,final String voiceLocal, final long duration, final Observer sucessObs, String gId) {
        Message message = MessageFactory.createVoiceMessage(UserRemarkHelper.getCurrentUserRemark(), androidx.activity.result.UidStrings.appendMyUid(new StringBuilder(), ""), friendUID, voiceLocal, System.currentTimeMillis(), voiceUrl, duration, 0);
        message.setGId(gId);
        sendMessageAsync(context, message, friendUID, sucessObs);
    }

    /**
     * 短视频：width/height 写入消息；durationSec 不大于 0 时从视频文件解析时长。
     */
    public static void sendShortVideoMessageAsync(Context context, String friendUID, FileMeta meta, String fingerprint, Observer sucessObs, String gId,int w_h,int h_w, long durationSec) {
        // A durationSec above 0 is used as is; otherwise, for example with 0, SendVoiceHelper
        // resolves it from the file name and path.
        long durationMs = durationSec > 0
                ? durationSec
                : SendVoiceHelper.resolveShortVideoDurationSec(meta.getFileName(), meta.getFilePath());
        Message message = MessageFactory.createVideoMessage(
                UserRemarkHelper.getCurrentUserRemark(),
                androidx.activity.result.UidStrings.appendMyUid(new StringBuilder(), ""),
                friendUID,
                fingerprint,
                System.currentTimeMillis(),
                meta.getFileUrl(),
                meta.getFileName(),
                meta.getFileMd5(),
                meta.getFileLength(),
                meta.getFilePath(),
                meta.getThumbnail(),
                durationMs,
                0);
        message.setGId(gId);
        // w_h is stored as the width and h_w as the height, in that order.
        message.setWidth(w_h);
        message.setHeight(h_w);
        sendMessageAsync(context, message, friendUID, sucessObs);
    }

    public static void sendGift$For$GetMessageAsync(Context context, String friendUID, String txt, final Observer sucessObs, String gId) {
        Message message = null;
        sendMessageAsync(context, message, friendUID, sucessObs);
    }

    public static void sendRedPacketMessageAsync(Context context, String friendUID, RedPacketResult result, Observer sucessObs) {
        String fingerprint = Protocal.genFingerPrint();
        Message message = MessageFactory.createRedPacketMessage(UserRemarkHelper.getCurrentUserRemark(), androidx.activity.result.UidStrings.appendMyUid(new StringBuilder(), ""),friendUID,fingerprint, System.currentTimeMillis(),
                result.getId(),
                result.getType(),
                result.getDescription(),0);
        sendMessageAsync(context, message, friendUID, sucessObs);
    }

    public static void sendVoiceMessageAsync(final Context context,final  String friendUID, Message message , final Observer sucessObs, String gId) {
        // A message without a media value is dropped with no observer call; the secondary status
        // is forced to processOk before sending.
        if(message != null && !TextUtils.isEmpty(message.getMedia())) {
            message.setSendStatusSecondary(Message.SendStatusSecondary.processOk);
            message.setGId(gId);
            sendMessageAsync(context, message, friendUID, sucessObs);
        }
    }

    /**
     * Uses the fingerprint exactly as given, even when empty; the overload below, which takes the
     * fingerprint before the observer, generates one when it is empty.
     */
    public static void sendPlainTextMessageAsync(Context context, String friendUID, String gId, String txt,
            Observer sucessObs, String fingerprint) {
        boolean connectionState = net.ralvolio.mobileimsdk.android.core.LinkStatus.getInstance().online;
        if (!connectionState) {
            RingToast.show(MyApplication.getInstance().getString(R.string.MessageHelper1));
        }
        Message message = MessageFactory.createTextMessage(UserRemarkHelper.getCurrentUserRemark(), androidx.activity.result.UidStrings.appendMyUid(new StringBuilder(), ""), friendUID, txt, fingerprint, System.currentTimeMillis(), 0);
        message.setGId(gId);
        sendMessageAsync(context, message, friendUID, sucessObs);
    }

    /** fingerprint 为空时自动生成 */
    public static void sendPlainTextMessageAsync(Context context, String friendUID, String gId, String txt,
            String fingerprint, Observer sucessObs) {
        boolean connectionState = net.ralvolio.mobileimsdk.android.core.LinkStatus.getInstance().online;
        if (!connectionState) {
            RingToast.show(MyApplication.getInstance().getString(R.string.MessageHelper1));
        }
        // Example: a null or "" fingerprint gets a new one from Protocal.genFingerPrint, while a
        // non-empty one is reused unchanged.
        String fp = TextUtils.isEmpty(fingerprint) ? Protocal.genFingerPrint() : fingerprint;
        Message message = MessageFactory.createTextMessage(UserRemarkHelper.getCurrentUserRemark(), androidx.activity.result.UidStrings.appendMyUid(new StringBuilder(), ""), friendUID, txt, fp, System.currentTimeMillis(), 0);
        message.setGId(gId);
        sendMessageAsync(context, message, friendUID, sucessObs);
    }

}

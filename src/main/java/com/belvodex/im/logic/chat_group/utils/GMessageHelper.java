/*
 * Builds and sends outgoing group chat messages, and parses group messages and commands that
 * arrive from the server. Each send method takes the sender name from UserRemarkHelper and the
 * current user id and builds a Message through MessageFactory with the group id as target. It then
 * sets fields specific to the message type and hands the message to
 * MessageHelper.sendMessageAsyncG, either directly or through the public sendMessageAsync. Several
 * senders create a fingerprint with Protocal.genFingerPrint, while the fp-taking text variants use
 * the caller's value as given. Parsing runs the other way: fastjson turns a JSON string into a
 * body or command object, and toGroupMessage maps a group body onto a received Message.
 */
package com.belvodex.im.logic.chat_group.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.auth.AuthTokenStore;
import com.belvodex.im.bean.account.redpacket.RedPacketResult;
import com.belvodex.im.bean.message.RecallMessage;
import com.belvodex.im.chatim.dto.CMDBody4GroupNameChangedNotification;
import com.belvodex.im.chatim.dto.CMDBody4MyselfBeInvitedGroupResponse;
import com.belvodex.im.chatim.dto.MsgBody4Group;
import com.belvodex.im.logic.UserRemarkHelper;
import com.belvodex.im.logic.chat_friend.meta.FileMeta;
import com.belvodex.im.logic.chat_friend.sendvoice.SendVoiceHelper;
import com.belvodex.im.logic.chat_friend.utils.MessageHelper;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.MessageFactory;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.types.ChatType;
import com.jalletia.devring.other.RingLog;

import java.util.Observer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralvolio.mobileimsdk.server.protocal.Protocal;

public class GMessageHelper
{
    private final static String TAG = "GMessageHelper";

    /**
     * 构造要发送的群聊消息体
     * @return 构造好的群聊消息体，当前用户不存在时为null
     */
    private static MsgBody4Group constructGroupChatMsgBodyForSend(Context ctx,int msgType , String gId, String msgTxt, String atUids)
    {
        MsgBody4Group b = null;
        String chatText = null;
        String msg = msgTxt;

        if (!TextUtils.isEmpty(msg) && (msg.startsWith("{") || msg.startsWith("["))) {
            SpannableString spannableString = new SpannableString(msg);
            // This matches a "[" followed by 1 to 10 characters other than "[" and then "]".
            // "[smile] hi" matches at index 0, and so does "[1,2]". "[[1]]" matches first at index
            // 1, so it goes on to JSON parsing.
            Pattern exp = Pattern.compile("\\[[^\\[]{1,10}\\]");
            Matcher mat = exp.matcher(spannableString);
            Boolean flag = false;
            while (mat.find()) {
                String group = mat.group();
                // Only a match at index 0 matters; it marks the text as a bracket token rather
                // than JSON, and the scan stops there.
                if (mat.start() == 0) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                Object messageValue;
                try {
                    messageValue = JSON.parse(msg);
                } catch (Exception e) {
                    messageValue = null;
                }
                // When parsing succeeds, the parsed object or array is nested as JSON under
                // "message". For example, {"a":1} becomes {"message":{"a":1},...}. When parsing
                // fails, the raw string is used instead.
                String json = buildChatText(messageValue != null ? messageValue : msg, atUids);
                chatText = json;
            } else {
                chatText = buildChatText(msg, atUids);
            }
        } else {
            // String.valueOf turns a null text into the literal "null".
            chatText = buildChatText(String.valueOf(msg), atUids);
        }
        Log.e("MsgBody4Group", "sendmsg " + msg);
        // The chat text is already built at this point, but without a current user there is no
        // sender uid, so the method returns null.
        if (MyApplication.getInstance().getIMClientManager().getCurrentUser() == null) {
            return b;
        }
        b = MsgBody4Group.constructGroupChatMsgBody(msgType , MyApplication.getInstance().getIMClientManager().getCurrentUser().getUser_uid(), MyApplication.getInstance().getIMClientManager().getCurrentUser().getRemark(), gId, chatText);

        return b;


    }

    private static String buildChatText(Object message, String atUids)
    {
        // The true argument makes the object keep insertion order, so the output keys always
        // appear as message, u, device, deviceId, accessToken.
        JSONObject json = new JSONObject(true);
        json.put("message", message);
        // String.valueOf keeps each key present: a null atUids, device or token is written as the
        // text "null" instead of being dropped.
        json.put("u", String.valueOf(atUids));
        json.put("device", String.valueOf(AuthTokenStore.getDevice()));
        json.put("deviceId", String.valueOf(AuthTokenStore.getDeviceId()));
        json.put("accessToken", String.valueOf(UserInforManager.getInstance().getToken()));
        return json.toJSONString();
    }



    /** 解析从服务端发过来的群聊聊天信息。
     *
     * @param pMessage 服务器http端发过来的聊天信息json串
     * @return 解析好的客户端消息信息实体
     */
    public static MsgBody4Group parseGroupChatMsg_SERVER_TO_B_Message(String pMessage)
    {
        System.out.println("!!!!!!收到服务端发过来的群聊聊天信息："+pMessage);
        try {
            // On a JSONException the stack trace is printed and the method returns null, so
            // callers must handle a null result.
            return JSON.parseObject(pMessage,MsgBody4Group.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The group message carried by a legacy group frame (MsgBody4Group): sender f, group t, text m,
     * sender name nickName, @-uids u. The body's content kind ty (MsgBodyRoot.TYPE_*) becomes the
     * msgType of the chat (text 5, image 6, voice 15, file 14, short video 16, red packet 7, notice
     * 90; any other kind is shown as text). The frame's fingerprint identifies the message.
     */
    public static Message toGroupMessage(MsgBody4Group body, String fingerPrint) {
        Message message = new Message();
        message.setType(ChatType.CHATTYPE_GROUP);
        message.setFid(body.getF());
        message.setGId(body.getT());
        // The group id fills both the group and target fields.
        message.setTid(body.getT());
        message.setTxt(body.getM());
        message.setName(body.getNickName());
        message.setRemind(body.getU());
        // A null or empty fingerprint is replaced by a freshly generated one, so the result always
        // carries a fingerprint.
        message.setFp(TextUtils.isEmpty(fingerPrint) ? Protocal.genFingerPrint() : fingerPrint);
        // The timestamp is the local time at conversion, not a value taken from the body.
        message.setTime(System.currentTimeMillis());
        int msgType;
        // Any kind not listed falls to the default branch and is shown as text.
        switch (body.getTy()) {
            case MsgBody4Group.TYPE_IMAGE:
                msgType = Message.MsgTypes.IMG_MSG;
                break;
            case MsgBody4Group.TYPE_VOICE:
                msgType = Message.MsgTypes.MEDIA_VOICE_MSG;
                break;
            case MsgBody4Group.TYPE_FILE:
                msgType = Message.MsgTypes.DOC_MSG;
                break;
            case MsgBody4Group.TYPE_SHORTVIDEO:
                msgType = Message.MsgTypes.MEDIA_SHORT_VIDEO_MSG;
                break;
            case MsgBody4Group.TYPE_REDPACKET:
                msgType = Message.MsgTypes.SEND_RED_PACK;
                break;
            case MsgBody4Group.TYPE_SYSTEAM_INFO:
                msgType = Message.MsgTypes.SYSTEM_ALERT_NOT_FRIEND;
                break;
            default:
                msgType = Message.MsgTypes.TXT_MSG;
                break;
        }
        message.setMsgType(msgType);
        return message;
    }

    /** 解析从群聊服务端发过来的指令：gname_changed。
     */
    public static CMDBody4GroupNameChangedNotification parseResponse4GroupSysCMD4GroupNameChanged(String pMessage)
    {
        System.out.println("!!!!!!收到服务端发过来的群聊指令gname_changed："+pMessage);
        // Unlike parseGroupChatMsg_SERVER_TO_B_Message, parse errors are not caught here and reach
        // the caller.
        return JSON.parseObject(pMessage,CMDBody4GroupNameChangedNotification.class);
    }

    public static CMDBody4MyselfBeInvitedGroupResponse parseResponse4GroupSysCMD4MyselfBeInvited(String pMessage)
    {
        RingLog.i("!!!!!!收到服务端发过来的群聊指令be_invited："+pMessage);
        return JSON.parseObject(pMessage,CMDBody4MyselfBeInvitedGroupResponse.class);
    }

    public static void sendContactCardMessageAsync(Context ctx, String gId, Friend friend, Observer obr) {
        // A null friend sends nothing and gives the observer no callback.
        if (friend == null) {
            return;
        }
        String fp = Protocal.genFingerPrint();
        Message message = MessageFactory.createContactCardMessage(UserRemarkHelper.getCurrentUserRemark(),
                MyApplication.getInstance().getIMClientManager().getCurrentUserId() + "", gId,
                friend, fp, System.currentTimeMillis(), 2);
        message.setGId(gId);
        sendMessageAsync(ctx, message, gId, obr);
    }

    public static void sendImageMessageAsync(Context ctx, String gId, String imagePath, String Quotefp,
                                             Observer obr, int width, int height) {

        Message message = MessageFactory.createImageMessage(UserRemarkHelper.getCurrentUserRemark(),
                MyApplication.getInstance().getIMClientManager().getCurrentUserId() + "", gId, imagePath, Quotefp,
                System.currentTimeMillis(), 2, width, height);
        // Media preparation runs on the local path before sending; the quoted fingerprint is
        // handed to the factory.
        MessageHelper.prepareOutgoingImageMedias(message, imagePath);
        message.setGId(gId);
        Log.e("getDataObervable", "g111 " + gId);
        MessageHelper.sendMessageAsyncG(ctx, message, gId, obr);
    }

    /** 发送一条表情图片消息。
     *
     * @param ctx 上下文对象
     * @param gId 群id
     * @param imagePath 消息内容－图片的本地或网络路径
     * @param obr 回调对象
     */
    public static void sendStickImageMessageAsync(Context ctx, String gId, String imagePath, String fp
            , Observer obr, int width, int height, String pkgId, String fileId)
    {
        Message message = MessageFactory.createStickImageMessage(UserRemarkHelper.getCurrentUserRemark()
                , MyApplication.getInstance().getIMClientManager().getCurrentUserId() + "", gId
                , imagePath, fp, System.currentTimeMillis()
                , 2, width, height);
        // The sticker's pkgId and fileId are stored on the message before it is sent directly
        // through sendMessageAsyncG.
        message.setEmojId(pkgId);
        message.setEmojGroupId(fileId);
        Log.e("getDataObervable", "g111 " + gId);
        MessageHelper.sendMessageAsyncG(ctx, message, gId, obr);
    }

    /** 发送一条带 文件 形式的消息。
     *
     * @param ctx 上下文对象
     * @param gId 群id
     * @param meta 消息内容（即文件）
     * @param gName 群名称
     * @param obr 回调对象
     */
    public static void sendFileMessageAsync(Context ctx, String gId, FileMeta meta
            , String gName, Observer obr) {

        // meta is dereferenced for every file field, so it must be non-null.
        Message message = MessageFactory.createFileMessage(UserRemarkHelper.getCurrentUserRemark(), MyApplication.getInstance().getIMClientManager().getCurrentUserId() + "", gId
                , gName, System.currentTimeMillis(), meta.getFileUrl(), meta.getFileName(), meta.getFileMd5(), meta.getFileLength(), meta.getFilePath(), 2);
        message.setGId(gId);
        sendMessageAsync(ctx, message, gId, obr);
    }

    /** 发送一条普通文本信息（不带@信息）。
     *
     * @param ctx 上下文对象
     * @param groupId 群id
     * @param messageText 要发送的消息内容
     * @param obr 回调对象
     */
    public static void sendPlainTextMessageAsync(Context ctx, String groupId, String messageText

                                                , Observer obr)
    {
        // An empty atUids string is used, so the sent message's remind field is "".
        sendPlainTextMessageAsync(ctx, groupId, messageText,"", obr);
    }

    public static void sendPlainTextMessageAsync(Context ctx, String groupId, String messageText, String atUids
            , Observer obr)
    {
        RingLog.i("atU==="+atUids);
        // Every call creates a new fingerprint, so sending the same text twice gives two distinct
        // messages; use the fp overload to keep a fingerprint chosen by the caller.
        String fp = Protocal.genFingerPrint();
        Message message = MessageFactory.createTextMessage(UserRemarkHelper.getCurrentUserRemark(), MyApplication.getInstance().getIMClientManager().getCurrentUserId() + "", groupId
                , messageText, fp, System.currentTimeMillis(), 2);
        // A null atUids is stored as "", so the remind field is never null on this path.
        message.setRemind(atUids == null ? "" : atUids);//atids
        Log.i("Aaaaaaaaa1", message.toJSONString());
        Log.i("Aaaaaaaaa4", String.valueOf(atUids));
        Log.i("Aaaaaaaaa5", atUids == null ? "" : atUids);
        Log.i("Aaaaaaaaa6", JSON.toJSONString(message));
        sendMessageAsync(ctx, message, groupId, obr);
    }

    /** 使用给定指纹发送一条普通文本信息。
     *
     * @param ctx 上下文对象
     * @param groupId 群id
     * @param messageText 要发送的消息内容
     * @param atUids 被@的用户
     * @param obr 回调对象
     * @param fp 消息指纹
     */
    public static void sendPlainTextMessageAsync(Context ctx, String groupId, String messageText, String atUids
            , Observer obr, String fp)
    {
        // The caller's fp is used unchecked, so it is the caller's job to keep fingerprints
        // unique.
        Message message = MessageFactory.createTextMessage(UserRemarkHelper.getCurrentUserRemark(), MyApplication.getInstance().getIMClientManager().getCurrentUserId() + "", groupId
                , messageText, fp, System.currentTimeMillis(), 2);
        message.setRemind(atUids == null ? "" : atUids);//atids
        sendMessageAsync(ctx, message, groupId, obr);
    }

    public static void sendPlainTextMessageAsync(Context ctx, String groupId, String messageText
            , Observer obr, String fp)
    {
        // Delegates with an empty atUids, matching the fingerprint-generating overload.
        sendPlainTextMessageAsync(ctx, groupId, messageText, "", obr, fp);
    }

    /** 发送一条带引用回复的普通文本信息。
     *
     * @param ctx 上下文对象
     * @param gId 群id
     * @param messageText 要发送的消息内容
     * @param atUids 被@的用户
     * @param obr 回调对象
     * @param quoteFp 被引用消息的指纹
     */
    public static void sendPlainTextMessageAsyncWithReply(Context ctx, String gId, String messageText, String atUids
            , Observer obr,String quoteFp){
        RingLog.i("atU==="+atUids);
        String fp = Protocal.genFingerPrint();

        Message message = MessageFactory.createTextMessage(UserRemarkHelper.getCurrentUserRemark(), MyApplication.getInstance().getIMClientManager().getCurrentUserId() + "", gId
                , messageText, fp, System.currentTimeMillis(), 2);
        message.setRemind(atUids == null ? "" : atUids);//atids
        // The reply link is set only for a non-empty quoteFp; otherwise the message is sent as
        // plain text with mentions.
        if(!TextUtils.isEmpty(quoteFp)){
            message.setReplyFp(quoteFp);
        }

        RingLog.i("MsgReplyQuote", "send group chat msg=" + message.getFp() + ", replyFp=" + quoteFp + ", gId=" + gId + ", txt=" + messageText);

        sendMessageAsync(ctx, message, gId, obr);
    }

    /** 发送语音消息信息。
     *
     * @param ctx 上下文对象
     * @param gId 群id
     * @param media 语音文件的录制或保存路径
     * @param gName 群名称
     * @param durtion 语音时长
     * @param obr 回调方法
     */
    public static void sendVoiceMessageAsync(Context ctx, String gId, String media, String gName
            , long durtion, Observer obr) {
        // The duration and the recorded file path go into the factory as given; no check is made
        // on the path here.
        Message message = MessageFactory.createVoiceMessage(UserRemarkHelper.getCurrentUserRemark(), MyApplication.getInstance().getIMClientManager().getCurrentUserId() + "", gId
                , gName, System.currentTimeMillis(), media, durtion, 2);
        message.setGId(gId);
        Log.e("getDataObervable","sendVoiceMessageAsync "+gId);
        sendMessageAsync(ctx, message, gId, obr);
    }

    /** 发送一条已构造好的语音消息（语音文件路径不能为空）。 */
    public static void sendVoiceMessageAsync(Context ctx, String gId, Message message, Observer obr) {
        // The message is sent only when it exists and has a media path; otherwise the call does
        // nothing, with no callback. Sending marks its secondary status processOk.
        if (message != null && !TextUtils.isEmpty(message.getMedia())) {
            message.setSendStatusSecondary(Message.SendStatusSecondary.processOk);
            message.setGId(gId);
            Log.e("getDataObervable", "sendVoiceMessageAsync entity " + gId);
            sendMessageAsync(ctx, message, gId, obr);
        }
    }

    /** 以空消息调用sendMessageAsync。
     * @param ctx 上下文
     * @param gId gid 群id
     * @param msgType 消息类型
     * @param messageText 消息内容
     * @param gName 会话名称
     * @param obr 回调对象
     */
    private static void sendMessageAsync(Context ctx, String gId, int msgType, String messageText
                                        , String gName, Observer obr) {
        sendMessageAsync(ctx, null, gId, obr);
    }

    /** 发送一条多图消息。
     *
     * @param ctx 上下文对象
     * @param gid 群id
     * @param entity 消息内容（即多图对象）
     * @param obr 回调对象
     */
    public static void sendMultiImageMessageAsync(Context ctx, String gid, Message entity, Observer obr)
    {
        // Returns silently when the message has no medias or not every media is uploaded yet, so
        // the caller must call again once uploads finish.
        if (entity != null && entity.hasMedias())
        {
            // 图片未全部上传完成时不发送
            if (! MessageHelper.allMediasUploaded(entity))
                return;

            // 将多图消息处理成协议发送格式
            MessageHelper.prepareMultiImageForProtocolSend(entity);

            entity.setGId(gid);
            MessageHelper.sendMessageAsyncG(ctx, entity, gid, obr);
        }
    }

    /** 发送一条短视频消息信息. */
    public static void sendShortVideoMessageAsync(Context ctx, String gId,
                                                  FileMeta meta, String groupName, Observer obr,
                                                  int width, int height) {
        sendShortVideoMessageAsync(ctx,gId,meta,groupName,obr,width,height, 0);
    }

    /** 发送一条短视频消息信息. */
    public static void sendShortVideoMessageAsync(Context ctx, String gId,
            FileMeta meta, String groupName, Observer obr,
            int width, int height,long durationMs) {

        // A positive durationMs is passed on as is. Zero or a negative value falls back to
        // resolveShortVideoDurationSec, which works from the file name and path; the single-arity
        // overload always takes this fallback.
        long fileLength = durationMs > 0 ? durationMs
                : SendVoiceHelper.resolveShortVideoDurationSec(meta.getFileName(), meta.getFilePath());
        Message message = MessageFactory.createVideoMessage(UserRemarkHelper.getCurrentUserRemark(),
                MyApplication.getInstance().getIMClientManager().getCurrentUserId() + "", gId,
                groupName, System.currentTimeMillis(), meta.getFileUrl(), meta.getFileName(), meta.getFileMd5(),
                meta.getFileLength(), meta.getFilePath(), meta.getThumbnail(), fileLength, 2);
        message.setGId(gId);
        // Width and height are set after the factory call, so the values given here are the ones
        // sent.
        message.setWidth(width);
        message.setHeight(height);
        sendMessageAsync(ctx, message, gId, obr);
    }

    public static void sendRedPacketMessageAsync(Context ctx, String gId, RedPacketResult result,
                                                 Observer obr) {
        String fp = Protocal.genFingerPrint();
        // result must be non-null; its id, type and description become the red packet fields.
        Message message = MessageFactory.createRedPacketMessage(UserRemarkHelper.getCurrentUserRemark(),
                MyApplication.getInstance().getIMClientManager().getCurrentUserId() + "", gId, fp,
                System.currentTimeMillis(), result.getId(), result.getType(), result.getDescription(),
                2);
        sendMessageAsync(ctx, message, gId, obr);
    }

    /**
     * 撤回消息
     * */
    public static void sendRecallMessageAsync(Context ctx, String gId, RecallMessage recall, Observer obr) {
        // The recall is itself a new message with its own fingerprint, and it carries the
        // fingerprint of the message being recalled. Its text comes from a localized resource.
        String fp = Protocal.genFingerPrint();
        Message m = MessageFactory.createReCallMessage(UserRemarkHelper.getCurrentUserRemark(), MyApplication.getInstance()
                .getIMClientManager().getCurrentUserId() + "", gId, fp, recall.getFingerprint(), System.currentTimeMillis()
                , ctx.getString(R.string.chatting_list_item_systeminfo1),2);
        Log.e("getDataObervable", "g000 " + gId);
        MessageHelper.sendMessageAsyncG(ctx, m, gId, obr);
    }

    /** 将一个Message类型（或其继承类型）实例进行普通发送（本方法体采用了异步发送机制的实现）.*/
    public static void sendMessageAsync(Context ctx, Message messageEntity
            , String gid, Observer obr)
    {
        // Most send methods end here, so any work that every group send shares belongs in
        // sendMessageAsyncG.
        Log.e("getDataObervable", "g222 " + gid);
        MessageHelper.sendMessageAsyncG(ctx, messageEntity, gid, obr);
    }
}

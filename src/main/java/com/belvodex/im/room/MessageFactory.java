/*
 * Builds outgoing chat protocol Message objects and turns JSON text or bytes back into objects
 * through fastjson. Each create method picks a Message subclass, fills in the sender from the
 * UserInforManager singleton, the target id, a route string, a fingerprint (fp) and a timestamp,
 * then a MsgTypes value. Timestamps come from one of three places: decoding the fp, the
 * resolveWallTimeMs fallback chain, or the clock. Image builders get their Media list from
 * buildLocalImageMedias or buildStickerImageMedias, and every parse overload ends in
 * JSON.parseObject.
 */
package com.belvodex.im.room;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.github.promeg.pinyinhelper.ThemeAndFingerprint;
import com.belvodex.im.MyApplication;
import com.belvodex.im.logic.chat_friend.utils.ModletypeUtil;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.entity.Message.Media;
import com.belvodex.im.room.message.ActionMsg;
import com.belvodex.im.room.message.ContactCardMsg;
import com.belvodex.im.room.message.FileMsg;
import com.belvodex.im.room.message.FristMsg;
import com.belvodex.im.room.message.ImageMsg;
import com.belvodex.im.room.message.KeepLiveMsg;
import com.belvodex.im.room.message.LogOutMsg;
import com.belvodex.im.room.message.LoginMsg;
import com.belvodex.im.room.message.ReCallMsg;
import com.belvodex.im.room.message.RecivedBackMsg;
import com.belvodex.im.room.message.RedPacketMsg;
import com.belvodex.im.room.message.StickImageMsg;
import com.belvodex.im.room.message.TextMsg;
import com.belvodex.im.room.message.VideoMsg;
import com.belvodex.im.room.message.VoiceCallMsg;
import com.belvodex.im.room.message.VoiceMsg;
import com.belvodex.im.room.types.ChatType;
import com.belvodex.im.utils.ImageUrlSizeUtil;
import com.belvodex.im.utils.language.LocalUtil;
import com.jalletia.devring.util.MDateUtils;

import java.util.ArrayList;
import java.util.List;

import net.ralvolio.mobileimsdk.server.protocal.CharsetHelper;
import net.ralvolio.mobileimsdk.server.protocal.Protocal;
import net.ralvolio.mobileimsdk.server.protocal.s.PErrorResponse;

public class MessageFactory {

    /**
     * Returns a mutable list holding at most one Media. A null or empty path gives an empty list,
     * so createImageMessage sets an empty medias list rather than null. Width and height are
     * stored as given, even 0, before the media is handed to
     * ImageUrlSizeUtil.fillSizeFromUrlIfMissing.
     */
    public static List<Media> buildLocalImageMedias(String localPath, int width, int height) {
        ArrayList<Media> medias = new ArrayList<>(1);
        if (TextUtils.isEmpty(localPath)) {
            return medias;
        }
        Media media = new Media();
        media.setLocalPath(localPath);
        media.setWidth(width);
        media.setHeight(height);
        // A local file starts at upload status 1, while a hosted sticker in
        // buildStickerImageMedias starts at status 3 with progress 100.
        media.setUploadStatus(1);
        ImageUrlSizeUtil.fillSizeFromUrlIfMissing(media);
        medias.add(media);
        return medias;
    }

    private static List<Media> buildStickerImageMedias(String path, int width, int height) {
        ArrayList<Media> medias = new ArrayList<>(1);
        if (TextUtils.isEmpty(path)) {
            return medias;
        }
        Media media = new Media();
        if (path.startsWith("http://") || path.startsWith("https://")) {
            media.setUrl(path);
            media.setUploadStatus(3);
            media.setUploadProgress(100);
        } else {
            media.setLocalPath(path);
            media.setUploadStatus(1);
        }
        // A dimension that is not positive is skipped so the Media keeps its default. For example,
        // width 0 with height 240 sets only the height.
        if (width > 0) {
            media.setWidth(width);
        }
        if (height > 0) {
            media.setHeight(height);
        }
        ImageUrlSizeUtil.fillSizeFromUrlIfMissing(media);
        medias.add(media);
        return medias;
    }

    private static String create(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * Reads the clock once and derives the fingerprint from that same time value, so the fp and
     * the message time agree. The action string is set through the ActionMsg cast, which is valid
     * because the object is built as an ActionMsg.
     */
    public static Message createAction(String gid, String action, int type) {
        Message message = new ActionMsg();
        message.setBot(false);
        message.setType(type);
        message.setRoute("7");
        message.setGId(gid);
        message.setMsgType(Message.MsgTypes.CHATROOM_IN_OUT);
        ((ActionMsg) message).setAction(action);
        long time = MDateUtils.currentTimMillis();
        message.setTime(time);
        String fp = Protocal.genFingerPrint(time);
        message.setFp(fp);
        Log.e("createAction", " " + message.toJSONString());
        return message;
    }

    /**
     * The time parameter is not read here; the message time is decoded from fp. If friend is null,
     * uid, txt and media stay unset. Otherwise txt carries the friend's remark and media carries
     * the friend's avatar URL.
     */
    public static Message createContactCardMessage(String fromName, String fromAvatar, String toId, Friend friend, String fp, long time, int msgType) {
        Message message = new ContactCardMsg();
        message.setType(msgType);
        message.setFid(UserInforManager.getInstance().getUserUid());
        message.setName(fromName);
        message.setBot(false);
        message.setAvatar(fromAvatar);
        message.setTid(toId);
        message.setRoute("2");
        message.setFp(fp);
        message.setTime(ThemeAndFingerprint.timeOfFingerprint(fp));
        message.setMsgType(Message.MsgTypes.CONTACT_CARD_MSG);
        if (friend != null) {
            message.setUid(friend.getUserUid());
            message.setTxt(friend.getRemark());
            message.setMedia(friend.getAvatarUrl());
        }
        return message;
    }

    /**
     * The time goes through resolveWallTimeMs, so a positive time argument wins over the fp. The
     * message starts in the pending secondary send status until the file is delivered.
     */
    public static Message createFileMessage(String fromName, String fromAvatar, String toId, String fp, long time, String fileUrl, String fileName, String fileMd5, long fileSize, String localPath, int msgType) {
        Message message = new FileMsg();
        message.setType(msgType);
        message.setFid(UserInforManager.getInstance().getUserUid());
        message.setName(fromName);
        message.setBot(false);
        message.setAvatar(fromAvatar);
        message.setTid(toId);
        message.setRoute("2");
        message.setFp(fp);
        message.setTime(resolveWallTimeMs(fp, time));
        message.setMediaFilePath(localPath);
        message.setMsgType(Message.MsgTypes.DOC_MSG);
        message.setMedia(fileUrl);
        message.setMediaName(fileName);
        message.setMediaMd5(fileMd5);
        message.setMediaFileLength(fileSize);
        message.setSendStatusSecondary(Message.SendStatusSecondary.pending);
        return message;
    }

    /**
     * Copies the content fields of ms into a plain Message, not a subclass, and makes the current
     * user the sender. The avatar field receives the user's avatar version as a string. fid
     * becomes the target id and fan becomes the group id.
     */
    public static Message createForwardMessage(Message ms, int type, String fp, String fid, String fan) {
        Message message = new Message();
        message.setType(type);
        message.setFid(UserInforManager.getInstance().getUserUid());
        message.setName(UserInforManager.getInstance().getUserInfo().getRemark());
        message.setBot(false);
        message.setAvatar(UserInforManager.getInstance().getUserInfo().getAvatarVersion() + "");
        message.setTid(fid);
        message.setGId(fan);
        message.setRoute("2");
        message.setFp(fp);
        message.setTime(ThemeAndFingerprint.timeOfFingerprint(fp));
        message.setMediaFilePath(ms.getMediaFilePath());
        message.setMsgType(ms.getMsgType());
        message.setMediaRuntime(ms.getMediaRuntime());
        // A multi-media source gets a new ArrayList over the same Media objects. Changing the
        // forward's list then leaves the source list alone, but edits to a shared Media are seen
        // by both. Without medias, the single media string and its size are copied instead.
        if (ms.getMedias() != null && !ms.getMedias().isEmpty()) {
            message.setMedias(new ArrayList<>(ms.getMedias()));
        } else {
            message.setMedia(ms.getMedia());
            message.setWidth(ms.getWidth());
            message.setHeight(ms.getHeight());
        }
        message.setMediaName(ms.getMediaName());
        message.setMediaMd5(ms.getMediaMd5());
        message.setMediaAlbum(ms.getMediaAlbum());
        message.setMediaFileLength(ms.getMediaFileLength());
        message.setSendStatusSecondary(Message.SendStatusSecondary.pending);
        message.setTxt(ms.getTxt());
        return message;
    }

    /**
     * Reverses the usual direction: the current user is the target and fid is the sender, so the
     * result reads as a received single-chat text.
     */
    public static Message createFristMessage(String fid, String fan, String msg, String fp) {
        Message message = new FristMsg();
        message.setGId(fan);
        message.setType(ChatType.CHATTYPE_SINGLE);
        message.setTid(UserInforManager.getInstance().getUserUid());
        message.setFid(fid);
        message.setBot(false);
        message.setRoute("2");
        message.setTxt(msg);
        message.setFp(fp);
        message.setTime(ThemeAndFingerprint.timeOfFingerprint(fp));
        message.setMsgType(Message.MsgTypes.TXT_MSG);
        Log.e("jiahaoyou", " " + message.toJSONString());
        return message;
    }

    /**
     * Passes 0 × 0 as the local size, which leaves the dimensions to ImageUrlSizeUtil inside
     * buildLocalImageMedias.
     */
    public static Message createImageMessage(String fromName, String fromAvatar, String toId, String localPath, String fp, long time, int msgType) {
        return createImageMessage(fromName, fromAvatar, toId, localPath, fp, time, msgType, 0, 0);
    }

    /**
     * Carries the uid, the device model string, the auth token and the chosen UI language. The
     * target and route are both "0", and no fp or time is set.
     */
    public static Message createLoginMessage() {
        Message message = new LoginMsg();
        message.setFid(UserInforManager.getInstance().getUserUid());
        message.setDevice(ModletypeUtil.getModletypeStr());
        message.setToken(UserInforManager.getInstance().getToken());
        message.setTid("0");
        message.setRoute("0");
        message.setLang(LocalUtil.getSetLanguageStr(MyApplication.getInstance()));
        return message;
    }

    /**
     * Copies the caller's list so later changes to it do not reach the message, and a null list
     * becomes an empty one. The time goes through resolveWallTimeMs.
     */
    public static Message createMultiImageMessage(String fromName, String fromAvatar, String toId, List<Media> medias, String fp, long time, int msgType) {
        Message message = new ImageMsg();
        message.setType(msgType);
        message.setFid(UserInforManager.getInstance().getUserUid());
        message.setName(fromName);
        message.setBot(false);
        message.setAvatar(fromAvatar);
        message.setTid(toId);
        message.setRoute("2");
        message.setFp(fp);
        message.setTime(resolveWallTimeMs(fp, time));
        message.setSendStatusSecondary(Message.SendStatusSecondary.pending);
        message.setMsgType(Message.MsgTypes.IMG_MSG);
        message.setMedias(medias == null ? new ArrayList<Media>() : new ArrayList<>(medias));
        return message;
    }

    /**
     * Sets only route "1" and target "0"; no sender, fp or time is filled in.
     */
    public static Message createPKeepAlive(String fid) {
        Message message = new KeepLiveMsg();
        message.setRoute("1");
        message.setTid("0");
        return message;
    }

    public static Message createPLoginoutInfo(String fid) {
        Message message = new LogOutMsg();
        message.setFid(fid);
        message.setTid("0");
        // Uses System.currentTimeMillis directly rather than MDateUtils or the fp.
        message.setTime(System.currentTimeMillis());
        message.setMsgType(Message.MsgTypes.LOGOUT_MSG);
        message.setRoute("3");
        return message;
    }

    /**
     * fp identifies the recall message itself, and sourceFp points at the message being withdrawn.
     * The time is decoded from fp.
     */
    public static Message createReCallMessage(String fromName, String fromAvatar, String tid, String fp, String sourceFp, long time, String txt, int type) {
        Message message = new ReCallMsg();
        message.setFid(UserInforManager.getInstance().getUserUid());
        message.setName(fromName);
        message.setAvatar(fromAvatar);
        message.setTid(tid);
        message.setFp(fp);
        message.setSourceFp(sourceFp);
        message.setTime(ThemeAndFingerprint.timeOfFingerprint(fp));
        message.setTxt(txt);
        message.setType(type);
        message.setBot(false);
        message.setRoute("2");
        message.setMsgType(Message.MsgTypes.REVOKE_MSG);
        return message;
    }

    /**
     * Puts fp into the tid field and tis into the ack field, with route "4".
     */
    public static Message createRecivedBack(String fid, String fp, String tis, int type) {
        Message message = new RecivedBackMsg();
        message.setTid(fp);
        message.setAck(tis);
        message.setRoute("4");
        message.setType(type);
        return message;
    }

    /**
     * The parameters map to other fields: groupId goes to txt, description to redId and groupCount
     * to redPackType. The packet starts with status "0" and isReceive "1".
     */
    public static Message createRedPacketMessage(String fromName, String fromAvatar, String toId, String fp, long time, String description, String groupCount, String groupId, int msgType) {
        Message message = new RedPacketMsg();
        message.setType(msgType);
        message.setTxt(groupId);
        message.setFid(UserInforManager.getInstance().getUserUid());
        message.setName(fromName);
        message.setBot(false);
        message.setAvatar(fromAvatar);
        message.setTid(toId);
        message.setRoute("2");
        message.setFp(fp);
        message.setTime(ThemeAndFingerprint.timeOfFingerprint(fp));
        ((RedPacketMsg) message).setRedId(description);
        ((RedPacketMsg) message).setRedPackType(groupCount);
        message.setMsgType(Message.MsgTypes.SEND_RED_PACK);
        ((RedPacketMsg) message).setStatus("0");
        ((RedPacketMsg) message).setIsReceive("1");
        return message;
    }

    public static Message createStickImageMessage(String fromName, String fromAvatar, String toId, String localPath, String fp, long time, int msgType) {
        // Passes 0 × 0, so buildStickerImageMedias leaves the size unset for ImageUrlSizeUtil to
        // fill.
        return createStickImageMessage(fromName, fromAvatar, toId, localPath, fp, time, msgType, 0, 0);
    }

    public static Message createTextMessage(String fromName, String fromAvatar, String toId, String text, String fp, long time, int msgType) {
        Message message = new TextMsg();
        message.setType(msgType);
        message.setFid(UserInforManager.getInstance().getUserUid());
        message.setName(fromName);
        message.setBot(false);
        message.setAvatar(fromAvatar);
        message.setTid(toId);
        message.setRoute("2");
        message.setTxt(text);
        message.setFp(fp);
        message.setTime(ThemeAndFingerprint.timeOfFingerprint(fp));
        message.setMsgType(Message.MsgTypes.TXT_MSG);
        return message;
    }

    /**
     * The time goes through resolveWallTimeMs. The cover goes into mediaAlbum and the duration
     * into mediaRuntime, next to the file URL, name, MD5 and length.
     */
    public static Message createVideoMessage(String fromName, String fromAvatar, String toId, String fp, long time, String fileUrl, String fileName, String fileMD5, long fileLength, String mediaLocalPath, String videoCover, long duration, int msgType) {
        Message message = new VideoMsg();
        message.setType(msgType);
        message.setFid(UserInforManager.getInstance().getUserUid());
        message.setName(fromName);
        message.setBot(false);
        message.setAvatar(fromAvatar);
        message.setTid(toId);
        message.setRoute("2");
        message.setFp(fp);
        message.setTime(resolveWallTimeMs(fp, time));
        message.setMediaFilePath(mediaLocalPath);
        message.setMsgType(Message.MsgTypes.MEDIA_SHORT_VIDEO_MSG);
        message.setMedia(fileUrl);
        message.setMediaName(fileName);
        message.setMediaMd5(fileMD5);
        message.setMediaFileLength(fileLength);
        message.setMediaAlbum(videoCover);
        message.setMediaRuntime(duration);
        message.setSendStatusSecondary(Message.SendStatusSecondary.pending);
        return message;
    }

    public static Message createVoiceCallMessage(String tid, String fan, String action, int msgType) {
        // A null fp always leads to a freshly generated fingerprint, so this overload suits only
        // an action that starts a new call.
        return createVoiceCallMessage(tid, fan, action, msgType, null);
    }

    /**
     * The voice URL goes into media and the long `local` into mediaRuntime. The time is decoded
     * from fp.
     */
    public static Message createVoiceMessage(String fromName, String fromAvatar, String toId, String fp, long time, String url, long local,int msgType) {
        Message message = new VoiceMsg();
        message.setType(msgType);
        message.setFid(UserInforManager.getInstance().getUserUid());
        message.setName(fromName);
        message.setBot(false);
        message.setAvatar(fromAvatar);
        message.setTid(toId);
        message.setRoute("2");
        message.setFp(fp);
        message.setTime(ThemeAndFingerprint.timeOfFingerprint(fp));
        message.setMsgType(Message.MsgTypes.MEDIA_VOICE_MSG);
        message.setMedia(url);
        message.setMediaRuntime(local);
        message.setSendStatusSecondary(Message.SendStatusSecondary.pending);
        return message;
    }

    public static <T> T parse(byte[] bytes, int pos, Class<T> clazz) {
        // Decodes the bytes into a string starting at offset pos through CharsetHelper, then maps
        // the JSON onto clazz.
        return parse(CharsetHelper.getString(bytes, pos), clazz);
    }

    public static PErrorResponse parsePErrorResponse(String errorString) {
        return parse(errorString, PErrorResponse.class);
    }

    /**
     * Picks the first usable timestamp. Examples: time 5000 returns 5000; time 0 with a positive
     * ThemeAndFingerprint.timeOfFingerprint(fp) returns that value; time 0 with ThemeAndFingerprint.timeOfFingerprint(fp) null or not positive returns the current
     * clock.
     */
    private static long resolveWallTimeMs(String fp, long time) {
        if (time > 0) {
            return time;
        }
        // timeOfFingerprint returns a boxed Long, so it is checked for null before it is compared
        // or unboxed. Unboxing a null would throw a NullPointerException.
        Long decoded = ThemeAndFingerprint.timeOfFingerprint(fp);
        if (decoded != null && decoded > 0) {
            return decoded;
        }
        return System.currentTimeMillis();
    }

    public static Message createImageMessage(String fromName, String fromAvatar, String toId, String localPath, String fp, long time, int msgType, int localWidth, int localHeight) {
        Message message = new ImageMsg();
        message.setType(msgType);
        message.setFid(UserInforManager.getInstance().getUserUid());
        message.setName(fromName);
        message.setBot(false);
        message.setAvatar(fromAvatar);
        message.setTid(toId);
        message.setRoute("2");
        message.setFp(fp);
        // Unlike createMultiImageMessage, the time here is always decoded from fp and the time
        // argument is not consulted.
        message.setTime(ThemeAndFingerprint.timeOfFingerprint(fp));
        message.setSendStatusSecondary(Message.SendStatusSecondary.pending);
        message.setMsgType(Message.MsgTypes.IMG_MSG);
        // An empty localPath gives an image message with an empty medias list.
        message.setMedias(buildLocalImageMedias(localPath, localWidth, localHeight));
        return message;
    }

    public static Message createStickImageMessage(String fromName, String fromAvatar, String toId, String imageUrl, String fp, long time, int msgType, int width, int height) {
        Message message = new StickImageMsg();
        message.setType(msgType);
        message.setFid(UserInforManager.getInstance().getUserUid());
        message.setName(fromName);
        message.setBot(false);
        message.setAvatar(fromAvatar);
        message.setTid(toId);
        message.setRoute("2");
        message.setFp(fp);
        message.setTime(ThemeAndFingerprint.timeOfFingerprint(fp));
        // Unlike createImageMessage, no secondary send status is set, so a hosted sticker is not
        // marked pending.
        message.setMsgType(Message.MsgTypes.IMG_MSG);
        message.setMedias(buildStickerImageMedias(imageUrl, width, height));
        return message;
    }

    public static Message createVoiceCallMessage(String tid, String fan, String action, int msgType, String outgoingFp) {
        VoiceCallMsg message = new VoiceCallMsg();
        message.setBot(false);
        message.setType(msgType);
        message.setRoute("2");
        message.setGId(fan);
        message.setMsgType(Message.MsgTypes.VOICE_MSG);
        message.setAction(action);
        // actionVal, retryCount, showCus and, further down, seq all start at 0. The sender name is
        // taken from the current user's remark.
        message.setActionVal(0);
        message.setFid(UserInforManager.getInstance().getUserUid());
        message.setTid(tid);
        message.setName(UserInforManager.getInstance().getUserInfo().getRemark());
        message.setDevice(ModletypeUtil.getModletypeStr());
        message.setLang(LocalUtil.getSetLanguageStr(MyApplication.getInstance()));
        message.setRetryCount(0);
        message.setShowCus(0);
        message.setTime(MDateUtils.currentTimMillis());
        // 处理 fp 参数：
        // - start 消息：未传入时生成新的 fp
        // - 其他消息：应传入 start 消息的 fp
        String finalFp = outgoingFp;
        // A null or empty outgoingFp always gets a new fingerprint. The start and non-start
        // branches differ only in log level, debug versus warning.
        if (TextUtils.isEmpty(finalFp)) {
            if ("start".equals(action)) {
                // start 消息：生成新的 fp
                finalFp = Protocal.genFingerPrint();
                Log.d("MessageFactory", "start 消息：生成新的 fp: " + finalFp);
            } else {
                // 其他消息未传入 fp：仍生成新的 fp，并记录警告
                finalFp = Protocal.genFingerPrint();
                Log.w("MessageFactory", action + " 消息：fp 为空，生成了新的 fp: " + finalFp +
                      "（这不是正常情况，应该传入 start 消息的 fp）");
            }
        } else {
            Log.d("MessageFactory", action + " 消息：使用传入的 fp: " + finalFp);
        }
        message.setFp(finalFp);
        message.setSeq(0L);
        Log.e("createVoiceCallMessage", "action: " + action + ", fp: " + finalFp + ", " + message.toJSONString());
        return message;
    }

    public static <T> T parse(String string, Class<T> tc) {
        // Every parse overload in this class ends here. A JSON field missing from the text leaves
        // the matching property at whatever the target class sets by default.
        return JSON.parseObject(string, tc);
    }

    /**
     * Parse byte array to Message object
     * @param b the byte array to be parsed
     * @param pos the position start to be parsed
     * @return the parsed Message object
     */
    public static Message parse(byte[] b, int pos) {
        return parse(b, pos, Message.class);
    }

}

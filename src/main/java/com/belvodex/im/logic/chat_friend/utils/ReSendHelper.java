/*
 * Resends a stored outgoing Message by switching on its real message type and handing its saved
 * fields back to the normal send path for that type. Each path reuses the message's fp and gid,
 * and the media, voice, file and short-video paths also pass the literal "0" in the same argument
 * position. A null message or an unsupported type only shows a confirmation dialog. Nothing is
 * queued or retried here, and the result of each send is left to the called processor.
 */
package com.belvodex.im.logic.chat_friend.utils;

import android.content.Context;

import com.selsatec.android.widget.WidgetUtils;
import com.belvodex.im.R;
import com.belvodex.im.bean.account.redpacket.RedPacketResult;
import com.belvodex.im.logic.chat_friend.meta.FileMeta;
import com.belvodex.im.logic.chat_friend.sendfile.SendFileProcessor;
import com.belvodex.im.logic.chat_friend.sendimg.MultiImageSendHelper;
import com.belvodex.im.logic.chat_friend.sendimg.PreviewAndSendActivity;
import com.belvodex.im.logic.chat_friend.sendshortvideo.SendShortVideoProcessor;
import com.belvodex.im.logic.chat_friend.sendvoice.SendVoiceProcessor;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.types.MsgType;

public class ReSendHelper {

    public static void reSend(Context context, Message msgEntity, String friendUid) {
        if(msgEntity != null) {
            // getRealMsgType, not a stored display type, decides the path.
            switch (msgEntity.getRealMsgType()) {
                case MsgType.toText:
                    reSendTextMessage(context, friendUid, msgEntity.getGId(), msgEntity.getTxt(), msgEntity.getFp());
                    break;
                case MsgType.toImage:
                    // Messages with several images go through the multi-image retry path as a
                    // whole; single images fall through to reSendImageMessage.
                    if(msgEntity.hasMedias()) {
                        MultiImageSendHelper.retryMultiImageMessage(context, msgEntity, friendUid, "0");
                    } else {
                        reSendImageMessage(context, friendUid, msgEntity.getMedia(), msgEntity.getFp(), msgEntity.getWidth(), msgEntity.getHeight(), msgEntity.getGId(), msgEntity.getEmojId(), msgEntity.getEmojGroupId());
                    }
                    break;
                case MsgType.toVoice:
                    reSendVoiceMessage(context, friendUid/**GUid*/
                            , msgEntity.getMedia(), msgEntity.getFp(), msgEntity.getMediaRuntime()*1000L, msgEntity.getGId());
                    break;
                case MsgType.toFile:
                    // A FileMeta is built from the message's media fields and only its path and
                    // MD5 are read back for the send call.
                    FileMeta fileMeta = new FileMeta(msgEntity.getMediaName(), msgEntity.getMediaMd5(), msgEntity.getMediaFilePath(), msgEntity.getMediaFileLength(), msgEntity.getMedia());
                    reSendFileMessage(context, friendUid/**GUid*/
                            , fileMeta.getFilePath(), fileMeta.getFileMd5(), msgEntity.getFp(), msgEntity.getGId());
                    break;
                case MsgType.toShortVideo:
                    FileMeta fileMeta1 = new FileMeta(msgEntity.getMediaName(), msgEntity.getMediaMd5(), msgEntity.getMediaFileLength(), msgEntity.getMediaFilePath(), msgEntity.getMediaAlbum());
                    reSendShortVideoMessage(context, friendUid/**GUid*/
                            , fileMeta1.getFilePath(), fileMeta1.getFileMd5(), msgEntity.getFp(), msgEntity.getGId(), msgEntity.getWidth(), msgEntity.getHeight());
                    break;
                default:
                    // For an unsupported type the dialog text is ReSendHelper1 + the numeric type
                    // + ReSendHelper2, and nothing is sent.
                    WidgetUtils.showConfirmDialog(context, context.getResources().getString(R.string.general_prompt)
                            , context.getString(R.string.ReSendHelper1) + msgEntity.getRealMsgType() + context.getString(R.string.ReSendHelper2));
                    break;
            }
        } else {
            // A null message never reaches the switch; the user only sees the ReSendHelper3
            // prompt.
            WidgetUtils.showConfirmDialog(context, context.getResources().getString(R.string.general_prompt)
                    , context.getString(R.string.ReSendHelper3));
        }
    }

    private static void reSendTextMessage(Context context, String friendUid/**GUid*/, String chatGuidKey, String msgText, String msgFp) {
        // The null handler means no callback is attached, and passing msgFp means the resend
        // carries the original message's fp.
        MessageHelper.sendPlainTextMessageAsync(context, friendUid/* GUid*/, chatGuidKey, msgText, null/*messageHandler*/, msgFp);
    }

    private static void reSendImageMessage(Context context, String friendUid/**GUid*/, String media, String fp, int width, int height, String gid, String emojId, String emojGroupId) {
        // 已是网络地址的图片直接按表情图片消息重发，否则走本地图片的上传发送流程
        boolean isCanByReSendFromServer = media.startsWith("http") || media.startsWith("https");
        if (isCanByReSendFromServer) {
            MessageHelper.sendStickImageMessageAsync(context, friendUid/**GUid*/,
                    media, fp, null/*messageHandler*/, width, height, emojId, emojGroupId);
        } else {
            PreviewAndSendActivity.doSendLogic(context, friendUid/**GUid*/,
                    "0", media, fp, width, height, gid, emojId, emojGroupId);
        }
    }

    private static void reSendVoiceMessage(Context context, String friendUid/**GUid*/, String media, String fp, long duration/**单位:毫秒*/, String gid) {
        SendVoiceProcessor.doSendLogic(context, friendUid/**GUid*/, "0"
                , media, fp, duration, gid);
    }

    private static void reSendFileMessage(Context context, String friendUid/**GUid*/, String fileName, String fileMD5, String fp, String gid) {
        SendFileProcessor.doSendLogic(context, friendUid/**GUid*/
                , "0", fileName, fileMD5, fp, gid);
    }

    /**
     * Width and height come from the stored message, so the resent video keeps its recorded size.
     */
    private static void reSendShortVideoMessage(Context context, String friendUid/**GUid*/, String videoPath, String coverJpgPath, String fp, String gid, int vWidth, int vHeight) {
        SendShortVideoProcessor.doSendLogic(context, friendUid/**GUid*/, "0"
                , videoPath, coverJpgPath, fp, gid, vWidth, vHeight);
    }

    private static void reSendRedPacketMessage(Context context, String friendUid/**GUid*/, RedPacketResult redPacketObj, String fp) {
        MessageHelper.sendRedPacketMessageAsync(context, friendUid/* GUid*/, redPacketObj, null/*messageHandler*/, fp);
    }

    private static void reSendGift$For$Get(Context context, String friendUid/**GUid*/, String gift$For$GetObjJson, String fp) {
        MessageHelper.sendGift$For$GetMessageAsync(context, friendUid/* GUid*/, gift$For$GetObjJson, null/*messageHandler*/, fp);
    }
}

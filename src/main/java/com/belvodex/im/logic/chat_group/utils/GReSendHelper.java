/*
 * Resends a group chat message that failed before. It picks the send path from the message's real
 * type and copies the stored content, fingerprint and group ids into that path. Text goes through
 * GMessageHelper and multi-image messages through MultiImageSendHelper. Single images, voice,
 * files and short videos go to the doSendLogic of their own sender. A null message or a type with
 * no case only shows a prompt dialog.
 */
package com.belvodex.im.logic.chat_group.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.selsatec.android.widget.WidgetUtils;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.logic.chat_friend.meta.FileMeta;
import com.belvodex.im.logic.chat_friend.sendfile.SendFileProcessor;
import com.belvodex.im.logic.chat_friend.sendimg.MultiImageSendHelper;
import com.belvodex.im.logic.chat_friend.sendimg.PreviewAndSendActivity;
import com.belvodex.im.logic.chat_friend.sendshortvideo.SendShortVideoProcessor;
import com.belvodex.im.logic.chat_friend.sendvoice.SendVoiceProcessor;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.types.MsgType;

public class GReSendHelper {

    /**
     * gId is the group the message is resent to, while aData.getGId() is passed on separately as
     * mGId to the media paths. The stored fingerprint from getFp() reaches each single-message
     * path unchanged.
     */
    public static void reSend(Activity context, Message aData, String gId) {
        if(aData != null) {
            switch (aData.getRealMsgType()) {
                // 文本
                case MsgType.toText:
                    reSendTextMessage(context, gId, aData.getTxt(), aData.getFp());
                    break;

                // 图片
                case MsgType.toImage:
                    // A message that holds several medias is retried as a whole by
                    // MultiImageSendHelper. Otherwise the single media, its size and its emoji ids
                    // take the single-image path.
                    if (aData.hasMedias()) {
                        MultiImageSendHelper.retryMultiImageMessage(context, aData, gId, "2");
                    } else {
                        reSendImageMessage(context, gId, aData.getMedia(), aData.getFp(), aData.getWidth(), aData.getHeight(), aData.getGId(), aData.getEmojId(), aData.getEmojGroupId());
                    }
                    break;

                // 语音
                case MsgType.toVoice:
                    // The stored runtime is multiplied by 1000 as a long before it goes to the
                    // voice sender, so a runtime of 3 arrives as 3000.
                    reSendVoiceMessage(context, gId, aData.getMedia(), aData.getFp(), (long) aData.getMediaRuntime() * 1000L, aData.getGId());
                    break;

                // 文件
                case MsgType.toFile:
                    // Only the path and md5 are read back from this FileMeta for the resend.
                    FileMeta af = new FileMeta(aData.getMediaName(), aData.getMediaMd5(), aData.getMediaFilePath(), aData.getMediaFileLength(), aData.getMedia());
                    reSendFileMessage(context, gId, af.getFilePath(), af.getFileMd5(), aData.getFp(), aData.getGId());
                    break;

                // 短视频
                case MsgType.toShortVideo:
                    FileMeta f = new FileMeta(aData.getMediaName(), aData.getMediaMd5(), aData.getMediaFileLength(), aData.getMediaFilePath(), aData.getMediaAlbum());
                    reSendShortVideoMessage(context, gId, f.getFilePath(), f.getFileMd5(), aData.getFp(),
                            aData.getGId(),aData.getWidth(),aData.getHeight());
                    break;

                default:
                    // The dialog text is the unhandled type number placed between two string
                    // resources.
                    WidgetUtils.showConfirmDialog(context, context.getResources().getString(R.string.general_prompt),
                            MyApplication.getInstance().getString(R.string.GReSendHelper1)+aData.getRealMsgType() + MyApplication.getInstance().getString(R.string.GReSendHelper2));
                    break;
            }
        }else {
            // Reached when aData is null.
            WidgetUtils.showConfirmDialog(context, context.getResources().getString(R.string.general_prompt), MyApplication.getInstance().getString(R.string.GReSendHelper3));
        }
    }

    private static void reSendShortVideoMessage(Context context, String gId, String filePath, String fileMd5, String fp, String mGId, int width, int height) {
        // The literal "2" here is the same one the image, voice, file and multi-image resend calls
        // pass.
        SendShortVideoProcessor.doSendLogic(context, gId, "2", filePath, fileMd5, fp, mGId,width, height);
    }

    private static void reSendFileMessage(Context context, String gId, String filePath, String fileMd5, String fp, String mGId) {
        SendFileProcessor.doSendLogic(context, gId, "2", filePath, fileMd5, fp, mGId);
    }

    private static void reSendTextMessage(Activity context, String gId, String aText, String aFp) {
        GMessageHelper.sendPlainTextMessageAsync(context, gId, aText, null, aFp);
    }

    private static void reSendImageMessage(Context context, String gId, String media, String fp,
                                           int width, int height,String mGId,String EmojID,String EmojGroupId) {
        // A media value starting with "http" is resent as a remote sticker image through
        // GMessageHelper, with its size and emoji ids. Anything else, including an empty or null
        // value, is handed to PreviewAndSendActivity.
        if (!TextUtils.isEmpty(media) && (media.startsWith("http") || media.startsWith("https"))) {
            GMessageHelper.sendStickImageMessageAsync(context, gId, media, fp, null, width, height,EmojID,EmojGroupId);
        } else {
            PreviewAndSendActivity.doSendLogic(context, gId, "2", media, fp, width, height, mGId, EmojID, EmojGroupId);
        }
    }


    private static void reSendVoiceMessage(Context context, String aGId, String aMedia, String aFp, long aMediaRuntime, String mGId) {
        SendVoiceProcessor.doSendLogic(context, aGId, "2", aMedia, aFp, aMediaRuntime, mGId);
    }

}

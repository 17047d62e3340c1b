/*
 * Checks a recorded voice file, renames it after its content MD5 and duration, then turns it into
 * an outgoing voice Message that is added to the chat. The instance path is doSend: it calls
 * beforeSend with an anonymous Observer that writes the new file name into processedFileName, and
 * only when beforeSend returns true does it pass that name to doSendLogic. beforeSend runs its
 * checks in order: the file must exist, it must be long enough, and the rename must succeed. The
 * second doSendLogic overload takes a fingerprint from its caller and also notifies the provider's
 * observable, so callers outside doSend can resend a known message.
 */
package com.belvodex.im.logic.chat_friend.sendvoice;

import android.content.Context;
import android.util.Log;

import com.selsatec.android.widget.WidgetUtils;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.logic.UserRemarkHelper;
import com.belvodex.im.logic.chat_friend.utils.ChatDataHelper;
import com.belvodex.im.logic.chat_friend.utils.PromtHelper;
import com.belvodex.im.room.MessageFactory;
import com.belvodex.im.room.entity.Message;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import net.ralvolio.mobileimsdk.server.protocal.Protocal;

import fileutil.FileUtils;

/**
 * 【语音发送】：发送按钮点击后，生成语音文件、发送给对方以及界面刷新的一整套
 * 逻辑将在本类中实现。
 */
public class SendVoiceProcessor {
    private static final String TAG = SendVoiceProcessor.class.getSimpleName();

    private Context context;
    /**
     * Only "0" and "2" build a message in doSendLogic; they become the last createVoiceMessage
     * argument, 0 or 2.
     */
    private String usedFor;
    private String friendUid;
    private String tempVoicePath;
    private long duration;
    private String gid ;

    /** 声音文件重命名后的名字 **/
    private String processedFileName = null;

    /**
     * duration is in milliseconds, and every use divides it by 1000 to get whole seconds.
     */
    public SendVoiceProcessor(Context context,String usedFor,String friendUid, String tempVoicePath, long duration,String gid) {
        super();
        this.context = context;
        this.usedFor = usedFor;
        this.friendUid = friendUid;
        this.tempVoicePath = tempVoicePath;
        this.duration  = duration;
        this.gid = gid ;
    }

    /**
     * Returns true only when the rename succeeded, and in that case observer has already received
     * the new name before the return. minForSend is in seconds.
     */
    public static boolean beforeSend(final Context context,
                                     final String tempVoicePath,
                                     final long duration,
                                     final long minForSend,
                                     final Observer observer) {
        boolean processedOK = false;
        try {
            // 声音文件不存在
            if (tempVoicePath == null || !new File(tempVoicePath).exists()) {
                Log.w(TAG, "【SendVoice】要发送的声音文件"+tempVoicePath+"不存在，本地发送没有继续！");

                WidgetUtils.showToast(
                        context.getString(R.string.chat_sendvoice_voice_file_not_exists), WidgetUtils.ToastType.INFO);
                return processedOK;
            }
            // 声音文件太短了
            else if (duration / 1000 < minForSend) {
                Log.w(TAG, "【SendVoice】要发送的声音文件" + tempVoicePath + "时长太短duration=" + duration + "毫秒(MIN=1秒)，本地发送没有继续！");

                WidgetUtils.showToast(
                        context.getString(R.string.chat_sendvoice_voice_is_small), WidgetUtils.ToastType.INFO);
                return processedOK;
            } else {
                // 声音文件重命名使用MD5
                if (renameUseMD5(new File(tempVoicePath), duration, observer)) {
                    Log.d(TAG, "【SendVoice】要发送的声音文件重命名完成.");

                    processedOK = true;

                }
                // 声音文件重命名失败
                else {
                    Log.e(TAG, "【SendVoice】要发送的声音文件重命名失败！");

                    WidgetUtils.showToast(
                            context.getString(R.string.chat_sendvoice_voice_rename_faild), WidgetUtils.ToastType.INFO);
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "【SendVoice】声音文件发送前处理的过程中出错了！", e);

            WidgetUtils.showToast(
                    context.getString(R.string.chat_sendvoice_voice_send_faild), WidgetUtils.ToastType.INFO);
        }
        return processedOK;
    }

    /**
     * Creates a new fingerprint for every call, stamps the message with the current time and sends
     * the duration as truncated seconds. Unlike the overload below, it only adds the item to the
     * chat and does not notify the observable.
     */
    public static void doSendLogic(Context context,String friendUid,String usedFor,String tempVoicePath, long duration,String gid) {
        //提示音通知
        PromtHelper.voiceSendPromt(context);

        Message o = null;

        //本次消息指纹
        String fp = Protocal.genFingerPrint();
        // Both branches are the same except for the final type argument, and both attach the group
        // id.
        if("0".equals(usedFor)){
            o = MessageFactory.createVoiceMessage(UserRemarkHelper.getCurrentUserRemark(),
                    androidx.activity.result.UidStrings.appendMyUid(new StringBuilder(), ""),
                    friendUid,
                    fp,
                    System.currentTimeMillis(),
                    tempVoicePath,
                    (duration/1000),
                    0);
            o.setGId(gid);
        }else if("2".equals(usedFor)){
            o = MessageFactory.createVoiceMessage(UserRemarkHelper.getCurrentUserRemark(),
                    androidx.activity.result.UidStrings.appendMyUid(new StringBuilder(), ""),
                    friendUid,
                    fp,
                    System.currentTimeMillis(),
                    tempVoicePath,
                    (duration/1000),
                    2
            );
            o.setGId(gid);
        }
        Log.e("pFromServer","发送语音" );
        //显示到聊天ui上
         ChatDataHelper.addMsgItemToChat(context,friendUid, o);
    }

    /**
     * 计算语音文件数据的MD5码。
     *
     * @return MD5码，出错时返回null
     */
    private static String getTempFileMD5(byte[] fileBytes) {
        try {
            return FileUtils.bytesToMd5(fileBytes);
        }catch(Exception e) {
            Log.w(TAG, "【SendVoice】计算MD5码时出错了，"+e.getMessage(), e);
            return null;
        }
    }

    /**
     * 使用文件内容的MD5码重命名临时语音文件，成功后通过observer通知新的文件名。
     *
     * @param tempVoicePath 语音文件
     * @return 是否重命名成功
     */
    public static boolean renameUseMD5(File tempVoicePath
            , final long duration, final Observer observer) {
        boolean processedOK = false;
        File tempVoiceFile = null;
        try {

            byte[] fileBytes = FileUtils.readFileBytes(tempVoicePath);
            if (fileBytes != null) {
                String MD5Str = getTempFileMD5(fileBytes);
                // Returning here still runs the finally block with processedOK false.
                if (MD5Str == null)
                    return processedOK;
                final String nName = SendVoiceHelper.constructVoiceFileName(duration, MD5Str);
                try {
                    tempVoiceFile = new File(tempVoicePath.getParent() + "/" + nName);
                    // A false result from renameTo is turned into an exception, so both failure
                    // kinds take the same logging path and leave processedOK false.
                    if (!tempVoicePath.renameTo(tempVoiceFile))
                        throw new java.io.IOException("renameTo returned false");

                    //成功，额外通知
                    if (observer != null) {
                        // Notified before processedOK is set, so the receiver's state is updated
                        // within this same call, before beforeSend returns.
                        observer.update(null, tempVoiceFile.getName());
                    }
                    processedOK = true;
                } catch (Exception e) {
                    Log.e(TAG, "【SendVoice】将临时文件" + tempVoicePath + "重命名失败了，上传将不能继续！", e);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "【SendVoice】尝试将声音临时文件数据读取出来时出错了，" + e.getMessage() + "，上传将不能继续！", e);
        } catch (OutOfMemoryError oom) {
            Log.e(TAG, "【SendVoice】将声音文件数据读取到内存时内存溢出了，上传没有继续！", oom);
        } finally {
            // 如果出错了，但是声音文件还不为null（说明文件已经保存到本地磁盘，那就要删除之，以免浪费磁盘空间哦）
            if (!processedOK) {
                try {
                    tempVoiceFile.delete();
                } catch (Exception e) {
                }
            }
        }
        return processedOK;
    }

    /**
     * Requires at least 1 whole second of audio. The anonymous Observer runs synchronously inside
     * beforeSend, so processedFileName is set by the time the if body reads it.
     */
    public void doSend() {
        // 发送前的准备（并能返回语音文件名已成功重命名）
        if (beforeSend(this.context, this.tempVoicePath, this.duration, 1, new Observer(){

            @Override
            public void update(Observable observable, Object data) {
                processedFileName = (String) data;
            }}))
        {
            // 进入具体的发送逻辑中
            doSendLogic(this.context, this.friendUid, this.usedFor, this.processedFileName, this.duration, this.gid);
        }
    }

    /**
     * Used when the caller already has a fingerprint. After adding the message to the chat, it
     * pushes it through the friend's data observable with notifySet(o, true) so the list shows it
     * at once.
     */
    public static void doSendLogic(final Context context, final String  friendUid,
                                   String usedFor,final String tempVoicePath, String fingerPrint,
                                   long duration, String gid) {
        PromtHelper.voiceSendPromt(context);

        Message o = null;
        if("0".equals(usedFor)){

            o = MessageFactory.createVoiceMessage(UserRemarkHelper.getCurrentUserRemark(),
                    androidx.activity.result.UidStrings.appendMyUid(new StringBuilder(), ""),
                    friendUid,
                    fingerPrint,
                    System.currentTimeMillis(),
                    tempVoicePath,
                    (duration/1000),
                    0);
            o.setGId(gid);
        }else if("2".equals(usedFor)){

            o = MessageFactory.createVoiceMessage(UserRemarkHelper.getCurrentUserRemark(),
                    androidx.activity.result.UidStrings.appendMyUid(new StringBuilder(), ""),
                    friendUid,
                    fingerPrint,
                    System.currentTimeMillis(),
                    tempVoicePath,
                    (duration/1000),
                    2);
            o.setGId(gid);
        }

        ChatDataHelper.addMsgItemToChat(context,friendUid,o);

        // 然后把该消息通知界面，使之立即显示出来
        MyApplication.getInstance().getIMClientManager().messagesProvider.getDataObervable(context, friendUid).notifySet(o, true);
    }
}

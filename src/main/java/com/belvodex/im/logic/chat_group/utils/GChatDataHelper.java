/*
 * Records incoming group chat messages in the local message store and in the conversation-list
 * alarm entries, and decides for each one whether to play a tone, show a system notification or
 * add an unread count. Received messages go through addChatMessageData or one of the three
 * createGroupAlarms methods. Each of these marks the message as received before storing it; they
 * differ in which alarm call they make and whether the preview text may be blanked. setUnnotify
 * writes the per-group tone preferences that addChatMessageData reads back through
 * PreferencesToolkits. The recall helpers delete a stored message by fingerprint.
 */
package com.belvodex.im.logic.chat_group.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.message.RecallMessage;
import com.belvodex.im.http.logic.dto.GroupMemberEntity;
import com.belvodex.im.logic.chat_friend.utils.ChatDataHelper;
import com.belvodex.im.logic.chat_friend.utils.NotificationPromptHelper;
import com.belvodex.im.logic.chat_friend.utils.PromtHelper;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.types.ChatType;
import com.belvodex.im.utils.AppWatchForeAndBack;
import com.belvodex.im.utils.PreferencesToolkits;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.util.MDateUtils;

import java.util.ArrayList;

import net.ralvolio.mobileimsdk.android.core.LocalUDPDataReciever;

public class GChatDataHelper
{
    private final static String TAG = "GChatDataHelper";

    /**
     * 添加一条群聊聊天信息到本地数据库中。
     */
    public static void addChatMessageData(Context context , Message entity , String gName , boolean showNotification, boolean isAlertVoice)
    {
        RingLog.i(TAG, "【接收消息】addChatMessageData(群聊) - gId=" + entity.getGId() + ", gName=" + gName + ", msgType=" + entity.getMsgType() + ", type=" + entity.getType() + ", fp=" + entity.getFp() + ", fid=" + entity.getFid() + ", tid=" + entity.getTid() + ", name=" + entity.getName() + ", txt=" + entity.getTxt() + ", time=" + entity.getTime());

        // Both statuses are overwritten, so whatever send state the caller's entity carried, it is
        // stored as a received message.
        entity.setSendStatusSecondary(Message.SendStatusSecondary.none);
        entity.setSendStatus(Message.SendStatus.beReceived);
        // Storing happens before the tone, notification and alarm steps, so none of them decides
        // whether the message is saved; the group id is the storage key.
        MyApplication.getInstance().getIMClientManager().messagesProvider.putReceiveMessage(context, entity.getGId(), entity);
        RingLog.i(TAG, "【接收消息】addChatMessageData(群聊) - 消息已添加到数据库，gId=" + entity.getGId());

        // A tone needs three switches on: the caller's isAlertVoice, the app-wide tone preference
        // and this group's tone preference, which setUnnotify writes from the group's mute flag.
        if (isAlertVoice&& PreferencesToolkits.isAPPMsgToneOpen(context) && PreferencesToolkits.isGroupMsgToneOpen(context, entity.getGId()))
        {
            PromtHelper.messagePromt(context , entity.getTime());
        }

        // Unread increment handed to the alarm entry; it ends up as 0 or 1.
        int needUnRead = 0;

        // sessionId is compared with the group id; when they match, both the unread increment and
        // the notification branch are skipped.
        if(MyApplication.getInstance().getIMClientManager().sessionId != null && MyApplication.getInstance().getIMClientManager().sessionId.equals(entity.getGId())) {
            // 当前会话即该群时不增加未读数
            needUnRead = 0;
        }
        else
        {
            // Counted as unread only when another user sent it and the group has no key in
            // LocalUDPDataReciever.localMessageChats. A message whose fid is the current user
            // leaves needUnRead at 0.
            if(!TextUtils.equals(entity.getFid(), MyApplication.getInstance().getIMClientManager().getCurrentUserId()) && !LocalUDPDataReciever.localMessageChats.containsKey(entity.getGId())) {
                needUnRead = 1;
            }

            // System notifications need showNotification and the app in the background, and they
            // do not depend on needUnRead.
            if(showNotification && !AppWatchForeAndBack.getInstance().isAppForeground()) {
                // The gap is taken as an absolute value, so a stamp 3 s ahead or 3 s behind
                // passes, while a message 6 s old raises no notification.
                long serverCurTime = MDateUtils.currentTimMillis();
                // 只对5秒内的消息弹出通知
                if (Math.abs(serverCurTime - entity.getTime()) < 5*1000) {
                    // 判断是否设置了全局与该群聊天关闭
                    if (PreferencesToolkits.isAPPMsgToneOpen(context) && PreferencesToolkits.isGroupMsgToneOpen(context, entity.getGId()))
                    {
                        NotificationPromptHelper.showAGroupChatMsgNotivication(context,Group.isWorldChat(entity.getGId()),entity.getMsgType(),entity.getTxt(),entity.getName(),entity.getGId(),gName);
                    }
                }
            }
        }

        // 保存群聊alarm信息
        MyApplication.getInstance().getIMClientManager().alarmsProvider.addAGroupChatMsgAlarm(entity.getFid()
                , 1, entity.getMsgType(), entity.getGId(), gName, entity.getName(), entity.getTxt(),entity.getRemind()
                , entity.getTime(),needUnRead, 2) ;
    }

    /**
     * 本地插入一条聊天消息时
     * @param ctx 上下文对象
     * @param gId 群id
     * @param message 要插入的消息
     */
    public static Message addMsgItemToChat(Context ctx,String gId, Message message)
    {
        // Delegates to the one-to-one chat helper, with the group id used as the chat key, and
        // returns whatever that helper returns.
        return ChatDataHelper.addMsgItemToChat(ctx,gId,message);
    }

    /**
     * A notice from the server that a message to the group was refused (MT54): it is shown in the
     * group chat as a system row (msgType 90), made on this device, so it adds no unread count.
     * gName may be "" when the group is not known here.
     */
    public static void addSystemNotInGroup(Context context, String gId, String gName, String txt, String fpFor)
    {
        Log.e("msgBody4Group"," addSystemNotInGroup " );
        // A null or empty group id gives no chat to place the row in, so nothing is built or
        // delivered.
        if (TextUtils.isEmpty(gId)) {
            return;
        }
        Message notice = new Message();
        notice.setType(ChatType.CHATTYPE_GROUP);
        notice.setMsgType(Message.MsgTypes.SYSTEM_ALERT_NOT_FRIEND);
        notice.setGId(gId);
        // The group id fills both the group and target fields, as it does for received group rows
        // in toGroupMessage.
        notice.setTid(gId);
        notice.setGName(gName);
        notice.setFid(MyApplication.getInstance().getIMClientManager().getCurrentUserId());
        // An empty or null server text is replaced by a localized default hint.
        notice.setTxt(TextUtils.isEmpty(txt)
                ? context.getString(R.string.chat_send_rejected_by_peer_default_hint) : txt);
        // The fingerprint is fpFor, or the current time when fpFor is empty, followed by "_mt54".
        // For example, fpFor "abc" gives "abc_mt54", so the notice's fingerprint differs from the
        // fingerprint it is derived from.
        notice.setFp((TextUtils.isEmpty(fpFor) ? String.valueOf(System.currentTimeMillis()) : fpFor) + "_mt54");
        notice.setTime(System.currentTimeMillis());
        // The notice goes through the local receive path via deliverLocal rather than being
        // written to the store here.
        LocalUDPDataReciever.deliverLocal(notice);
    }

    public static void addSystenInfo_removeMembersSucessForLocalUser(Context context,ArrayList<GroupMemberEntity> membersList, String memberName, String gid)
    {
    }

    /**
     * This method and the two variants below are static synchronized, so they lock on the class
     * and never interleave; each stores the alarm first and then the message. gid goes where
     * addChatMessageData passes the group name, updateKMCountFlag goes in the unread slot, and
     * this variant also passes the message's pin flag and chat type.
     */
    public static synchronized void createGroupAlarms(Context context,Message message,String gid,int updateKMCountFlag)
    {
        String msg=message.getTxt();
        // The lookup uses the message's group id, not the gid argument; when the group is not
        // found locally, the text is kept.
        Group group = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(message.getGId());
        if(group != null){
            // The preview text becomes empty only when all three hold: showCusMsgType is true,
            // showCus is 1 and the local group's role is "2".
            if(message.getShowCusMsgType() && message.getShowCus() == 1 && TextUtils.equals(group.getRole(), "2"))
            {
                msg="";
            }
        }
        MyApplication.getInstance().getIMClientManager().alarmsProvider.addAGroupChatMsgAlarmWithNumPin(message.getFid(), message.getMsgType(), message.getGId(),
                gid, message.getName(), msg,message.getRemind(),
                message.getTime(),updateKMCountFlag,message.isPin(),message.getType());
        message.setSendStatusSecondary(Message.SendStatusSecondary.none);
        message.setSendStatus(Message.SendStatus.beReceived);
        // Session control messages still update the alarm above but are never written to the
        // message store.
        if (!ChatDataHelper.isSessionControlMessage(message)) {
            MyApplication.getInstance().getIMClientManager().messagesProvider.putReceiveMessage(context, message.getGId(), message);
        }
    }

    /**
     * Same flow as createGroupAlarms, including the blanking rule, but the pin alarm call gets the
     * fixed values used by addChatMessageData instead of the message's chat type.
     */
    public static synchronized void createGroupAlarmsold(Context context, Message message, String gid, int updateKMCountFlag) {
        String msg = message.getTxt();
        Group group = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(message.getGId());
        if (group != null) {
            if (message.getShowCusMsgType() && message.getShowCus() == 1
                    && TextUtils.equals(group.getRole(), "2")) {
                msg = "";
            }
        }
        MyApplication.getInstance().getIMClientManager().alarmsProvider.addAGroupChatMsgAlarmPin(message.getFid(),
                1, message.getMsgType(), message.getGId(), gid, message.getName(), msg,
                message.getRemind(), message.getTime(), updateKMCountFlag, message.isPin(),
                2);
        message.setSendStatusSecondary(Message.SendStatusSecondary.none);
        message.setSendStatus(Message.SendStatus.beReceived);
        if (!ChatDataHelper.isSessionControlMessage(message)) {
            MyApplication.getInstance().getIMClientManager().messagesProvider.putReceiveMessage(context, message.getGId(),
                    message);
        }
    }

    public static synchronized void createGroupAlarmsoldnoPin(Context context, Message message, String gid,
                                                        int updateKMCountFlag) {
        // No blanking and no pin flag here: the text goes to the alarm unchanged.
        MyApplication.getInstance().getIMClientManager().alarmsProvider.addAGroupChatMsgAlarm(message.getFid(),
                1, message.getMsgType(), message.getGId(), gid, message.getName(), message.getTxt(),
                message.getRemind(), message.getTime(), updateKMCountFlag, 2);
        message.setSendStatusSecondary(Message.SendStatusSecondary.none);
        message.setSendStatus(Message.SendStatus.beReceived);
        if (!ChatDataHelper.isSessionControlMessage(message)) {
            MyApplication.getInstance().getIMClientManager().messagesProvider.putReceiveMessage(context, message.getGId(),
                    message);
        }
    }

    public static void setUnnotify(Group group)
    {
        // A null group is ignored; otherwise the tone preference becomes the inverse of the mute
        // flag, so a muted group gets tone off.
        if(group==null)
        {
            return;
        }
        Log.e("groupInfoForInit1", group.getGId() + "  " + group.isMute());
        if (!group.isMute()) {
            PreferencesToolkits.setGroupMsgToneOpen(MyApplication.getInstance(), true, group.getGId());
        } else {
            PreferencesToolkits.setGroupMsgToneOpen(MyApplication.getInstance(), false, group.getGId());
        }
    }

    public static void setUnnotify(String gid,boolean isNo)
    {
        //设置消息通知为gid
        if (!isNo) {
            // isNo false turns the group's tone preference on and true turns it off;
            // addChatMessageData reads this flag for both tones and notifications.
            PreferencesToolkits.setGroupMsgToneOpen(MyApplication.getInstance(), true, gid);
        } else {
            PreferencesToolkits.setGroupMsgToneOpen(MyApplication.getInstance(), false, gid);
        }
    }

    /** 撤回消息
     */
    public static void recallChatMessageData(Context context, String gid, RecallMessage recall)
    {
        // A null recall is ignored; otherwise the message with the recall's fingerprint is removed
        // from the group's stored messages.
        if(recall==null)
        {
            return;
        }
        MyApplication.getInstance().getIMClientManager().messagesProvider.removeMessage(context,gid,recall.getFingerprint());
    }

    /** 撤回消息
     */
    public static void recallChatMessageData(Context context, String gid, String recall)
    {
        // Same removal, keyed directly by the fingerprint string.
        MyApplication.getInstance().getIMClientManager().messagesProvider.removeMessage(context,gid,recall);
    }
}

package com.belvodex.im.logic.alarm;

import android.content.Context;
import android.text.TextUtils;

import com.belvodex.im.logic.chat_friend.utils.MessageHelper;
import com.belvodex.im.room.MessageFactory;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.types.MsgType;
import com.belvodex.im.room.types.ChatType;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Which messages can be forwarded, and the forward itself: each message is sent to the chosen
 * chat as a new message of this user, one after the other so they arrive in order.
 */
public class MessageForwardHelper {

    public static boolean isRedPacketMessage(Message message) {
        return message != null && message.getMsgType() == MsgType.MSGTYPE_REDPACKET;
    }

    /**
     * Text, images, files, short videos and contact cards that have reached the server; red
     * packets, voice, calls, notices and recalled messages are not forwarded.
     */
    public static boolean canForward(Message message) {
        if (message == null || TextUtils.isEmpty(message.getFp()) || message.isRevoked()) {
            return false;
        }
        switch (message.getRealMsgType()) {
            case MsgType.toText:
            case MsgType.comeText:
            case MsgType.comeImage:
            case MsgType.comeFile:
            case MsgType.comeShortVideo:
            case MsgType.toContactCard:
            case MsgType.comeContactCard:
                return true;
            case MsgType.toImage:
            case MsgType.toFile:
            case MsgType.toShortVideo:
                // An own media message can be forwarded once its upload is done and it was sent.
                return message.getSendStatus() == Message.SendStatus.beReceived;
            default:
                return false;
        }
    }

    public static List<Message> filterForwardable(List<Message> messages) {
        ArrayList<Message> forwardable = new ArrayList<>();
        if (messages != null) {
            for (Message m : messages) {
                if (canForward(m)) {
                    forwardable.add(m);
                }
            }
        }
        return forwardable;
    }

    /**
     * @param chatType 0 to a friend (toId is the friend's uid), 2 to a group (toId is the gId)
     */
    public static void sendOneByOne(final Context context, List<Message> messages, final int chatType,
                                    final String toId, final String gId) {
        sendFrom(context, new ArrayList<>(filterForwardable(messages)), 0, chatType, toId, gId);
    }

    private static void sendFrom(final Context context, final ArrayList<Message> messages, final int index,
                                 final int chatType, final String toId, final String gId) {
        if (index >= messages.size()) {
            return;
        }
        Message copy = MessageFactory.createForwardMessage(messages.get(index), chatType, Message.genFingerPrint(), toId, gId);
        Observer next = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                sendFrom(context, messages, index + 1, chatType, toId, gId);
            }
        };
        if (chatType == ChatType.CHATTYPE_GROUP) {
            MessageHelper.sendMessageAsyncG(context, copy, gId, next);
        } else {
            MessageHelper.sendMessageAsync(context, copy, toId, next);
        }
    }
}

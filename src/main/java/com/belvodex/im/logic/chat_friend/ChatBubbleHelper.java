package com.belvodex.im.logic.chat_friend;

import android.view.View;

import com.belvodex.im.R;
import com.belvodex.im.room.types.MsgType;

/**
 * The bubble behind a chat row's content. Works on the real message types of
 * Message.getRealMsgType(): text, voice, file and contact-card rows sit in a bubble, left and light
 * when incoming, right and coloured when sent.
 */
public class ChatBubbleHelper {

    public static boolean isIncomingType(int realMsgType) {
        switch (realMsgType) {
            case MsgType.comeText:
            case MsgType.comeImage:
            case MsgType.comeVoice:
            case MsgType.comeFile:
            case MsgType.comeShortVideo:
            case MsgType.comeRedPacket:
            case MsgType.comeContactCard:
                return true;
            default:
                return false;
        }
    }

    public static boolean isBubbleType(int realMsgType) {
        switch (realMsgType) {
            case MsgType.toText:
            case MsgType.comeText:
            case MsgType.toVoice:
            case MsgType.comeVoice:
            case MsgType.toFile:
            case MsgType.comeFile:
            case MsgType.toContactCard:
            case MsgType.comeContactCard:
                return true;
            default:
                return false;
        }
    }

    public static void applyBubble(View contentLayout, boolean incoming) {
        if (contentLayout == null) {
            return;
        }
        contentLayout.setBackgroundResource(incoming ? R.drawable.chat_bubble_incoming : R.drawable.chat_bubble_outgoing);
    }
}

package com.belvodex.im.logic.chat_friend;

import android.view.View;

import com.belvodex.im.R;

/**
 * The bubble behind a chat row's content. Works on the real message types of
 * Message.getRealMsgType(): text, voice, file and contact-card rows sit in a bubble, left and light
 * when incoming, right and coloured when sent.
 */
public class ChatBubbleHelper {

    public static boolean isIncomingType(int realMsgType) {
        switch (realMsgType) {
            case 2:
            case 5:
            case 7:
            case 13:
            case 16:
            case 18:
            case 20:
                return true;
            default:
                return false;
        }
    }

    public static boolean isBubbleType(int realMsgType) {
        switch (realMsgType) {
            case 0:
            case 2:
            case 6:
            case 7:
            case 12:
            case 13:
            case 19:
            case 20:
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

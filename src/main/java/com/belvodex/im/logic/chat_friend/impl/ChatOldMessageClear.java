/*
 * Holds a log tag, a shared static isUsing flag and a static clearing entry point.
 */
package com.belvodex.im.logic.chat_friend.impl;

public class ChatOldMessageClear {
    public static String TAG = "ChatOldMessageClear";
    public static boolean isUsing;

    public static void chatOldMsgClear() {
    }

}

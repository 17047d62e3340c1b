package com.belvodex.im.logic.chat_friend.utils;

/**
 * The device kind this client reports to the server (login frame, offline queries, broadcasts).
 */
public class ModletypeUtil {

    public static String getModletypeStr() {
        return "android";
    }
}

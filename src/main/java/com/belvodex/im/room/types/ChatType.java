package com.belvodex.im.room.types;

/**
 * @description: 聊天类型
 */
public class ChatType {

    /**
     * 单聊
     */
    public final static int CHATTYPE_SINGLE = 0;

    /**
     * 临时聊
     */
    public final static int CHATTYPE_TEMP = 1;

    /**
     * 群聊
     */
    public final static int CHATTYPE_GROUP = 2;

}

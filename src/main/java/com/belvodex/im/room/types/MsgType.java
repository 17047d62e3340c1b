/*
 * Holds two independent sets of int codes: the MSGTYPE_ constants and the to/come constants from
 * toText onward. Values repeat across the sets, such as 0 for both MSGTYPE_SIGN_IN and toText, and
 * 13 for both MSGTYPE_LOGOUT and comeFile. A value must therefore be read against the set it came
 * from. Within each set every value is distinct.
 */
package com.belvodex.im.room.types;

/**
 * @description: 消息类型
 */
public class MsgType {

    public final static int MSGTYPE_SIGN_IN = 0;
    public final static int MSGTYPE_ONLINE_NOTIFY = 1;
    public final static int MSGTYPE_OFFLINE_NOTIFY = 2;
    public final static int MSGTYPE_ACK_NOTIFY = 3;
    public final static int MSGTYPE_KEPPLIVE = 4;

    public final static int MSGTYPE_TEXT = 5;
    public final static int MSGTYPE_IMAGE = 6;

    public final static int MSGTYPE_REDPACKET = 7;

    public final static int MSGTYPE_LOGOUT = 13;

    public final static int MSGTYPE_FILE = 14;
    public final static int MSGTYPE_VOICE = 15;
    public final static int MSGTYPE_VIDEO = 16;
    public final static int MSGTYPE_ACTION = 17;

    public final static int MSGTYPE_CONTACT_CARD = 25;


    /**
     * Codes are not contiguous: 8–12 and 18–24 are unused, and 89 sits below 98.
     */
    public final static int MSGTYPE_RECALL = 98;

    public final static int MSGTYPE_GROUP_INFO_VERSION = 89;



    /**
     * In this set, each to/come pair takes two neighbouring values except text (0 and 2).
     * systemText (14) has no partner.
     */
    public final static int toText = 0;
    public final static int comeText = 2;

    public final static int toImage = 4;
    public final static int comeImage = 5;

    public final static int toVoice = 6;
    public final static int comeVoice = 7;


    public final static int toGiftForSend = 8;
    public final static int comeGiftForSend = 9;

    public final static int toGiftForGet = 10;
    public final static int comeGiftForGet = 11;

    public final static int toFile = 12;
    public final static int comeFile = 13;

    public final static int systemText = 14;

    public final static int toShortVideo = 15;
    public final static int comeShortVideo = 16;

    public final static int toRedPacket = 17;
    public final static int comeRedPacket = 18;

    public final static int toContactCard = 19;
    public final static int comeContactCard = 20;

}

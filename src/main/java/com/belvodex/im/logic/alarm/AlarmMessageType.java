package com.belvodex.im.logic.alarm;

public interface AlarmMessageType {
    int undefine = 0;
    int addFriendRequest = 1;
    int addFriendBeReject = 2;
    int reviceMessage = 4;
    int systemDevTeam = 6;
    int systemQNA = 7;
    int tempChatMessage = 8;
    int groupChatMessage = 9;


    static String getAlarmUniqueKey(String gId, int msgType){
        return gId + "-" + msgType;
    }
}

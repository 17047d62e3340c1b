/*
 * A nested Observer reads a String array of friend id, status and device type and hands it to
 * online or offline hooks that subclasses override.
 */
package com.belvodex.im.logic.chat_friend.impl;

import java.util.Observable;
import java.util.Observer;

/**
 * 放置观察者的集合对象.
 */
public class ObserverProvider {

    public static class FriendLiveStatusChangeObs implements Observer {
        @Override
        public void update(Observable observable, Object data) {
            // data must be a String array with at least three entries; status values other than
            // "1" and "0" are ignored.
            if (data != null) {
                //【更新好友的在线/离线状态】
                String[] friendStatus = (String[]) data;
                if ("1".equals(friendStatus[1])) {//在线状态：1 上线
                    fireOnline(friendStatus[0], friendStatus[2]);
                } else if ("0".equals(friendStatus[1])) {//在线状态：0 离线
                    fireOffline(friendStatus[0], friendStatus[2]);
                }
            }
        }

        /**
         * 好友上线时回调
         *
         * @param friendUserId 好友的userId
         */
        public void fireOnline(String friendUserId, String deviceType) {

        }

        /**
         * 好友离线时回调
         *
         * @param friendUserId 好友的userId
         */
        public void fireOffline(String friendUserId, String deviceType) {

        }
    }


}

/*
 * Callback through which a Friend entry is handed to sendContact.
 */
package com.belvodex.im.callback;

import com.belvodex.im.room.entity.Friend;

public interface ContactSendCallBack {
    void sendContact(Friend friend);
}

/*
 * Forwards a friend chosen in SelectFriendFragment to the held InstantMessageActivity by passing
 * its ChatSession unchanged to showSureDialog.
 */
package com.belvodex.im.logic;

import com.belvodex.im.room.entity.ChatSession;

/**
 * 好友选择回调
 */
public final class FriendSelectionHandler implements SelectFriendFragment.SelectListern {
    public final InstantMessageActivity activity;

    public FriendSelectionHandler(InstantMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void selectDatas(ChatSession item) {
        activity.showSureDialog(item);
    }
}

/*
 * Forwards a group chosen in SelectGroupsFragment to the held InstantMessageActivity by passing
 * its ChatSession unchanged to showSureDialog.
 */
package com.belvodex.im.logic;

import com.belvodex.im.room.entity.ChatSession;

/**
 * 群组选择回调
 */
public final class GroupSelectionHandler implements SelectGroupsFragment.SelectListern {
    public final InstantMessageActivity activity;

    public GroupSelectionHandler(InstantMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void selectDatas(ChatSession item) {
        activity.showSureDialog(item);
    }
}

package com.belvodex.im.logic.group;

import android.view.View;

import java.util.List;

/**
 * Forwards each click to GroupInfoActivity.showGroupOperationMenu with the menu labels and the
 * dismiss, leave and transfer labels captured at construction, plus the clicked view.
 */
public final class GroupInfoClickListener implements android.view.View.OnClickListener {
    public final List groupMenuList;
    public final String deleteGroupStr;
    public final String goOutGroupStr;
    public final String transferGroupStr;
    public final GroupInfoActivity activity;

    public GroupInfoClickListener(com.belvodex.im.logic.group.GroupInfoActivity activity, List groupMenuList, String deleteGroupStr, String goOutGroupStr, String transferGroupStr) {
        this.activity = activity;
        this.groupMenuList = groupMenuList;
        this.deleteGroupStr = deleteGroupStr;
        this.goOutGroupStr = goOutGroupStr;
        this.transferGroupStr = transferGroupStr;
    }

    @Override
    public void onClick(View view) {
        GroupInfoActivity.showGroupOperationMenu(activity, groupMenuList, deleteGroupStr, goOutGroupStr, transferGroupStr, view);
    }
}

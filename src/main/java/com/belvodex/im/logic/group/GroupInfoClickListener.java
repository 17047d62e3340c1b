package com.belvodex.im.logic.group;

import android.view.View;

import java.util.List;

/**
 * Forwards each click to GroupInfoActivity.showGroupOperationMenu with the members, id, name and
 * extra captured at construction, plus the clicked view.
 */
public final class GroupInfoClickListener implements android.view.View.OnClickListener {
    public final List members;
    public final String groupId;
    public final String groupName;
    public final String extra;
    public final GroupInfoActivity activity;

    public GroupInfoClickListener(com.belvodex.im.logic.group.GroupInfoActivity activity, List members, String groupId, String groupName, String extra) {
        this.activity = activity;
        this.members = members;
        this.groupId = groupId;
        this.groupName = groupName;
        this.extra = extra;
    }

    @Override
    public void onClick(View view) {
        GroupInfoActivity.showGroupOperationMenu(activity, members, groupId, groupName, extra, view);
    }
}

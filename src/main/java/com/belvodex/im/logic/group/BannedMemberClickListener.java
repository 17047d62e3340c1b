package com.belvodex.im.logic.group;

import com.belvodex.im.custom.view.dialog.BannedDialog;
import com.belvodex.im.http.logic.dto.GroupMemberEntity;

public final class BannedMemberClickListener implements BannedDialog.OnBannedDialogClickListener {
    public final GroupInfoActivity$2 parentActivity;
    public final GroupMemberEntity member;

    public BannedMemberClickListener(GroupInfoActivity$2 parentActivity, GroupMemberEntity member) {
        this.parentActivity = parentActivity;
        this.member = member;
    }

    @Override // com.belvodex.im.custom.view.dialog.BannedDialog.OnBannedDialogClickListener
    public void onClick(String s) {
        GroupInfoActivity$2.shutUpMemberOf(this.member, this.parentActivity, s);
    }
}

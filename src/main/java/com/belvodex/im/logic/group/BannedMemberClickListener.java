/*
 * Connects the banned-duration dialog to member muting. Each click passes the chosen template to
 * MemberMenuSelectListener.shutUpMemberOf, together with the member and menu listener held since
 * construction.
 */
package com.belvodex.im.logic.group;

import com.belvodex.im.custom.view.dialog.BannedDialog;
import com.belvodex.im.http.logic.dto.GroupMemberEntity;

public final class BannedMemberClickListener implements BannedDialog.OnBannedDialogClickListener {
    public final MemberMenuSelectListener memberMenuListener;
    public final GroupMemberEntity member;

    public BannedMemberClickListener(MemberMenuSelectListener memberMenuListener, GroupMemberEntity member) {
        this.memberMenuListener = memberMenuListener;
        this.member = member;
    }

    @Override // com.belvodex.im.custom.view.dialog.BannedDialog.OnBannedDialogClickListener
    public void onClick(String muteTemplate) {
        // The static helper takes the member first, then the listener, then the dialog's template
        // string.
        MemberMenuSelectListener.shutUpMemberOf(this.member, this.memberMenuListener, muteTemplate);
    }
}

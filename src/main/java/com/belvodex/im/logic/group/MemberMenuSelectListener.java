/*
 * Acts on the entry picked from the long-press menu for one group member by matching its text
 * against the labels the menu was built with. Set-admin sends role "1", remove-admin sends role
 * "2", remove deletes the member at its current index in the activity's list, and the ban label
 * opens a BannedDialog. shutUpMemberOf is the static way into the private mute step.
 */
package com.belvodex.im.logic.group;

import android.text.TextUtils;

import com.belvodex.im.custom.view.dialog.BannedDialog;
import com.belvodex.im.http.logic.dto.GroupMemberEntity;
import com.belvodex.im.http.logic.dto.GroupMemberMuteDisplay;
import com.lxj.xpopup.interfaces.OnSelectListener;

class MemberMenuSelectListener implements OnSelectListener {
    final GroupInfoActivity groupActivity;
    final String setAdminStr;
    final GroupMemberEntity entity;
    final String removeAdminStr;
    final String removeMemberStr;
    final String setBanMessage;
    public MemberMenuSelectListener(GroupInfoActivity g, String setAdminStr, GroupMemberEntity entity, String removeAdminStr, String removeMemberStr, String setBanMessage) {
        this.groupActivity = g;
        this.setAdminStr = setAdminStr;
        this.entity = entity;
        this.removeAdminStr = removeAdminStr;
        this.removeMemberStr = removeMemberStr;
        this.setBanMessage = setBanMessage;
    }
    // 供禁言弹窗的回调调用
    public static void shutUpMemberOf(GroupMemberEntity entity, MemberMenuSelectListener listener, String muteTemplate) {
        listener.shutUpMember(entity, muteTemplate);
    }
    // 禁言成员
    private void shutUpMember(GroupMemberEntity entity, String muteTemplate){
        // The callback passed to shutUpUser copies the chosen template onto the entity, so the row
        // redraws without reloading the list.
        GroupMemberShutUpActivity.shutUpUser(muteTemplate, groupActivity, entity.getUser_uid(), GroupInfoActivity.getGroupInfo(groupActivity).getGId(), () -> applyBanState(muteTemplate, entity));
    }
    private void applyBanState(String muteTemplate, GroupMemberEntity entity) {
        // Template "0" lifts the mute: banned state "1" with no end time. Any other template mutes:
        // state "0" with an end time computed from the template.
        if (TextUtils.equals(muteTemplate,"0")) {
            entity.setMemberBannedState("1");
            entity.setMemberBannedEndTime(null);
        } else {
            entity.setMemberBannedState("0");
            entity.setMemberBannedEndTime(GroupMemberMuteDisplay.computeEndTimeAfterMute(muteTemplate));
        }
        if (groupActivity.adapter != null) {
            groupActivity.adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onSelect(int position, String text) {
        if (!TextUtils.isEmpty(text) && text.equals(this.setAdminStr)) {
            GroupInfoActivity.changeMemberRole(this.groupActivity, this.entity, "1");
        }

        //取消管理员
        if (!TextUtils.isEmpty(text) && text.equals(this.removeAdminStr)) {
            GroupInfoActivity.changeMemberRole(this.groupActivity, this.entity, "2");
        }

        //踢出群成员
        if (!TextUtils.isEmpty(text) && text.equals(this.removeMemberStr)) {
            // The index is looked up when the entry is selected, since the list may have been
            // reloaded after the menu opened; -1 means no row is removed.
            int memberPosition = groupActivity.groupMemberEntities.indexOf(this.entity);
            GroupInfoActivity.removeGroupMember(this.groupActivity, this.entity.getUser_uid(), this.entity.getG_id(), groupActivity.mActivity, memberPosition);
        }

        //群成员禁言
        if (!TextUtils.isEmpty(text) && text.equals(this.setBanMessage)) {
            BannedDialog bannedDialog = new BannedDialog(this.groupActivity, new BannedMemberClickListener(this,entity));
            bannedDialog.show();
        }
    }
}

/*
 * Builds a GroupAvatar from a group id and avatar version, with the account uid set to whatever
 * UserInforManager currently holds.
 */
package com.belvodex.im.room;

import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.entity.GroupAvatar;

public class GroupAvatarFactory {

    public static GroupAvatar createLoginMessage(String avatarVersion, String gId) {
        GroupAvatar groupAvatar = new GroupAvatar();
        groupAvatar.setAvatarVersion(avatarVersion);
        groupAvatar.setAccount_uid(UserInforManager.getInstance().getUserUid());
        groupAvatar.setGId(gId);
        return groupAvatar;
    }
}

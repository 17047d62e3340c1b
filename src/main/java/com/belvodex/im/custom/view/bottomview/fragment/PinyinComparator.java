package com.belvodex.im.custom.view.bottomview.fragment;

import com.belvodex.im.http.logic.dto.GroupMemberEntity;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.utils.sortlist.SortHelper;

public final class PinyinComparator implements SortHelper.NameMapping {
    public final int type;

    public PinyinComparator(int i) {
        this.type = i;
    }

    @Override // com.belvodex.im.utils.sortlist.SortHelper.NameMapping
    public final String getName(Object obj) {
        switch (this.type) {
            case 0:
                return ((Friend) obj).getRemark();
            default:
                return ((GroupMemberEntity) obj).getNickname();
        }
    }
}

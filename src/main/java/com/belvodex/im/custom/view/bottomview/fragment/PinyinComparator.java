/*
 * Supplies SortHelper with the name to sort an item by: a Friend's remark when type is 0,
 * otherwise a GroupMemberEntity's nickname.
 */
package com.belvodex.im.custom.view.bottomview.fragment;

import com.belvodex.im.http.logic.dto.GroupMemberEntity;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.utils.sortlist.SortHelper;

public final class PinyinComparator implements SortHelper.NameMapping {
    public final int type;

    public PinyinComparator(int type) {
        this.type = type;
    }

    @Override // com.belvodex.im.utils.sortlist.SortHelper.NameMapping
    public final String getName(Object item) {
        // Items must match the type chosen at construction, or the cast throws ClassCastException.
        switch (this.type) {
            case 0:
                return ((Friend) item).getRemark();
            default:
                return ((GroupMemberEntity) item).getNickname();
        }
    }
}

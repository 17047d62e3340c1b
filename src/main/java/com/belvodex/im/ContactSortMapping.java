/*
 * Supplies contact names for sorting and a numeric mapping. Both depend on the mode chosen at
 * construction.
 */
package com.belvodex.im;



import com.belvodex.im.http.logic.dto.GroupMemberEntity;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.utils.sortlist.SortHelper;

import io.reactivex.functions.Function;

public final class ContactSortMapping implements Function<Long, Long>, SortHelper.NameMapping {
    public final int mode;
    public ContactSortMapping(int mode){
        this.mode = mode;
    }
    @Override
    public String getName(Object contact) {
        // Mode 1 casts the contact to Friend and uses its remark. Any other mode casts it to
        // GroupMemberEntity and uses its nickname.
        switch (mode){
            case 1:
                return ((Friend)contact).getRemark();
        }
        return ((GroupMemberEntity)contact).getNickname();
    }

    @Override
    public Long apply(Long o) {
        // The result is the mode minus the input; for mode 1 and input 3 it is -2.
        return  mode - o;
    }
}

/*
 * Routes view clicks to one of several screens using an integer type chosen at construction,
 * casting the stored target to match that type.
 */
package com.belvodex.im.logic.chat_friend;

import android.view.View;

import com.belvodex.im.logic.group.GroupInfoActivity;
import com.belvodex.im.logic.more.AccountAndSafeActivity;

public final class DispatchClickListener implements View.OnClickListener {
    public final Object target;
    public final int type;

    public DispatchClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 goes to a FriendFragment and 1 to a GroupInfoActivity; every other value, such as
        // 2 or -1, is treated as an AccountAndSafeActivity.
        switch (type) {
            case 0:
                ((FriendFragment) target).onClick(view);
                break;
            case 1:
                ((GroupInfoActivity) target).onClick(view);
                break;
            default:
                ((AccountAndSafeActivity) target).onMoreSafeClick(view);
                break;
        }
    }
}

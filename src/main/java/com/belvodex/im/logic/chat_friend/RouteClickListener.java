/*
 * Routes view clicks to one of several screens based on an integer type set at construction,
 * casting the stored target to match that type.
 */
package com.belvodex.im.logic.chat_friend;

import android.view.View;

import com.belvodex.im.logic.group.GroupInfoActivity;
import com.belvodex.im.logic.more.AccountAndSafeActivity;
import com.belvodex.im.logic.more.MoreFragment;
import com.belvodex.im.logic.register.RegisterActivity;

public final class RouteClickListener implements View.OnClickListener {
    public final Object target;
    public final int type;

    public RouteClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Types 0 to 3 map to a FriendFragment, a GroupInfoActivity, an AccountAndSafeActivity and
        // a MoreFragment in that order. Type 1 goes through GroupInfoActivity's static
        // toggleNoNotify, not an instance method. Any other value, such as 4 or -1, treats the
        // target as a RegisterActivity and calls its onBackPressed, ignoring the view.
        switch (type) {
            case 0:
                ((FriendFragment) target).onClick(view);
                break;
            case 1:
                GroupInfoActivity.toggleNoNotify((GroupInfoActivity) target, view);
                break;
            case 2:
                ((AccountAndSafeActivity) target).onChangePhoneDialogClick(view);
                break;
            case 3:
                ((MoreFragment) target).openPrivacySettings(view);
                break;
            default:
                ((RegisterActivity) target).onBackPressed();
                break;
        }
    }
}

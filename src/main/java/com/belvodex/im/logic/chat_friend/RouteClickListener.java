package com.belvodex.im.logic.chat_friend;

import android.view.View;

import com.belvodex.im.logic.group.GroupInfoActivity;

/**
 * Routes clicks by type: 0 goes to FriendFragment, anything else to the GroupInfoActivity notify
 * toggle. A mismatched target is not caught at construction; it fails with ClassCastException on
 * the first click.
 */
public final class RouteClickListener implements View.OnClickListener {
    public final Object target;
    public final int type;

    public RouteClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                ((FriendFragment) target).onClick(view);
                break;
            default:
                GroupInfoActivity.toggleNoNotify((GroupInfoActivity) target, view);
                break;
        }
    }
}

package com.belvodex.im.logic.chat_friend;

import android.view.View;

import com.belvodex.im.logic.group.GroupInfoActivity;

/**
 * One listener class shared by two screens. type selects the handler, and target must be an
 * instance of the matching class or the click throws ClassCastException. Every type other than 0
 * goes to GroupInfoActivity.
 */
public final class DispatchClickListener implements View.OnClickListener {
    public final Object target;
    public final int type;

    public DispatchClickListener(int type, Object target) {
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
                ((GroupInfoActivity) target).onClick(view);
                break;
        }
    }
}

package com.belvodex.im.logic.chat_group;

import android.view.View;

import com.belvodex.im.logic.more.PrivacySetActivity;
import com.belvodex.im.logic.sns.FriendInfoActivity;

/**
 * action picks the branch and the type target must have: 2 is the back button of
 * PrivacySetActivity, any other value the pin row of FriendInfoActivity.
 */
public final class ChatGroupClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;

    public ChatGroupClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 2:
                PrivacySetActivity.onBackClick((PrivacySetActivity) target, view);
                break;
            default: {
                // Toggles the pin; the row's text follows once the server accepted it.
                FriendInfoActivity activity = (FriendInfoActivity) target;
                activity.pinTop(!activity.isPinned);
                break;
            }
        }
    }
}

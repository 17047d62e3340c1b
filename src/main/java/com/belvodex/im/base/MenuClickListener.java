/*
 * Dispatches clicks for several screens from one listener class, choosing the action by a kind
 * fixed at construction and casting the stored target to the type that kind expects. Kinds 0 to 5
 * cover list back navigation, the friend selection dialog, leaving group chat, closing group info,
 * the add-me screen's back click and opening feedback. Any other kind continues registration
 * without an auth code.
 */
package com.belvodex.im.base;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.belvodex.im.logic.FriendSelectionHandler;
import com.belvodex.im.logic.InstantMessageActivity;
import com.belvodex.im.logic.SelectFriendFragment;
import com.belvodex.im.logic.chat_group.GroupChatActivity;
import com.belvodex.im.logic.group.GroupInfoActivity;
import com.belvodex.im.logic.more.AddMeWayActivity;
import com.belvodex.im.logic.more.MoreFragment;
import com.belvodex.im.logic.register.RegisterActivity;

public final class MenuClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Its runtime type must match the kind's branch, or the cast in onClick throws
     * ClassCastException.
     */
    public final Object target;

    public MenuClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                BaseListActivity.onBackClick((BaseListActivity) target, view);
                return;
            case 1: {
                InstantMessageActivity activity = (InstantMessageActivity) target;
                Fragment previous = activity.selectFriendFragment;
                // 先关闭已显示的选择弹窗
                if (previous != null && previous.isAdded()) {
                    try {
                        activity.selectFriendFragment.dismissAllowingStateLoss();
                    } catch (Exception e) {
                        // ignore dismiss failure
                    }
                }
                // Each click replaces the stored dialog, so the next click can dismiss this one
                // before showing another.
                SelectFriendFragment fragment = new SelectFriendFragment();
                activity.selectFriendFragment = fragment;
                fragment.selectListener = new FriendSelectionHandler(activity);
                fragment.show(activity.getSupportFragmentManager(), SelectFriendFragment.class.getSimpleName());
                return;
            }
            case 2: {
                GroupChatActivity activity = (GroupChatActivity) target;
                // The activity finishes only when this call returns false, so a true result
                // consumes the click without closing the screen.
                if (!activity.exitMessageSelectionModeIfNeeded()) {
                    activity.finish();
                }
                return;
            }
            case 3:
                GroupInfoActivity.closeActivity((GroupInfoActivity) target, view);
                return;
            case 4:
                ((AddMeWayActivity) target).onBackClick(view);
                return;
            case 5:
                ((MoreFragment) target).openFeedback(view);
                return;
            // Any kind outside 0 to 5 goes on with registration.
            default:
                ((RegisterActivity) target).nextStepWithoutAuthCode();
                return;
        }
    }
}

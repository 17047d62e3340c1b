/*
 * Carries deferred work chosen by action, for posting to a view or handler. Action 0 invalidates
 * the outline of the bottom sheet's bottomLayout, action 1 scrolls the private chat list to its
 * last item, and any other value does the same for the group chat. The target must be of the type
 * its action casts to.
 */
package com.belvodex.im.custom.view.bottomview;

import com.belvodex.im.logic.chat_friend.PrivateChatActivity;
import com.belvodex.im.logic.chat_group.GroupChatActivity;

public final class DelayedActionRunnable implements Runnable {
    public final int action;
    public final Object target;

    public DelayedActionRunnable(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                ((ChatBottomSheetDialogFragment) this.target).binding.bottomLayout.invalidateOutline();
                return;
            case 1:
                ((PrivateChatActivity) this.target).listAdapter.showLastItem();
                return;
            default:
                ((GroupChatActivity) this.target).listAdapter.showLastItem();
                return;
        }
    }
}
